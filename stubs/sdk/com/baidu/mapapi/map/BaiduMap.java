/*
 * Stand-in for the Baidu map SDK's BaiduMap (a native renderer that no registry serves). It draws
 * nothing: it keeps the map's overlays, status (centre and zoom), location dot data and
 * configuration, UI settings and listeners, and reports status changes to its listener on the
 * main thread, as the SDK does.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The marker click listener is kept but never called, since this stub draws no markers to tap; the
 * SDK calls it when a marker on the map is tapped.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Reported once, after the map's view is attached. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Reported for every move of the map: animations and drags. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        /** Returns true when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    // A new map shows Beijing at city zoom, as the SDK's does.
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private boolean loaded;
    private boolean destroyed;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * (Spelt as the SDK spells it.) The placeholder keeps the configuration; it never moves the
     * map by itself.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    /**
     * Sets where the location dot is.
     */
    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * Moves the map as {@code update} says. Like the SDK's animation it completes later: start,
     * change and finish are reported on the main thread, and getMapStatus() returns the new
     * status from the change report on.
     */
    public void animateMapStatus(final MapStatusUpdate update) {
        // The move is made in one step on a later turn of the main loop, with a single change
        // report; the SDK's animation runs over a duration and reports in-between statuses as it
        // goes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                MapStatus before = mapStatus;
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(before);
                }
                mapStatus = update.applyTo(before);
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChange(mapStatus);
                    statusChangeListener.onMapStatusChangeFinish(mapStatus);
                }
            }
        });
    }

    /**
     * Adds the overlay described by {@code options} and returns it: a Marker for MarkerOptions, a
     * Polyline for PolylineOptions.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /**
     * The markers now on the map whose position lies in {@code bounds}.
     */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * Called by the MapView once it is attached: reports the load once.
     */
    void onViewAttached() {
        if (loaded || destroyed) {
            return;
        }
        loaded = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }

    /**
     * A drag on the MapView: start of the gesture.
     */
    void onDragStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(mapStatus);
        }
    }

    /**
     * A drag on the MapView moved by {@code dx}, {@code dy} pixels: the content follows the
     * finger, so the centre moves the other way. Pixels are converted with the Web-Mercator scale
     * (156543.03 m per pixel at zoom 0 on the equator) and 111320 m per degree of latitude.
     */
    void onDrag(float dx, float dy) {
        LatLng target = mapStatus.target;
        double cosLat = Math.cos(Math.toRadians(target.latitude));
        double metersPerPixel = 156543.03 * cosLat / Math.pow(2, mapStatus.zoom);
        double latitude = target.latitude + dy * metersPerPixel / 111320.0;
        double longitude = target.longitude - dx * metersPerPixel / (111320.0 * cosLat);
        mapStatus = new MapStatus(new LatLng(latitude, longitude), mapStatus.zoom);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(mapStatus);
        }
    }

    void onDragEnd() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    /**
     * The MapView was destroyed: nothing more is reported.
     */
    void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
