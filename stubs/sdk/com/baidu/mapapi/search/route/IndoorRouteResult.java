/*
 * Stand-in for the Baidu search SDK's IndoorRouteResult (indoor route result). The stand-in
 * RoutePlanSearch starts no searches, so this type is only named by listeners.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
