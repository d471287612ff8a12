/* Stand-in for the AMap SDK (see com.amap.api.AMapData): answers a terminal's latest point from the
 * data file's "track" entries (matching tid, and sid when the entry has one) on the main thread;
 * an unknown terminal answers isSuccess() false with an error message. */
package com.amap.api.track;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.AMapData;
import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;

public class AMapTrackClient {
    public AMapTrackClient(Context context) {
    }

    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        final LatestPointResponse response = latestPoint(request);
        AMapData.post(() -> listener.onLatestPointCallback(response));
    }

    private static LatestPointResponse latestPoint(LatestPointRequest request) {
        JSONArray track = AMapData.load().getJSONArray("track");
        if (track != null) {
            for (int i = 0; i < track.size(); i++) {
                JSONObject entry = track.getJSONObject(i);
                if (entry.getLongValue("tid") != request.getTid()) continue;
                if (entry.containsKey("sid") && entry.getLongValue("sid") != request.getSid()) continue;
                Point point = new Point(entry.getDoubleValue("lat"), entry.getDoubleValue("lng"));
                return new LatestPointResponse(new LatestPoint(point), "");
            }
        }
        return new LatestPointResponse(null, "terminal " + request.getTid() + " of service " + request.getSid() + " not found");
    }
}
