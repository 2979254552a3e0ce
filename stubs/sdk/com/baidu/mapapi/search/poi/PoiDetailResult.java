/*
 * Stand-in for the Baidu search SDK's PoiDetailResult. The stand-in PoiSearch runs no detail
 * searches, so this type is only named by listeners.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
