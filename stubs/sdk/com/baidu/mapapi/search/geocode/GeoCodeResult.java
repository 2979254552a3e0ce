/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (address to position). The stand-in GeoCoder
 * only answers reverse geocoding, so this type is only named by listeners.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
