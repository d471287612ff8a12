/* Stand-in for the AMap SDK (see com.amap.api.AMapData): input tips from the data file's "pois":
 * those whose name contains the keyword (ignoring case), the query city's first (only those with
 * city limit), answered with code 1000 on the main thread. */
package com.amap.api.services.help;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.AMapData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int CODE_OK = 1000;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Looks the keyword up and answers the listener later on the main thread. */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = search();
        final InputtipsListener target = listener;
        if (target != null) AMapData.post(() -> target.onGetInputtips(tips, CODE_OK));
    }

    private List<Tip> search() {
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim().toLowerCase();
        if (keyword.isEmpty()) return inCity;
        JSONArray pois = AMapData.pois();
        for (int i = 0; i < pois.size(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            String name = poi.getString("name");
            if (name == null || !name.toLowerCase().contains(keyword)) continue;
            LatLonPoint point = poi.containsKey("lat") && poi.containsKey("lng")
                    ? new LatLonPoint(poi.getDoubleValue("lat"), poi.getDoubleValue("lng")) : null;
            Tip tip = new Tip(poi.getString("id"), name, poi.getString("address"), poi.getString("district"), point);
            if (AMapData.inCity(poi, query.getCity())) {
                inCity.add(tip);
            } else if (!query.getCityLimit()) {
                elsewhere.add(tip);
            }
        }
        inCity.addAll(elsewhere);
        return inCity;
    }
}
