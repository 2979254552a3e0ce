/*
 * Drives MainActivity and SearchActivity under Robolectric against the shared SERVER to check the
 * home screen before any ride starts. Each test seeds SERVER with bikes or banners, or sets
 * preferences, then starts a screen and taps its views. Through the HomeTestBase helpers it waits
 * on the looper until map markers, toasts or started screens match. Screens the app opens are
 * popped with opened or nextScreen, and results go back through returnResult, so those calls
 * follow the app's own flow. SERVER outlives each test, so the banner test removes its banner in a
 * finally block.
 */
package com.lantavex.bike.home;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.dralalia.xldutils.AppConfig;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.db.HistoryDao;
import com.lantavex.bike.home.activity.SearchActivity;
import com.lantavex.bike.server.BikeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The home screen before a ride: permissions, nearby bikes, banner pop-up, search, pages, account banner. */
public class HomeMapTest extends HomeTestBase {

    @Test
    public void startAsksForTheMissingPermissions() {
        // Both permissions start denied and CAMERA is marked as needing a rationale; the toast
        // asserted below is the one expected for that rationale case.
        shadowOf(app).denyPermissions(CAMERA, READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        MainActivity home = start(MainActivity.class);

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The request must carry code 24, the same code passed back to onRequestPermissionsResult
        // below, and list CAMERA before READ_PHONE_STATE.
        assertEquals(24, request.requestCode);
        assertArrayEquals(new String[]{CAMERA, READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals("正常使用必需的权限", ShadowToast.getTextOfLatestToast());

        // Granting both must then leave a CAMERA key in the AppConfig.prefsName file, while
        // SharedPreferencesUtils reads false for that key.
        home.onRequestPermissionsResult(24, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(app.getSharedPreferences(AppConfig.prefsName, 0).contains(CAMERA));
        assertFalse(SharedPreferencesUtils.getBoolean(CAMERA));
    }

    @Test
    public void nearbyBikesFollowTheDeviceTheDraggedMapAndTheRefresh() {
        signIn();
        // here is 0.0011° north and 0.0013° east of the device, close enough for the first nearby
        // answer; there is a fixed point far away that must stay unshown until the map is dragged
        // to it.
        double[] here = {LAT + 0.0011, LNG + 0.0013};
        double[] there = {30.6700, 104.1250};
        SERVER.addBike("3100000001", here[0], here[1]);
        SERVER.addBike("3100000002", there[0], there[1]);
        MainActivity home = home();
        BaiduMap map = map(home);
        waitUntil(() -> bikeShown(map, here[0], here[1]));
        // The first answer centres the map at zoom 18 on the device position, and the location
        // layer stands at LNG.
        assertEquals(18f, map.getMapStatus().zoom, 0);
        assertEquals(LAT, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(LNG, map.getLocationData().longitude, 1e-9);
        assertFalse(bikeShown(map, there[0], there[1]));

        // settle first, so the drag starts from a map with no request still in flight.
        settle();
        drag(home, map, there[0], there[1]);
        waitUntil(() -> bikeShown(map, there[0], there[1]));
        // The old area's marker must be gone, so each answer replaces the markers instead of
        // adding to them.
        assertFalse(bikeShown(map, here[0], here[1]));

        // A bike added 0.001° north of there after the drag shows only once the refresh button
        // asks for it.
        SERVER.addBike("3100000003", there[0] + 0.001, there[1]);
        View refresh = home.findViewById(R.id.iv_refresh_map);
        refresh.performClick();
        waitUntil(() -> bikeShown(map, there[0] + 0.001, there[1]));
        // The button hides while refreshing and comes back only after 10000 ms of main-looper time
        // have run through later.
        assertEquals(View.GONE, refresh.getVisibility());
        later(10000);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        settle();

        // The location button brings the centre back to the device and loads the nearby bike
        // again.
        home.findViewById(R.id.iv_location).performClick();
        waitUntil(() -> bikeShown(map, here[0], here[1]));
        assertEquals(LNG, map.getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void closingTheScreenWhileTheRefreshButtonIsHiddenIsSafe() {
        signIn();
        // Built with a controller rather than start, so the test can drive pause, stop and destroy
        // itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The stored ride state leaving -1 is the sign that the first nearby answer is in, as in
        // HomeTestBase.home.
        waitUntil(() -> SharedPreferencesUtils.getInt("is_start_cycling") != -1);
        settle();
        View refresh = controller.get().findViewById(R.id.iv_refresh_map);
        refresh.performClick();
        waitUntil(() -> refresh.getVisibility() == View.GONE);
        // The screen is destroyed while the hidden button is still waiting out its 10 seconds;
        // later then runs that delayed work, which must not throw on the destroyed screen.
        controller.pause().stop().destroy();
        later(10000);
        assertTrue(controller.get().isDestroyed());
    }

    /** Drags the map with a finger until its centre is at the given point. */
    private static void drag(MainActivity home, BaiduMap map, double latitude, double longitude) {
        // Turns the wanted shift of the centre into pixels with the Web Mercator ground
        // resolution: 156543.03 m per pixel at the equator for zoom 0, halved per zoom level and
        // scaled by the cosine of the latitude, with 111320 m per degree.
        LatLng from = map.getMapStatus().target;
        double cosLat = Math.cos(Math.toRadians(from.latitude));
        double metersPerPixel = 156543.03 * cosLat / Math.pow(2, map.getMapStatus().zoom);
        // The cosine cancels for longitude, so at zoom 18 a shift of 0.001° east gives dx of about
        // −186 px; the sign is negative because the finger moves opposite to the wanted centre.
        float dx = (float) (-(longitude - from.longitude) * 111320.0 * cosLat / metersPerPixel);
        // For 0.001° north at zoom 18 and latitude 30.67°, metersPerPixel is 156543.03 × 0.860 /
        // 262144 ≈ 0.514, so dy is 111.32 / 0.514 ≈ 217 px.
        float dy = (float) ((latitude - from.latitude) * 111320.0 / metersPerPixel);
        View view = home.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        // A down at the view's origin, a move by (dx, dy) 50 ms later and an up at that same spot
        // form one drag that ends where the move left the finger.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, dx, dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    @Test
    public void bannerPopsUpAndItsImageOpensItsPage() throws Exception {
        // The page and image URLs point at SERVER itself, so the WebView intent can be matched
        // against page exactly.
        String page = SERVER.url() + "/bike/resource/ride-day.html";
        SERVER.addBanner("骑行节", SERVER.url() + "/bike/upload/ride-day.jpg", page, "", true);
        try {
            MainActivity home = start(MainActivity.class);
            // The dialog fragment is found by its tag; idle afterwards lets its dialog be shown
            // before isShowing is checked.
            waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("AdvertisingDialog") != null);
            idle();
            DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AdvertisingDialog");
            assertTrue(sheet.getDialog().isShowing());

            // opened pops the started WebViewActivity intent, so the assertNull below proves the
            // tap started exactly one screen.
            sheet.getView().findViewById(R.id.bannerImage).performClick();
            Intent web = opened(home, WebViewActivity.class);
            assertEquals(page, web.getStringExtra("url"));
            assertNull(shadowOf(home).getNextStartedActivity());

            // Closing must remove the fragment itself, not only hide its dialog.
            sheet.getView().findViewById(R.id.iv_close).performClick();
            idle();
            assertNull(home.getSupportFragmentManager().findFragmentByTag("AdvertisingDialog"));
        } finally {
            // SERVER is shared by all tests, so its private banners list is emptied through
            // reflection in finally, even after a failed assertion, keeping this pop-up out of
            // later tests.
            Field banners = BikeServer.class.getDeclaredField("banners");
            banners.setAccessible(true);
            ((List<?>) banners.get(SERVER)).clear();
        }
    }

    @Test
    public void aPickedPlaceMovesTheMapThereAndStaysInTheHistoryUntilCleared() {
        signIn();
        SERVER.addBike("3200000001", 30.6703, 104.1246);
        MainActivity home = home();
        home.findViewById(R.id.iv_search).performClick();
        Intent opened = opened(home, SearchActivity.class);
        SearchActivity search = start(SearchActivity.class, opened);
        // Before anything is typed, the search screen must already list 天府广场.
        waitUntil(() -> shows(search, "天府广场"));

        ((EditText) search.findViewById(R.id.et_search)).setText("东郊");
        waitUntil(() -> shows(search, "东郊记忆"));
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.ll_location_adaptive);
        // Picking the first suggestion must finish the screen at once, leaving its result for
        // returnResult to hand to home.
        rows.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        returnResult(home, opened, search);
        // The picked place centres the map at latitude 30.6700, and the bike 0.0003° north of it
        // appears from the nearby answer for that area.
        waitUntil(() -> bikeShown(map(home), 30.6703, 104.1246));
        assertEquals(30.6700, map(home).getMapStatus().target.latitude, 1e-9);

        // A new search screen, started without the earlier intent, must list the picked place
        // first from the stored history.
        SearchActivity again = start(SearchActivity.class);
        rows = (ViewGroup) again.findViewById(R.id.ll_location_adaptive);
        assertEquals("东郊记忆", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_location_1)).getText().toString());
        View clear = again.findViewById(R.id.tv_clear);
        assertTrue(clear.isShown());
        clear.performClick();
        waitUntil(() -> clear.getVisibility() == View.GONE);
        assertEquals(0, rows.getChildCount());
        // The cleared history must also be empty in the database, read through HistoryDao for up
        // to 10 entries.
        assertTrue(new HistoryDao().getRecentAddresses(app, 10).isEmpty());
    }

    @Test
    public void searchFarFromAnyPlaceStillFindsPlacesOfTheDefaultCity() {
        // One degree off in both directions, about 111 km north, puts the device far from any
        // place SERVER knows.
        setLocation(LAT + 1, LNG + 1);
        SearchActivity search = start(SearchActivity.class);
        idle();
        // Once idle, the screen shows the locating string; typing must still return places of the
        // default city.
        assertTrue(shows(search, app.getString(R.string.locating)));
        ((EditText) search.findViewById(R.id.et_search)).setText("东郊");
        waitUntil(() -> shows(search, "东郊记忆"));
    }

    @Test
    public void usageInstructionsOpenTheirPage() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.tv_clbicycle_explain).performClick();
        // nextScreen yields the started WebViewActivity itself, so its intent and its WebView's
        // last URL can be read.
        WebViewActivity page = nextScreen(home, WebViewActivity.class);
        assertEquals("使用说明", page.getIntent().getStringExtra("title"));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(ApiUrls.PAGE_URL_TYPE_6, url);
        // The loaded URL is fetched outside the app and must serve a page whose h1 carries the
        // same title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>使用说明</h1>"));
        }
    }

    @Test
    public void accountBannerFollowsTheDepositAndRealNameTable() {
        // The controller is kept so each row can call pause and resume, which makes the screen
        // read the two statuses again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TextView text = (TextView) home.findViewById(R.id.tv_authentication);
        View banner = home.findViewById(R.id.layout_whether_authentication);
        // Each row holds the deposit status, the real-name status, the expected banner text and
        // the expected visibility; only the 2/3 row hides the banner.
        Object[][] table = {
                {-1, -1, "你还没有认证,请先认证", View.VISIBLE},
                {1, 1, "你还没有缴纳押金", View.VISIBLE},
                {2, 1, "你还没有认证,请先认证", View.VISIBLE},
                {2, 3, "你还没有认证,请先认证", View.GONE},
                {3, 3, "你还没有认证,请先认证", View.VISIBLE},
                {4, 3, "你还没有缴纳押金", View.VISIBLE},
                {2, 2, "等待认证中...", View.VISIBLE},
                {1, 3, "等待认证中...", View.VISIBLE},
        };
        for (Object[] row : table) {
            SharedPreferencesUtils.putInt("user_deposit_status", (Integer) row[0]);
            SharedPreferencesUtils.putInt("user_real_name_auth_status", (Integer) row[1]);
            controller.pause().resume();
            // Failure messages name the row as deposit/real-name, for example "4/3".
            String status = row[0] + "/" + row[1];
            assertEquals(status, row[2], text.getText().toString());
            assertEquals(status, row[3], banner.getVisibility());
        }

        // The statuses change to 2/2 without another resume; the tap must then give the waiting
        // toast and open no screen.
        SharedPreferencesUtils.putInt("user_deposit_status", 2);
        SharedPreferencesUtils.putInt("user_real_name_auth_status", 2);
        text.performClick();
        assertEquals("等待认证中,请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
