/* Stand-in for the AMap SDK (see com.amap.api.AMapData): answers the "location" fix of the data file
 * to its listener on the main thread, once or every interval until stopLocation(). With no fix in
 * the file it answers error code 12 and its error info. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.AMapData;

public class AMapLocationClient {
    /** Error code of an answer without a fix. */
    static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts locating: the first answer comes soon after, on the main thread. */
    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    /** Stops locating and lets go of the listener; the client answers no more. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) return;
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(locate, Math.max(1000, option.getInterval()));
        }
        AMapLocationListener target = listener;
        if (target != null) target.onLocationChanged(readFix());
    }

    private AMapLocation readFix() {
        JSONObject fix = AMapData.load().getJSONObject("location");
        if (fix == null || !fix.containsKey("lat") || !fix.containsKey("lng")) {
            return new AMapLocation(ERROR_NO_FIX, "no location fix in the AMap data file (" + AMapData.PROPERTY + ")",
                    0, 0, "", "", "");
        }
        boolean address = option.isNeedAddress();
        return new AMapLocation(0, "success", fix.getDoubleValue("lat"), fix.getDoubleValue("lng"),
                address ? text(fix, "city") : "", address ? text(fix, "cityCode") : "",
                address ? text(fix, "street") : "");
    }

    private static String text(JSONObject object, String key) {
        String value = object.getString(key);
        return value == null ? "" : value;
    }
}
