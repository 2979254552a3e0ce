/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a position.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Holds only the address and the position; the SDK's result carries more, such as a list of nearby
 * places.
 */
public class ReverseGeoCodeResult extends SearchResult {
    private String address;
    private LatLng location;

    /** Null when nothing was found. */
    public String getAddress() {
        return address;
    }

    /** The position that was looked up. */
    public LatLng getLocation() {
        return location;
    }

    void setAddress(String address) {
        this.address = address;
    }

    void setLocation(LatLng location) {
        this.location = location;
    }
}
