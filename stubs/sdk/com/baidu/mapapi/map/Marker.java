/*
 * Stand-in for the Baidu map SDK's Marker: an image pinned at a position on the map (the
 * placeholder map keeps only the position).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
