/*
 * Stand-in for Google Maps' Marker (play-services-maps needs Google Play services on the device,
 * which no machine here has): a marker kept in its map's list until removed; nothing is drawn.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;

    /** Called by GoogleMap.addMarker with the markers of the map, which it then adds this one to. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    /** Takes the marker off its map; a second call does nothing. */
    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
