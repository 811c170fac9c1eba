/*
 * Converts a center point and a radius in kilometres into the square LatLngBounds around it.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

public class MapUtil {

    public MapUtil() {

    }

    public static LatLngBounds toBounds(LatLng center, int radius) {
        // The corners lie radius·√2 away on the 225° and 45° bearings, so each side is radius from
        // the center; a radius of 1 gives about 1414 m.
        double distanceFromCenterToCorner = radius * 1000 * Math.sqrt(2.0);
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }
}
