/* Stand-in for the AMap SDK (see com.amap.api.AMapData): receives location fixes on the main thread. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
