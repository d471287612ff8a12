/* Stand-in for the AMap SDK (see com.amap.api.AMapData): what a marker shows (position, icon). */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    MarkerOptions copy() {
        return new MarkerOptions().position(position).icon(icon);
    }
}
