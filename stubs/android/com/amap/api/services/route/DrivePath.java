/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a driving route, one step per leg between
 * from, the waypoints and to. */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
