/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a place found by PoiSearch. */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final String direction;

    /**
     * title: the place's name; snippet: its address; direction: where it lies from the search
     * bound's centre (e.g. "东北"), "" without a bound.
     */
    public PoiItem(String poiId, LatLonPoint point, String title, String snippet, String direction) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.direction = direction;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getDirection() {
        return direction;
    }
}
