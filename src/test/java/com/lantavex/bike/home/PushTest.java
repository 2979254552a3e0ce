/*
 * Checks how an open home screen reacts when SERVER pushes changes made outside the app: a ride
 * unlocked through BikeApi directly, a lock closed on SERVER, a real name approved, an account
 * frozen. Each test first opens home for a signed-in user, then changes the server state. It then
 * waits until the screen, the stored preferences or a dialog show that the push arrived. The ride
 * state preference reads 2 while riding and 3 after the ride ends.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.home.activity.EndOfRideActivity;
import com.lantavex.bike.home.activity.LockNoStopActivity;
import com.lantavex.bike.server.BikeServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Pushes from the server reaching the open home screen: ride started and ended, real name, frozen account. */
public class PushTest extends HomeTestBase {

    @Test
    public void aRideStartedAndEndedOnTheServerDrivesTheHomeScreen() {
        BikeServer.User user = signIn();
        SERVER.addBike("5300000001", LAT - 0.0006, LNG - 0.0006);
        MainActivity home = home();
        // The unlock goes straight through BikeApi with a callback that ignores the answer, so
        // only the push can switch home into the ride.
        BikeApi.unlock(user.id, "5300000001", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
            }
        });
        waitUntil(() -> home.findViewById(R.id.layout_cycling).isShown());
        assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
        home.findViewById(R.id.tv_close_and_lock_help).performClick();
        // The lock help link must carry the ridden bike's number in its bicycleNumber extra.
        assertEquals("5300000001", opened(home, LockNoStopActivity.class).getStringExtra("bicycleNumber"));
        settle();

        // Closing the lock on SERVER ends the ride, and home must open the end-of-ride screen by
        // itself.
        SERVER.lockClosed("5300000001");
        nextScreen(home, EndOfRideActivity.class);
        assertFalse(home.findViewById(R.id.layout_cycling).isShown());
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void aRideOfAnotherUserLeavesTheHomeScreenAsItWas() {
        signIn();
        BikeServer.User other = SERVER.addUser(newPhone());
        SERVER.addBike("5300000002", LAT - 0.0006, LNG - 0.0006);
        MainActivity home = home();
        // The state is captured before the other user's ride, so the end can prove it didn't move.
        int riding = SharedPreferencesUtils.getInt("is_start_cycling");
        BikeApi.unlock(other.id, "5300000002", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
            }
        });
        // Waits until SERVER holds the other ride, so the lock is closed on a ride that exists.
        waitUntil(() -> SERVER.bike("5300000002").ride != null);
        SERVER.lockClosed("5300000002");
        settle();
        assertFalse(home.findViewById(R.id.layout_cycling).isShown());
        // No end-of-ride screen may open for a ride that isn't the signed-in user's.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(riding, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void anApprovedRealNameClearsTheAccountBanner() {
        BikeServer.User user = signIn();
        // The server and the preference both start at 2, so home opens showing the waiting text.
        user.realNameAuthStatus = 2;
        SharedPreferencesUtils.putInt("user_real_name_auth_status", 2);
        MainActivity home = home();
        assertEquals("等待认证中...", ((TextView) home.findViewById(R.id.tv_authentication)).getText().toString());

        // Approval on SERVER must reach home as a push that hides the banner and stores 3.
        SERVER.approveRealName(user.phone);
        waitUntil(() -> home.findViewById(R.id.layout_whether_authentication).getVisibility() == View.GONE);
        assertEquals(3, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
    }

    @Test
    public void aFrozenAccountIsToldAndTheAppCloses() {
        BikeServer.User user = signIn();
        MainActivity home = home();
        SERVER.freeze(user.phone);
        // The frozen notice is a plain Dialog, found as the latest one Robolectric recorded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog frozen = ShadowDialog.getLatestDialog();
        View content = frozen.getWindow().getDecorView();
        withText(content, "亲爱的用户你账号已暂被平台冻结！");
        // Touches outside must not dismiss the dialog; confirm closes it, and that also finishes
        // home.
        assertFalse(shadowOf(frozen).isCancelableOnTouchOutside());

        tap(content, app.getString(R.string.confirm));
        assertTrue(home.isFinishing());
        assertFalse(frozen.isShowing());
    }
}
