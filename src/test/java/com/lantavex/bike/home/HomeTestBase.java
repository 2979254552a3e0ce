/*
 * Holds the steps that the home, push and ride tests share on top of JobTestBase. It reaches a
 * screen's Baidu map, looks for a marker at a point, runs main-looper time, pops and checks
 * started screens, returns results, opens home for a signed-in user and starts a ride. The waiting
 * helpers poll through waitUntil, so each step returns only once the app has reacted.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.JobTestBase;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.home.activity.UnlLockActivity;

import java.time.Duration;

/** What the home and ride tests share: the map, QR frames, tapping by text, the clock. */
public abstract class HomeTestBase extends JobTestBase {

    protected static BaiduMap map(Activity home) {
        return ((MapView) home.findViewById(R.id.bmapView)).getMap();
    }

    /** Whether a bike marker stands at the given point. */
    protected static boolean bikeShown(BaiduMap map, double latitude, double longitude) {
        // The box spans 1e-7° each way, about 1 cm, so only a marker at the given point counts,
        // not one for a nearby bike.
        LatLngBounds around = new LatLngBounds.Builder().include(new LatLng(latitude - 1e-7, longitude - 1e-7))
                .include(new LatLng(latitude + 1e-7, longitude + 1e-7)).build();
        return !map.getMarkersInBounds(around).isEmpty();
    }

    /** Lets time pass on the main thread (timers, delayed posts). */
    protected static void later(long millis) {
        // idleFor moves the paused main looper's clock forward and runs everything due in that
        // span, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the app opened from `from` (waits for it), asserting its class. */
    protected static Intent opened(Activity from, Class<? extends Activity> screen) {
        // peek waits without consuming; getNextStartedActivity then removes the intent, so a later
        // check for no started screen sees only what came after.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result of a finished screen back to the screen that opened it. */
    protected static void returnResult(Activity opener, Intent opened, Activity finished) {
        // Delivers the finished screen's result code and data to the opener's onActivityResult;
        // idle then runs what the opener posts in response.
        shadowOf(opener).receiveResult(opened, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The home screen of a signed-in user, with its nearby-bike answers in. */
    protected MainActivity home() {
        MainActivity home = start(MainActivity.class);
        // The stored ride state moving off -1 marks home's first answer as in; the tests read 2
        // while riding and 3 after a ride ends, and settle lets the remaining requests finish.
        waitUntil(() -> SharedPreferencesUtils.getInt("is_start_cycling") != -1);
        settle();
        return home;
    }

    /** Unlocks bike on the unlock screen the scanner opens; home switches to the ride on the push. */
    protected void ride(MainActivity home, String bike) {
        // The bike number travels in the order_number extra, the way the scanner hands it over.
        Intent intent = new Intent(app, UnlLockActivity.class).putExtra("order_number", bike);
        UnlLockActivity unlock = start(UnlLockActivity.class, intent);
        // Home switches to the ride layout only through the push; 600 ms of looper time then lets
        // the unlock screen's delayed work run, after which that screen must be finishing.
        waitUntil(() -> home.findViewById(R.id.layout_cycling).getVisibility() == View.VISIBLE);
        later(600);
        waitUntil(unlock::isFinishing);
        settle();
    }
}
