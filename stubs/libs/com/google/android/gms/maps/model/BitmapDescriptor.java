/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs Google Play services on
 * the device, which no machine here has): the image a marker is drawn with, either a resource id
 * or a bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
