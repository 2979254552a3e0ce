/*
 * Helpers for the customer-service, help, message and More tests, each driving a step that leaves
 * a screen and comes back. A scan runs the real ScanQRCodeActivity on a generated QR frame and
 * relays its result to the form. A photo is answered through the activity result, and a web page
 * is checked by the WebView's loaded url. The rest open the home screen's service sheet or drawer,
 * tap list rows once laid out, read the server's last report under its lock, and record a past
 * ride through the app's own BikeApi.
 */
package com.lantavex.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.home.activity.ScanQRCodeActivity;
import com.lantavex.bike.server.BikeServer;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.io.File;
import java.time.Duration;

/** What the customer-service, help, message and More tests share: scans, photos, web pages, past rides. */
public abstract class ServiceTestBase extends JobTestBase {

    /** Taps the scan row of a form, shows the scanner the bike's QR code and hands its answer back. */
    protected void scan(Activity form, int scanRowId, String bikeNumber) throws Exception {
        form.findViewById(scanRowId).performClick();
        // The intent is peeked before nextScreen consumes it, because receiveResult needs the
        // intent the form started.
        Intent scanIntent = shadowOf(form).peekNextStartedActivity();
        ScanQRCodeActivity scanner = nextScreen(form, ScanQRCodeActivity.class);
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // The code holds ApiUrls.DOWNLOAD_URL followed by the bike number, and it reaches the
        // scanner as a camera frame.
        camera.analyzeFrame(qrFrame(ApiUrls.DOWNLOAD_URL + bikeNumber));
        idle();
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are handed to the form as the system would deliver
        // them.
        shadowOf(form).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    /** Taps the photo tile of a form and answers the photo sheet with a new camera photo. */
    protected static File photo(Activity form, int photoTileId) throws Exception {
        // Each call makes a new temp file in the form's cache dir, so calls never overwrite each
        // other's photo.
        return photo(form, photoTileId, cameraPhoto(File.createTempFile("photo", ".jpg", form.getCacheDir())));
    }

    /** The same with the given file as the photo. */
    protected static File photo(Activity form, int photoTileId, File file) {
        form.findViewById(photoTileId).performClick();
        Intent sheet = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectPhotoDialog.class.getName(), sheet.getComponent().getClassName());
        // The photo sheet's answer is RESULT_OK with the absolute path in "path".
        shadowOf(form).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        idle();
        return file;
    }

    /** Taps a row that opens a web page and checks the page. */
    protected WebViewActivity page(Activity from, int rowId, String url, String title) {
        idle();
        from.findViewById(rowId).performClick();
        return page(nextScreen(from, WebViewActivity.class), url, title);
    }

    /** Checks the page's address and its title once it has loaded. */
    protected static WebViewActivity page(WebViewActivity web, String url, String title) {
        WebView view = (WebView) web.findViewById(R.id.webView);
        // This is the url the WebView was last asked to load.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // A page title of "page" is reported to the chrome client, and the check below still
        // expects the given title on screen.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "page");
        assertTrue(shows(web, title));
        return web;
    }

    /** Opens the home screen's customer-service sheet and taps one of its rows. */
    protected <T extends Activity> T serviceRow(MainActivity home, int rowId, Class<T> screen) {
        home.findViewById(R.id.iv_custom_service).performClick();
        idle();
        // Found by its tag. A null here throws on the next line.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog");
        sheet.getDialog().findViewById(rowId).performClick();
        idle();
        return nextScreen(home, screen);
    }

    /** Opens the home screen's drawer and taps one of its rows. */
    protected <T extends Activity> T drawerRow(int rowId, Class<T> screen) {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.iv_menu).performClick();
        // The drawer's rows are laid out only after these frames run.
        frames();
        home.findViewById(rowId).performClick();
        return nextScreen(home, screen);
    }

    /** Lets the screen draw its next frames (list rows are laid out then). */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the row at adapter position of a list. */
    protected static void tapRow(RecyclerView list, int position) {
        frames();
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The newest report the server received. */
    protected static BikeServer.Report lastReport() {
        synchronized (SERVER) {
            // Throws if the server has received no report yet.
            return SERVER.reports.get(SERVER.reports.size() - 1);
        }
    }

    /** A ride the user took earlier on bike: unlocked, then locked again. */
    protected static void pastRide(BikeServer.User user, String bike) {
        // The bike is placed at the device's own location.
        SERVER.addBike(bike, LAT, LNG);
        final boolean[] unlocked = {false};
        // Unlocks through the app's own API, so the server records the ride the way the app starts
        // one.
        BikeApi.unlock(user.id, bike, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
                unlocked[0] = true;
            }
        });
        // waitUntil idles the main thread until the success callback sets the flag. An error reply
        // never sets it, and the wait times out.
        waitUntil(() -> unlocked[0]);
        // Closing the lock ends the ride on the server.
        SERVER.lockClosed(bike);
    }
}
