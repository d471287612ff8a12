/* Stand-in for the AMap SDK (see com.amap.api.AMapData): one input tip (a place whose name matches
 * the typed text). */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String poiId;
    private final String name;
    private final String address;
    private final String district;
    private final LatLonPoint point;

    Tip(String poiId, String name, String address, String district, LatLonPoint point) {
        this.poiId = poiId;
        this.name = name;
        this.address = address;
        this.district = district;
        this.point = point;
    }

    public String getPoiID() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    /** The place's coordinate (null for a tip without one). */
    public LatLonPoint getPoint() {
        return point;
    }
}
