/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a terminal's latest point, or why there is
 * none. */
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

public class LatestPointResponse {
    private final LatestPoint latestPoint;
    private final String errorMsg;

    /** A success when latestPoint is not null; otherwise errorMsg says why. */
    public LatestPointResponse(LatestPoint latestPoint, String errorMsg) {
        this.latestPoint = latestPoint;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return latestPoint != null;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
