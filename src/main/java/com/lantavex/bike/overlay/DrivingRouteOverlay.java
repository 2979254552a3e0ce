/*
 * Turns a driving route from the map search into overlay options. setData only stores the route;
 * getOverlayOptions and getPoints build new lists from it on every call, so a new route changes
 * what the next call returns. Both read the step way points through getWayPoints, and getPoints
 * also adds the start and end locations, so its point set covers the markers as well as the line.
 */
package com.lantavex.bike.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.lantavex.bike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route: a marker at its start and at its end, and a line through the way points
 * of all its steps.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    /**
     * Passed straight to PolylineOptions.width.
     */
    private static final int LINE_WIDTH = 10;
    /**
     * The trip screen's route colour, #3F51B5.
     */
    private static final int LINE_COLOR = 0xFF3F51B5;
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // Without a route nothing is drawn, and the result is an empty list rather than null.
        if (routeLine == null) {
            return options;
        }
        if (routeLine.getStarting() != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.trip_startpoint)));
        }
        if (routeLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.trip_endpoint)));
        }
        List<LatLng> wayPoints = getWayPoints();
        // A line needs at least two points.
        if (wayPoints.size() > 1) {
            options.add(new PolylineOptions().points(wayPoints).width(LINE_WIDTH).color(LINE_COLOR));
        }
        return options;
    }

    @Override
    protected List<LatLng> getPoints() {
        // getWayPoints returns a fresh list, so appending the end points here leaves the route's
        // own data untouched.
        List<LatLng> points = getWayPoints();
        if (routeLine != null && routeLine.getStarting() != null) {
            points.add(routeLine.getStarting().getLocation());
        }
        if (routeLine != null && routeLine.getTerminal() != null) {
            points.add(routeLine.getTerminal().getLocation());
        }
        return points;
    }

    private List<LatLng> getWayPoints() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine != null) {
            // Way points are appended step by step in the order getAllStep returns them, which is
            // the order the line is drawn in.
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }
}
