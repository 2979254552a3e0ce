/*
 * Wraps one LocationClient that is set up for single fixes carrying address and nearby-place data.
 * start asks for a fix, the listener registered here forwards it to the current LocationCallback,
 * and stop ends the client. Unlike CyclingTracker, start and stop have no isStarted check, so
 * every call goes straight to the client.
 */
package com.lantavex.bike.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lantavex.bike.application.BApplication;

/**
 * The app's one locator (a singleton): each start() gets one fix of the device's position, with
 * its city and the places nearby, and hands it to the current callback on the main thread.
 */
public class LocationHelper {

    private static LocationHelper instance;
    private final LocationClient locationClient;
    private LocationCallback locationCallback;

    private LocationHelper() {
        locationClient = new LocationClient(BApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        // A scan span of 0 asks for one fix per start.
        option.setScanSpan(0);
        // The address is what supplies the fix's city.
        option.setIsNeedAddress(true);
        // Asks the client to attach the list of nearby places to each fix.
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The callback is read when the fix arrives, not when start was called, so a
                // callback replaced in between receives the fix. A null callback drops it.
                if (locationCallback != null) {
                    locationCallback.onReceiveLocation(location);
                }
            }
        });
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Replaces the callback that gets the fixes.
     */
    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public void start() {
        locationClient.start();
    }

    public void stop() {
        locationClient.stop();
    }

    /**
     * Gets each fix: latitude, longitude, accuracy radius, city and nearby places.
     */
    public interface LocationCallback {
        void onReceiveLocation(BDLocation location);
    }
}
