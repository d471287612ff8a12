/* Stand-in for the AMap SDK (see com.amap.api.AMapData): one leg of a DrivePath (from one point of
 * the route to the next). */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    /** The points the leg passes, in order. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
