/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch (a route-planning server that no registry
 * serves). The app only creates it and registers its listener; it starts no search, so the
 * stand-in has no search methods and delivers nothing; destroy() lets go of the listener.
 */
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
