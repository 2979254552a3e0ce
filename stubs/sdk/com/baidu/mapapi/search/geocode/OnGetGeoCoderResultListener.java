/*
 * Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener: receives geocoding results on
 * the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
