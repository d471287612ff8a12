/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a line added to an AMap. */
package com.amap.api.maps.model;

import java.util.function.Consumer;

public final class Polyline {
    private final PolylineOptions options;
    private final Consumer<Polyline> remover;

    /** Made by AMap.addPolyline, which passes what remove() does on the map. */
    public Polyline(PolylineOptions options, Consumer<Polyline> remover) {
        this.options = options;
        this.remover = remover;
    }

    /** Takes the line off its map. */
    public void remove() {
        remover.accept(this);
    }
}
