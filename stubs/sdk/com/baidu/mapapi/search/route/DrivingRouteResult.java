/*
 * Stand-in for the Baidu search SDK's DrivingRouteResult: the routes a driving search found. The
 * stand-in RoutePlanSearch starts no searches, so none is ever delivered.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines = new ArrayList<>();

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
