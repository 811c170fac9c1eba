/*
 * Stand-in for Google Maps' LatLngBounds (play-services-maps needs Google Play services on the
 * device, which no machine here has): a latitude/longitude box. When the southwest longitude lies
 * east of the northeast one, the box crosses the 180° meridian.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * @throws IllegalArgumentException when the southwest latitude is above the northeast one
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southwest latitude " + southwest.latitude
                    + " is above northeast latitude " + northeast.latitude);
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(southwest.longitude, northeast.longitude, point.longitude);
    }

    /** Midway in latitude and midway along the box's longitude span (across 180° if it crosses). */
    public LatLng getCenter() {
        double span = northeast.longitude - southwest.longitude;
        if (span < 0) {
            span += 360.0;
        }
        return new LatLng((southwest.latitude + northeast.latitude) / 2, southwest.longitude + span / 2);
    }

    private static boolean containsLongitude(double west, double east, double longitude) {
        return west <= east ? west <= longitude && longitude <= east : west <= longitude || longitude <= east;
    }

    /** Grows the smallest box holding every included point. */
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder() {
        }

        /** A point outside the longitude span widens it on the side that adds fewer degrees. */
        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            if (Double.isNaN(west)) {
                west = point.longitude;
                east = point.longitude;
            } else if (!containsLongitude(west, east, point.longitude)) {
                double westward = (west - point.longitude + 360.0) % 360.0;
                double eastward = (point.longitude - east + 360.0) % 360.0;
                if (westward < eastward) {
                    west = point.longitude;
                } else {
                    east = point.longitude;
                }
            }
            return this;
        }

        /**
         * @throws IllegalStateException when no point was included
         */
        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no point included");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
