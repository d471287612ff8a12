/* Stand-in for the AMap SDK (see com.amap.api.AMapData): searches the data file's "pois". A POI
 * matches when it is in the query's city (with city limit), its name contains the keyword (when
 * one is given), its type matches one of the query's "|"-separated types (a type code equal to it,
 * or a type text containing it; when types are given) and it lies within the bound's radius (when a
 * bound is set; then nearest first). Answers one page with code 1000 on the main thread. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.AMapData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int CODE_OK = 1000;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private boolean cityLimit;

        /** keyword and type may be null or empty; city is a name or a city code. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        /** The page wanted, counted from 1 (0 is taken as 1). */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches and answers the listener later on the main thread. */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        final OnPoiSearchListener target = listener;
        if (target != null) AMapData.post(() -> target.onPoiSearched(result, CODE_OK));
    }

    private ArrayList<PoiItem> search() {
        List<Object[]> found = new ArrayList<>(); // {distance or 0, PoiItem}
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase();
        JSONArray pois = AMapData.pois();
        for (int i = 0; i < pois.size(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            String name = poi.getString("name");
            if (name == null) continue;
            if (query.cityLimit && !AMapData.inCity(poi, query.city)) continue;
            if (!keyword.isEmpty() && !name.toLowerCase().contains(keyword)) continue;
            if (!typeMatches(poi)) continue;
            double lat = poi.getDoubleValue("lat");
            double lng = poi.getDoubleValue("lng");
            double distance = 0;
            String direction = "";
            if (bound != null) {
                distance = AMapData.distance(bound.center.getLatitude(), bound.center.getLongitude(), lat, lng);
                if (distance > bound.radiusInMeters) continue;
                direction = direction(bound.center, lat, lng);
            }
            PoiItem item = new PoiItem(poi.getString("id"), new LatLonPoint(lat, lng), name, poi.getString("address"), direction);
            found.add(new Object[]{distance, item});
        }
        if (bound != null) found.sort(Comparator.comparingDouble(entry -> (Double) entry[0]));
        int size = Math.max(1, query.pageSize);
        int from = (Math.max(1, query.pageNum) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + size; i++) page.add((PoiItem) found.get(i)[1]);
        return page;
    }

    private boolean typeMatches(JSONObject poi) {
        if (query.type == null || query.type.trim().isEmpty()) return true;
        String typeCode = poi.getString("typeCode");
        String type = poi.getString("type");
        for (String wanted : query.type.split("\\|")) {
            wanted = wanted.trim();
            if (wanted.isEmpty()) continue;
            if (wanted.equals(typeCode) || (type != null && type.contains(wanted))) return true;
        }
        return false;
    }

    /** Compass direction (8 points) from center to the point, "" when they coincide. */
    private static String direction(LatLonPoint center, double lat, double lng) {
        double phi1 = Math.toRadians(center.getLatitude());
        double phi2 = Math.toRadians(lat);
        double dLng = Math.toRadians(lng - center.getLongitude());
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        if (x == 0 && y == 0) return "";
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return DIRECTIONS[(int) Math.round(bearing / 45) % 8];
    }
}
