/*
 * Stand-in for Google Maps' Projection (play-services-maps needs Google Play services on the
 * device, which no machine here has): the region in view when GoogleMap.getProjection was called.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
