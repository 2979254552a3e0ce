/*
 * Plain holder filled through setters. The coordinates start at 0.0 until they are set, so an
 * unfilled place reads as latitude 0, longitude 0 rather than as missing.
 */
package com.lantavex.bike.home.model;

/**
 * A place picked in the search screen: from a map POI result or from the search history table.
 * Latitude and longitude are primitive doubles, so they go into an Intent as double extras.
 */
public class PoiAddress {

    /**
     * Null until setName is called.
     */
    private String name;
    private String address;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
