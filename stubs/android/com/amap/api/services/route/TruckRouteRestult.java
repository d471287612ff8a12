/* Stand-in for the AMap SDK (see com.amap.api.AMapData): the answer of a truck route search (the
 * SDK's own spelling). */
package com.amap.api.services.route;

import java.util.List;

public class TruckRouteRestult {
    private final List<TruckPath> paths;

    TruckRouteRestult(List<TruckPath> paths) {
        this.paths = paths;
    }

    public List<TruckPath> getPaths() {
        return paths;
    }
}
