/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or of the location dot.
 * It keeps the drawable resource it was made from; the placeholder map draws nothing.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The drawable resource the image comes from.
     */
    public int getResourceId() {
        return resourceId;
    }
}
