/*
 * Gives sign-up, profile, wallet and records tests helpers on top of JobTestBase. Each test swaps
 * RxJava's computation scheduler for one TestScheduler and restores the default afterwards. This
 * lets tap() move throttled buttons past their window by advancing virtual time instead of
 * sleeping. The other helpers type into and read text views, find dialogs and list rows by
 * content, and answer the photo picker with a file. They also drive a page load that fails once
 * and then succeeds, install a package the payment code checks for, and sign in with chosen
 * statuses.
 */
package com.lantavex.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.server.BikeServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * What the sign-up, profile, wallet and records tests share: a clock for the screens' "one tap per
 * 2 s" buttons (RxBinding's throttleFirst runs on the computation scheduler), the screen title,
 * typing, toasts, photo files and an installed Alipay app.
 */
public abstract class AccountTestBase extends JobTestBase {

    /**
     * Virtual time: the clock moves only when tap() advances it, never with the wall clock.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        // Every request for the computation scheduler gets this same clock, so throttles created
        // by any screen share it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        // Without the reset, later tests in the same process would keep the virtual clock.
        RxJavaHooks.reset();
    }

    /** Taps a view the way a user does after a pause: past the 2 s throttle and the click debouncer. */
    protected void tap(Activity screen, int viewId) {
        tap(screen.findViewById(viewId));
    }

    protected void tap(View view) {
        // Advancing first and then idling lets any timed work that is now due run before the
        // click.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        view.performClick();
        // The second idle runs what the click posted to the main thread.
        idle();
    }

    protected static void type(View root, int viewId, String text) {
        ((EditText) root.findViewById(viewId)).setText(text);
    }

    protected static void type(Activity screen, int viewId, String text) {
        type(screen.getWindow().getDecorView(), viewId, text);
    }

    protected static String text(Activity screen, int viewId) {
        return text(screen.getWindow().getDecorView(), viewId);
    }

    protected static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** The title in the screen's navigation bar. */
    protected static String title(Activity screen) {
        // Child 1 of the bar is read as the title TextView, and any other view type there throws a
        // ClassCastException.
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.navigationBar)).getChildAt(1)).getText().toString();
    }

    /** The navigation bar's right-hand text button. */
    protected static View rightButton(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.navigationBar)).getChildAt(2);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void assertToast(String text) {
        assertEquals(text, toast());
    }

    /** A small JPEG as the camera or the album gives one. */
    protected File photo(String name) throws Exception {
        // The file goes under the app's files directory with the given name, overwriting any file
        // already there.
        return cameraPhoto(new File(app.getFilesDir(), name));
    }

    /** Taps a photo box (it opens SelectPhotoDialog) and hands back the photo the dialog gave. */
    protected void pickPhoto(Activity screen, View box, File file) {
        tap(box);
        // getNextStartedActivity removes the intent, so a later check sees the next one.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPhotoDialog.class.getName(), picker.getComponent().getClassName());
        // The dialog's answer is sent as a RESULT_OK intent carrying the file's path in its "path"
        // extra.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
        idle();
    }

    /** Opens the side drawer on home and taps one of its rows. */
    protected void tapDrawerRow(MainActivity home, int rowId) {
        tap(home, R.id.iv_menu);
        // The row is looked up in the drawer's header view, not in its menu.
        tap(((NavigationView) home.findViewById(R.id.nv_main_navigation)).getHeaderView(0).findViewById(rowId));
    }

    /** The rows of the screen's list that hold the given view (the load-more footer holds none). */
    protected static List<View> rows(Activity screen, int rowViewId) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        List<View> rows = new ArrayList<>();
        // Only children the RecyclerView has laid out are looked at, so rows scrolled off screen
        // are not returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(rowViewId) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * On a screen listing 15 rows with one more on the server: the next page fails once (a broken
     * reply), and the next scroll to the end brings it.
     */
    protected static RecyclerView nextPageAfterAFailure(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        // 15 data rows plus the load-more footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 15 + 1);
        // The server's next reply is broken, so the load that the first scroll starts fails.
        SERVER.breakNextReply("<html>502 Bad Gateway</html>");
        scrollToEnd(list);
        // The second scroll asks for the page again and gets the 16th row.
        scrollToEnd(list);
        assertEquals(16 + 1, list.getAdapter().getItemCount());
        return list;
    }

    /** The user scrolls the list from its top to its last row and waits for what that loads. */
    private static void scrollToEnd(RecyclerView list) {
        // Going back to the top first makes the smooth scroll below travel to the end again, even
        // if an earlier call left the list there.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // settle() waits for the request the scroll started and for its reply to be handled.
        settle();
    }

    /** The dialog on screen that shows this text, or null. */
    protected static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches a substring of any shown text and returns the first showing dialog found.
            if (dialog.isShowing() && shownTexts(dialog.getWindow().getDecorView()).stream().anyMatch(shown -> shown.contains(text))) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the button with this label in the dialog on screen. */
    protected void tapDialogButton(String label) {
        Dialog dialog = dialogShowing(label);
        assertNotNull(label, dialog);
        // withText needs an exact visible match, and tap(View) advances the clock past the
        // throttle before clicking.
        tap(withText(dialog.getWindow().getDecorView(), label));
    }

    /** The Alipay app on the device (the app checks for it before paying). */
    protected void installAlipay() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.eg.android.AlipayGphone";
        // Robolectric's package manager then reports this package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A registered user signed in on the device with the given deposit and real-name statuses. */
    protected BikeServer.User signIn(int depositStatus, int realNameStatus) {
        // The user is changed after signIn() so the server reports the new statuses. The prefs are
        // written again so the device agrees with the server.
        BikeServer.User user = signIn();
        user.depositStatus = depositStatus;
        user.realNameAuthStatus = realNameStatus;
        SharedPreferencesUtils.putInt("user_deposit_status", depositStatus);
        SharedPreferencesUtils.putInt("user_real_name_auth_status", realNameStatus);
        return user;
    }
}
