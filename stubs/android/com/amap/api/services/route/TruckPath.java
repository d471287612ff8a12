/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a truck route's length and time. */
package com.amap.api.services.route;

public class TruckPath {
    private final float distance;
    private final long duration;

    TruckPath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
