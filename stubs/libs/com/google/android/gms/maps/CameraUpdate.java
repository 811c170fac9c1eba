/*
 * Stand-in for Google Maps' CameraUpdate (play-services-maps needs Google Play services on the
 * device, which no machine here has): a camera move that GoogleMap.moveCamera/animateCamera
 * carries out. Either a target (with a zoom, or NaN to keep the zoom) or a box to fit.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    /** Pixels kept free between the box and each edge of the map view. */
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
