/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, made by
 * MapStatusUpdateFactory and applied by BaiduMap.animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    /** Lowest and highest zoom level of the map. */
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /**
     * The status after this update, starting from {@code current}. A box is fitted by centring on
     * it and taking the highest zoom at which its larger side spans at most 80% of the world
     * width shown at zoom 0 divided by 2^zoom (one 256-px tile per world at zoom 0).
     */
    MapStatus applyTo(MapStatus current) {
        // The zoom chosen for a box does not depend on the view's size in pixels, unlike the SDK,
        // which fits the box inside the map view.
        if (bounds != null) {
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double span = Math.max(Math.max(latSpan, lngSpan), 1e-6);
            float fitted = (float) Math.floor(Math.log(360.0 * 0.8 / span) / Math.log(2));
            return new MapStatus(bounds.getCenter(), clampZoom(fitted));
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : clampZoom(zoom);
        return new MapStatus(newTarget, newZoom);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
