/*
 * Stand-in for Google Maps' MapsInitializer (play-services-maps needs Google Play services on the
 * device, which no machine here has): the stand-in map needs no set-up, so there is nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
