/* Stand-in for the AMap SDK (see com.amap.api.AMapData): asks for a terminal's latest point. */
package com.amap.api.track.query.model;

public class LatestPointRequest {
    private final long sid;
    private final long tid;

    /** sid: the track service id; tid: the terminal id. */
    public LatestPointRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    public long getSid() {
        return sid;
    }

    public long getTid() {
        return tid;
    }
}
