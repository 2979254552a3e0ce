/*
 * The start: runs the app the way a user starts it here, with Robolectric as the host device. The
 * backend stand-in is started and bike.server points at it, the device is placed in Chengdu with two
 * bikes nearby, the launcher activity is opened through the real BApplication, and what each screen
 * shows is printed. Run it with the command in the README (surefire runs it only when named).
 */
package com.lantavex.bike.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavex.bike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BikeServer server = new BikeServer();
        server.start();
        System.setProperty("bike.server", server.url());
        server.addBike("10001", 30.6580, 104.0660);
        server.addBike("10002", 30.6568, 104.0649);

        Context app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.6574);
        location.setLongitude(104.0658);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);

        Activity guide = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.mViewPager);
        System.out.println("guide pages: " + pager.getAdapter().getCount());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        print(guide);
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tv_start).performClick();

        Activity home = open(shadowOf(guide).getNextStartedActivity());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(home);
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
