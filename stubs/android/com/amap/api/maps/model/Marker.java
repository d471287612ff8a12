/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a marker on an AMap; it keeps its options
 * and an object of the app's. */
package com.amap.api.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final MarkerOptions options;
    private final Consumer<Marker> remover;
    private final Consumer<Marker> infoWindowShower;
    private Object object;

    /** Made by AMap.addMarker, which passes what remove() and showInfoWindow() do on the map. */
    public Marker(MarkerOptions options, Consumer<Marker> remover, Consumer<Marker> infoWindowShower) {
        this.options = options.copy();
        this.remover = remover;
        this.infoWindowShower = infoWindowShower;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    /** The options this marker shows now (its current position included). */
    public MarkerOptions getOptions() {
        return options;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Shows this marker's info window: the view the map's InfoWindowAdapter makes for it. */
    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }

    /** Takes the marker off its map. */
    public void remove() {
        remover.accept(this);
    }
}
