/*
 * Stand-in for the Baidu search SDK's GeoCoder (a geocoding server that no registry serves). A
 * reverse lookup answers with the address of the nearest place in the stand-in's places file
 * (PlacesFile) within 5 km, or RESULT_NOT_FOUND; the result reaches the listener on the main
 * thread, later, as the SDK's network answer does. Nothing is delivered after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlacesFile;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private static final double SEARCH_RADIUS_METERS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the lookup; returns false when no position was given.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.setLocation(option.location);
        List<PoiInfo> nearest = PlacesFile.nearby(option.location, SEARCH_RADIUS_METERS, 1);
        if (nearest.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // The address is the place's city joined straight to its address, with nothing
            // between, whereas the SDK answers the address its server formats.
            result.setAddress(nearest.get(0).city + nearest.get(0).address);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
