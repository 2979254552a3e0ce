/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or of the location dot.
 * The placeholder map draws nothing, so it keeps nothing.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
