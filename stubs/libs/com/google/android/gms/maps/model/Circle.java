/*
 * Stand-in for Google Maps' Circle (play-services-maps needs Google Play services on the device,
 * which no machine here has): keeps its centre and radius; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    private final LatLng center;
    private double radius;

    /** Called by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    /** In metres. */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }
}
