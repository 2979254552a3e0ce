/*
 * Stand-in for the Baidu location SDK's LocationClient (a locator with native parts that no
 * registry serves). The position comes from Android's location service (GPS and network
 * providers; on Robolectric a test or the start sets it through ShadowLocationManager) and is
 * reported unchanged; the city and nearby places come from the Baidu search stand-in's places
 * file (PlacesFile): the city of the nearest place within 50 km, and up to 10 places within 5 km,
 * nearest first. Fixes reach the listeners on
 * the main thread. A start() reports the last known position at once, if there is one, and then
 * the positions the service reports.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlacesFile;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int MIN_SCAN_SPAN = 1000;
    private static final double CITY_RADIUS_METERS = 50000;
    private static final double NEARBY_RADIUS_METERS = 5000;
    private static final int MAX_POIS = 10;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts locating; a second start() while started does nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Location last = lastKnown(manager);
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    report(last);
                }
            });
        }
        List<String> available = manager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (available.contains(provider)) {
                try {
                    // Updates are asked for with no minimum time or distance, so with a scan span
                    // of 1000 or more every provider fix is reported, rather than one fix per scan
                    // span as the Baidu SDK reports them.
                    manager.requestLocationUpdates(provider, 0, 0, deviceListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // Without the location permission this provider gives no fixes.
                }
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(deviceListener);
    }

    private Location lastKnown(LocationManager manager) {
        Location best = null;
        List<String> available = manager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (!available.contains(provider)) {
                continue;
            }
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // Without the location permission there is no last known position.
            }
        }
        return best;
    }

    private void report(Location location) {
        if (!started) {
            return;
        }
        if (option.getScanSpan() < MIN_SCAN_SPAN) {
            // One fix per start(): stop before reporting, so a listener may start() again.
            stop();
        }
        BDLocation fix = toBDLocation(location);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation fix = new BDLocation();
        // The device position goes out unchanged, whereas Baidu's LocationClient converts it to
        // the coordinate type named in its option.
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setRadius(location.getAccuracy());
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        if (option.isNeedAddress()) {
            // The city comes from the local places file, not from Baidu's reverse geocoding, so a
            // fix more than 50 km from every listed place has a null city.
            List<PoiInfo> inCity = PlacesFile.nearby(point, CITY_RADIUS_METERS, 1);
            if (!inCity.isEmpty()) {
                fix.setCity(inCity.get(0).city);
            }
        }
        if (option.isNeedLocationPoiList()) {
            List<Poi> pois = new ArrayList<>();
            for (PoiInfo place : PlacesFile.nearby(point, NEARBY_RADIUS_METERS, MAX_POIS)) {
                pois.add(new Poi(place.name));
            }
            fix.setPoiList(pois);
        }
        return fix;
    }
}
