/* Stand-in for the AMap SDK (see com.amap.api.AMapData): a marker icon, either a drawable resource
 * id or a bitmap drawn from a view. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
