/*
 * Stand-in for Google Maps' LatLng (play-services-maps needs Google Play services on the device,
 * which no machine here has). A value class: android-maps-utils' SphericalUtil builds and reads it
 * through the constructor and the latitude/longitude fields.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    /** Degrees, -90..90. */
    public final double latitude;
    /** Degrees, -180 (inclusive) to 180 (exclusive). */
    public final double longitude;

    /**
     * The latitude is clamped to -90..90 and the longitude wrapped into -180..180, so 190 becomes
     * -170 and 180 becomes -180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = (longitude >= -180.0 && longitude < 180.0)
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + ", " + longitude + ")";
    }
}
