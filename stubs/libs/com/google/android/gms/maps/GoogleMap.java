/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps): a real map needs Google Play services
 * on the device, which no machine here has. This one draws nothing. It keeps what the app puts on
 * it (markers, circles, map type, my-location layer, UI settings, listeners) and a camera. The
 * region in view follows from the camera and the size of the map's view in Web Mercator, the
 * projection of map tiles, with the world 256 dp wide at zoom 0.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Width of the whole world at zoom 0, in dp; each zoom step doubles it. */
    private static final double WORLD_DP = 256.0;

    public interface OnMarkerClickListener {
        /** @return true when the click is consumed */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    /** The map each view shows (held by the view's owner, so weakly here). */
    private static final Map<View, WeakReference<GoogleMap>> SHOWN_IN = new WeakHashMap<>();

    /** A map shown in the given view (the SupportMapFragment's view or the MapView). */
    GoogleMap(View view) {
        this.view = view;
        SHOWN_IN.put(view, new WeakReference<>(this));
    }

    /**
     * Read-back for tests and the phone's screen print (the real map has no such method): the map
     * the view shows, or null.
     */
    public static GoogleMap of(View view) {
        WeakReference<GoogleMap> map = SHOWN_IN.get(view);
        return map == null ? null : map.get();
    }

    /**
     * Hands the map to the callback from the main thread's queue: once the view is attached, so
     * after its first layout when it was not attached yet.
     */
    void getMapAsync(OnMapReadyCallback callback) {
        view.post(() -> callback.onMapReady(this));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker and circle. */
    public void clear() {
        markers.clear();
        circles.clear();
    }

    /** Read-back for tests (the real map has no such method): the markers now on the map. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Read-back for tests (the real map has no such method): the circles now on the map. */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * The map counts as loaded once its view is laid out. The callback runs once, from the main
     * thread's queue; a callback set before it ran takes its place.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        view.post(() -> {
            OnMapLoadedCallback loaded = onMapLoadedCallback;
            onMapLoadedCallback = null;
            if (loaded != null) {
                loaded.onMapLoaded();
            }
        });
    }

    /**
     * @throws IllegalStateException for a box to fit while the map view has no size (not laid out)
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            target = update.target;
            if (!Float.isNaN(update.zoom)) {
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
            }
            return;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("the map view has no size yet, so no box can be fitted into it");
        }
        double west = x(update.bounds.southwest.longitude);
        double east = x(update.bounds.northeast.longitude);
        if (east < west) {
            // the box crosses the 180° meridian
            east += 1;
        }
        double north = y(update.bounds.northeast.latitude);
        double south = y(update.bounds.southwest.latitude);
        // The largest world width in pixels at which the box still fits between the paddings.
        double worldPx = Math.min(Math.max(view.getWidth() - 2 * update.padding, 1) / (east - west),
                Math.max(view.getHeight() - 2 * update.padding, 1) / (south - north));
        double fitZoom = Math.log(worldPx / worldPxAtZoom0()) / Math.log(2);
        float fit = (float) fitZoom;
        if (fit > fitZoom) {
            // rounded up to a float, the box would no longer quite fit
            fit = Math.nextDown(fit);
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
        target = new LatLng(latitude((north + south) / 2), longitude((west + east) / 2));
    }

    /** Moves the camera at once; the stand-in has nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    /** The region in view now; it does not follow later camera moves. */
    public Projection getProjection() {
        double worldPx = worldPxAtZoom0() * Math.pow(2, zoom);
        double halfWidth = view.getWidth() / 2.0 / worldPx;
        double halfHeight = view.getHeight() / 2.0 / worldPx;
        double centreX = x(target.longitude);
        double centreY = y(target.latitude);
        double north = latitude(Math.max(0, centreY - halfHeight));
        double south = latitude(Math.min(1, centreY + halfHeight));
        LatLngBounds bounds;
        if (halfWidth >= 0.5) {
            // the whole width of the world is in view
            bounds = new LatLngBounds(new LatLng(south, -180), new LatLng(north, Math.nextDown(180.0)));
        } else {
            bounds = new LatLngBounds(new LatLng(south, longitude(centreX - halfWidth)),
                    new LatLng(north, longitude(centreX + halfWidth)));
        }
        return new Projection(new VisibleRegion(bounds));
    }

    private double worldPxAtZoom0() {
        return WORLD_DP * view.getResources().getDisplayMetrics().density;
    }

    /** Web Mercator x of a longitude: 0 at -180°, 1 at 180°. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude: 0 at the top (about 85.05°N), 1 at the bottom. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return Math.max(0, Math.min(1, y));
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
