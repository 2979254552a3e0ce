/*
 * Stand-in for the Baidu search SDK's PoiIndoorResult. The stand-in PoiSearch runs no indoor
 * searches, so this type is only named by listeners.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
