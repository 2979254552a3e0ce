/*
 * Stand-in for the Baidu map SDK's UiSettings: which gestures and controls the map allows. The
 * placeholder MapView honours the scroll gesture (drag to pan).
 */
package com.baidu.mapapi.map;

/**
 * The compass, rotate and zoom settings are kept but change nothing here; in the SDK they switch
 * those controls and gestures on or off.
 */
public final class UiSettings {
    private boolean compassEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}
