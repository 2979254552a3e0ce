/*
 * Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap (a marker, a line). The
 * map keeps it until remove() takes it off.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    /**
     * Takes this overlay off its map. Removing twice does nothing.
     */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
