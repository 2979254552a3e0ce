/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the location dot is shown (mode,
 * direction arrow, icon, accuracy circle colours).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    /** NORMAL only shows the dot; FOLLOWING also keeps the map centred on it. */
    public enum LocationMode {
        NORMAL, FOLLOWING
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;
    public final int accuracyCircleFillColor;
    public final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
