/*
 * Wraps one LocationClient that repeats a fix every five seconds while a ride is tracked. The
 * client and its single location listener are built once, with the application context. Each fix
 * goes to whichever CyclingListener is set when it arrives, so screens swap listeners instead of
 * registering new ones. start and stop only switch the client on and off.
 */
package com.lantavex.bike.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lantavex.bike.application.BApplication;

/**
 * Follows the device's position during a ride (a singleton): between start() and stop() every fix
 * goes to the current CyclingListener on the main thread. start() while tracking and stop() while
 * not tracking do nothing.
 */
public class CyclingTracker {

    /**
     * Milliseconds between fixes.
     */
    private static final int SCAN_SPAN = 5000;
    private static CyclingTracker instance;
    private final LocationClient locationClient;
    private CyclingListener cyclingListener;

    private CyclingTracker() {
        locationClient = new LocationClient(BApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        // 5000 ms gives one fix every 5 seconds.
        option.setScanSpan(SCAN_SPAN);
        locationClient.setLocOption(option);
        // Registered once for the life of the client. It reads the field at each fix, so a fix
        // that arrives while the listener is null is silently dropped.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (cyclingListener != null) {
                    cyclingListener.onLocationChanged(location);
                }
            }
        });
    }

    public static synchronized CyclingTracker getInstance() {
        if (instance == null) {
            instance = new CyclingTracker();
        }
        return instance;
    }

    /**
     * Replaces the listener that gets the fixes.
     */
    public void setCyclingListener(CyclingListener cyclingListener) {
        this.cyclingListener = cyclingListener;
    }

    public void start() {
        // The isStarted checks keep a repeated start or stop from reaching the client.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    public void stop() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    public interface CyclingListener {
        void onLocationChanged(BDLocation location);
    }
}
