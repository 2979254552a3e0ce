/*
 * Draws a route on a Baidu map in three steps that must come in this order. First setData hands
 * the subclass a driving route, then addToMap adds every overlay the subclass builds from it, and
 * then zoomToSpan fits the camera to the subclass's points. The base class holds only the map
 * reference, and the subclass decides what is drawn and which points count.
 */
package com.lantavex.bike.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * A route drawn on a Baidu map. The subclass turns its route line into overlay options (markers,
 * line) and the points the route spans.
 */
public abstract class RouteOverlay implements RouteOverlayListener {

    /**
     * Every overlay is added to this map and every camera move is applied to it; it is set once in
     * the constructor.
     */
    protected final BaiduMap baiduMap;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract void setData(DrivingRouteLine routeLine);

    /**
     * What to draw for the route.
     */
    protected abstract List<OverlayOptions> getOverlayOptions();

    /**
     * The points of the route, used to fit the map to it.
     */
    protected abstract List<LatLng> getPoints();

    /**
     * Draws the route. Call after setData.
     */
    public void addToMap() {
        // getOverlayOptions is asked again on each call and each result is added, so calling
        // addToMap twice puts a second copy of the route on the map.
        for (OverlayOptions options : getOverlayOptions()) {
            baiduMap.addOverlay(options);
        }
    }

    /**
     * Moves and zooms the map so that the whole route shows.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point widens the box. For example, two points give the rectangle that has them at
        // opposite corners, so the whole route fits inside it.
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    /**
     * Marker taps are left to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map go on with its own handling of the tap.
        return false;
    }
}
