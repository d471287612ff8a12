/*
 * Stand-in for the AMap SDK (map, location, search, route and track; not usable here: it needs a
 * GL renderer, a device and AMap's web services). This class is the stand-in's shared core: it reads
 * the data file every answer is computed from, measures great-circle distances and posts answers to
 * the main thread.
 *
 * The data file: a UTF-8 JSON file named by the system property "amap.data" (default
 * "stubs/amap-data.json", relative to the working directory). It is read afresh for every request,
 * so a test may rewrite it or point the property elsewhere. A missing file is read as {}.
 *
 *   {
 *     "location": {                       the device's fix (AMapLocationClient); absent: no fix
 *       "city": "深圳市", "cityCode": "0755", "street": "深南大道",
 *       "lat": 22.54058, "lng": 113.9534
 *     },
 *     "pois": [                           places for Inputtips and PoiSearch
 *       { "id": "...", "name": "...", "address": "...", "district": "南山区",
 *         "city": "深圳市", "cityCode": "0755",
 *         "type": "交通设施服务;地铁站;地铁站", "typeCode": "150500",
 *         "lat": 22.54076, "lng": 113.95312 }
 *     ],
 *     "track": [                          terminals' latest points (AMapTrackClient)
 *       { "sid": 100001, "tid": 200001, "lat": 22.5431, "lng": 113.9427 }
 *     ]
 *   }
 *
 * "sid" in a track entry is optional (absent: any service id matches).
 */
package com.amap.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AMapData {
    public static final String PROPERTY = "amap.data";
    public static final String DEFAULT_FILE = "stubs/amap-data.json";
    private static final double EARTH_RADIUS_M = 6_371_000.0;

    private AMapData() {
    }

    /** The whole data file ({} when the file does not exist). */
    public static JSONObject load() {
        File file = new File(System.getProperty(PROPERTY, DEFAULT_FILE));
        if (!file.isFile()) return new JSONObject();
        try {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return data == null ? new JSONObject() : data;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read AMap data file " + file, e);
        }
    }

    /** The "pois" array of the data file (empty when absent). */
    public static JSONArray pois() {
        JSONArray pois = load().getJSONArray("pois");
        return pois == null ? new JSONArray() : pois;
    }

    /**
     * Whether a POI of the data file lies in city, given as a name ("深圳市" or "深圳") or a city code
     * ("0755"). An empty city matches every POI.
     */
    public static boolean inCity(JSONObject poi, String city) {
        if (city == null || city.trim().isEmpty()) return true;
        String wanted = city.trim();
        String name = poi.getString("city");
        if (wanted.equals(poi.getString("cityCode")) || wanted.equals(name)) return true;
        return name != null && stripCity(name).equals(stripCity(wanted));
    }

    private static String stripCity(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Runs the callback later on the main thread. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
