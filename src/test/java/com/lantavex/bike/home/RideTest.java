/*
 * Rides a bike from the home map and checks what follows: the ride figures, the end-of-ride
 * summary and price sheet, the lock-not-settled report, the parking photo upload and the WeChat
 * share. Each test seeds a bike near the device, opens home and unlocks it with ride from
 * HomeTestBase. It then drives SERVER through lockClosed, breakNextReply or setBalance and reads
 * the screens the app opens with nextScreen or opened. The ride state preference is 2 while riding
 * and 3 after; SERVER's Ride record supplies the expected distance, minutes, calories and id.
 * SERVER is shared, so lastReport reads the newest report of the whole run.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.home.activity.EndOfRideActivity;
import com.lantavex.bike.home.activity.LockNoStopActivity;
import com.lantavex.bike.home.activity.TravelPhotosActivity;
import com.lantavex.bike.menu.activity.DepositActivity;
import com.lantavex.bike.server.BikeServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** A ride on the home map and what follows it: end-of-ride summary, lock report, parking photo, share. */
public class RideTest extends HomeTestBase {

    /**
     * Two text helpers share this name: this one returns a screen's TextView, the one below
     * returns the text under a plain View such as a dialog's decor view.
     */
    private static TextView text(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    private static BikeServer.Report lastReport() {
        // Reads the newest entry; an empty report list makes the index -1 and the get throws.
        return SERVER.reports.get(SERVER.reports.size() - 1);
    }

    @Test
    public void theRideFollowsTheDeviceAndShowsItsFigures() {
        signIn();
        SERVER.addBike("5100000001", LAT + 0.0003, LNG + 0.0003);
        MainActivity home = home();
        ride(home, "5100000001");
        BikeServer.Ride ride = SERVER.bike("5100000001").ride;
        // While riding, the search button is not clickable and the account banner is hidden.
        assertFalse(home.findViewById(R.id.iv_search).isClickable());
        assertFalse(home.findViewById(R.id.layout_whether_authentication).isShown());

        // Moving the device 0.009° north, about 1002 m (0.009 × 111320), must reach SERVER as the
        // ride's third position.
        setLocation(LAT + 0.009, LNG);
        waitUntil(() -> ride.positions.size() == 3);
        assertEquals(LAT + 0.009, ride.positions.get(2)[0], 1e-9);
        // The shown distance is SERVER's ride length rounded to whole metres, and it is over 900
        // after the move.
        waitUntil(() -> text(home, R.id.tv_cycling_distance).getText().toString().equals("" + Math.round(ride.meters())));
        assertTrue(ride.meters() > 900);
        assertEquals("正在用车 5100000001", text(home, R.id.tv_bicycle_number).getText().toString());
        assertEquals("预计费用1元", text(home, R.id.tv_cycling_money).getText().toString());
        // The calorie text must parse back to SERVER's figure within 1e-6.
        assertEquals(ride.calories(), Double.parseDouble(text(home, R.id.tv_cycling_kcal).getText().toString()), 1e-6);
        // The map centre follows the device to its new position.
        assertEquals(LAT + 0.009, map(home).getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void aClosedLockEndsTheRideAndShowsItsSummaryAndPrice() {
        signIn();
        SERVER.addBike("5100000002", LAT - 0.0003, LNG + 0.0003);
        MainActivity home = home();
        ride(home, "5100000002");
        BikeServer.Ride ride = SERVER.bike("5100000002").ride;

        SERVER.lockClosed("5100000002");
        EndOfRideActivity end = nextScreen(home, EndOfRideActivity.class);
        assertFalse(home.findViewById(R.id.layout_cycling).isShown());
        assertTrue(home.findViewById(R.id.tv_scan_qr_code).isShown());
        // Home returns to the scan layout with state 3 and its estimate reset to 0元.
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
        assertEquals("预计费用0元", text(home, R.id.tv_cycling_money).getText().toString());

        // The summary comes by request, so the test waits for its total before reading the other
        // fields; without a balance the wallet row asks for a top-up and opens DepositActivity.
        waitUntil(() -> shows(end, "行程总费用1.00元"));
        assertEquals("行程总费用1.00元\n无可使用骑行劵", text(end, R.id.tv_stroke_money).getText().toString());
        assertEquals("1.00元", text(end, R.id.tv_money_number).getText().toString());
        assertEquals(ride.minutes() + "分", text(end, R.id.tv_time).getText().toString());
        assertEquals("余额不足，请充值", text(end, R.id.tv_wallet_money).getText().toString());
        end.findViewById(R.id.tv_wallet_money).performClick();
        assertEquals(DepositActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());

        end.findViewById(R.id.tv_details_view).performClick();
        // The price sheet is the latest dialog; its fields come back as strings through the View
        // overload of text.
        View price = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("1元", text(price, R.id.tv_base_price_num));
        assertEquals("0.00元", text(price, R.id.tv_float_price_num));
        assertEquals("30分钟1元", text(price, R.id.tv_base_price_illustration));
        assertEquals("1.00元", text(price, R.id.tv_trip_price_num));
        assertEquals("共骑行" + ride.minutes() + "分钟", text(price, R.id.tv_trip_time));
        // The note is only checked for a contained phrase, so the text around it can change.
        assertTrue(text(price, R.id.tv_illustrate).contains("信用分低于60,收起1元/30分钟浮动费用"));
    }

    /** A summary without a balance asks for a top-up; one that lands after the screen is gone is dropped. */
    @Test
    public void aSummaryWithoutBalanceAsksForATopUpAndOneAfterLeavingIsDropped() {
        signIn();
        String summary = "{\"result_code\":0,\"message\":\"成功\",\"result_data\":{\"price\":\"1.00\",\"payPrice\":\"1.00\"}}";
        // SERVER serves this body, which has only price and payPrice, as its next answer, so the
        // screen needs no ride.
        SERVER.breakNextReply(summary);
        EndOfRideActivity end = start(EndOfRideActivity.class);
        waitUntil(() -> shows(end, "行程总费用1.00元"));
        // With no balance in the reply, the wallet row asks for a top-up.
        assertEquals("余额不足，请充值", text(end, R.id.tv_wallet_money).getText().toString());

        // The second screen is built and destroyed while SERVER's monitor is held; settle then
        // lets the queued summary arrive after destroy, and the test passes if nothing throws on
        // the way.
        synchronized (SERVER) {
            SERVER.breakNextReply(summary);
            Robolectric.buildActivity(EndOfRideActivity.class).setup().pause().stop().destroy();
        }
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lockedButNotSettledIsReportedAndEndsTheRide() throws Exception {
        signIn();
        SERVER.addBike("5100000003", LAT + 0.0004, LNG - 0.0003);
        MainActivity home = home();
        ride(home, "5100000003");
        // The lock help link opens LockNoStopActivity with the ridden bike, which the form shows
        // as its number.
        home.findViewById(R.id.tv_close_and_lock_help).performClick();
        Intent opened = opened(home, LockNoStopActivity.class);
        LockNoStopActivity report = start(LockNoStopActivity.class, opened);
        assertTrue(shows(report, "单车编号: 5100000003"));

        // Confirm with no description is refused with a toast and sends nothing.
        report.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请说明下停车的位置！", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_describe)).setText("天府广场东北口");
        assertTrue(shows(report, "7/120"));
        // Over two seconds of real time pass before the second tap on confirm, as in ReportsTest.
        Thread.sleep(2100);
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(report::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("closingTheLock", lastReport().action);
        assertEquals("天府广场东北口", lastReport().params.get("describe"));
        // The report ends the ride on SERVER: the bike's ride record is cleared.
        assertNull(SERVER.bike("5100000003").ride);

        // Home changes only once the report's result is handed back; it then shows the scan layout
        // with state 3.
        returnResult(home, opened, report);
        assertFalse(home.findViewById(R.id.layout_cycling).isShown());
        assertTrue(home.findViewById(R.id.tv_scan_qr_code).isShown());
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void aParkingPhotoIsUploadedForTheEndedRide() throws Exception {
        BikeServer.User user = signIn();
        // A balance of 10 minus the 1.00 charge makes the summary show 9.00元.
        SERVER.setBalance(user.phone, 10);
        SERVER.addBike("5100000004", LAT - 0.0004, LNG - 0.0003);
        MainActivity home = home();
        ride(home, "5100000004");
        SERVER.lockClosed("5100000004");
        EndOfRideActivity end = nextScreen(home, EndOfRideActivity.class);
        waitUntil(() -> shows(end, "9.00元"));

        end.findViewById(R.id.tv_travel_photos).performClick();
        TravelPhotosActivity photos = nextScreen(end, TravelPhotosActivity.class);
        View screen = photos.getWindow().getDecorView();
        // Submitting without a photo, and then without a note, is refused with each prompt in
        // turn.
        tap(screen, "提交");
        assertEquals("请上传停车照", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.tv_add_img).performClick();
        // The add button opens SelectPhotoDialog for a result; a real 64×48 JPEG is written and
        // its path is returned in the path extra.
        Intent pick = opened(photos, SelectPhotoDialog.class);
        File photo = new File(app.getCacheDir(), "parking.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        tap(screen, "提交");
        assertEquals("请说明停车信息", ShadowToast.getTextOfLatestToast());
        ((EditText) photos.findViewById(R.id.et_ps)).setText("停在白线内");
        // The counter counts down: five characters typed leave 55 of 60.
        assertTrue(shows(photos, "55/60"));
        tap(screen, "提交");
        waitUntil(photos::isFinishing);
        assertEquals("bicycleParkingPlan", lastReport().action);
        assertEquals("5100000004", lastReport().params.get("bicycleNumber"));
        assertEquals("停在白线内", lastReport().params.get("describe"));
        // The upload goes out as bicycleParkingPlan for the ended ride's bike, with one photo.
        assertEquals(1, lastReport().photos.size());
    }

    @Test
    public void theEndedRideIsSharedToWeChat() {
        BikeServer.User user = signIn();
        SERVER.addBike("5100000005", LAT + 0.0002, LNG - 0.0005);
        MainActivity home = home();
        ride(home, "5100000005");
        BikeServer.Ride ride = SERVER.bike("5100000005").ride;
        SERVER.lockClosed("5100000005");
        EndOfRideActivity end = nextScreen(home, EndOfRideActivity.class);
        waitUntil(() -> shows(end, "行程总费用"));

        end.findViewById(R.id.tv_travel_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_wx).performClick();
        // SERVER counts the share against the user, and ShareAction records exactly one share.
        waitUntil(() -> user.shares == 1);
        waitUntil(() -> ShareAction.getShareHistory().size() == 1);
        ShareAction share = ShareAction.getShareHistory().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The link carries the user id and the ride's id as query parameters.
        assertEquals("http://bikeshare.example/bike/resource/share/cycling.html?userId=" + user.id + "&orderId=" + ride.id,
                share.getMedia().toUrl());
        assertEquals("扫码即可开锁，路边白线还车", share.getMedia().getDescription());
        // The success toast names the platform, and the sheet must be dismissed afterwards.
        waitUntil(() -> (SHARE_MEDIA.WEIXIN + " 分享成功啦").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theNearbyAnswerRestoresARideInProgress() {
        BikeServer.User user = signIn();
        SERVER.addBike("5100000006", LAT - 0.0002, LNG - 0.0002);
        // The ride starts on SERVER before home opens, so only home's first answer can tell it
        // about the ride.
        BikeApi.unlock(user.id, "5100000006", new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
            }
        });
        waitUntil(() -> SERVER.bike("5100000006").ride != null);
        // idle drains the main looper so the unlock callback has run before home starts.
        idle();

        MainActivity home = home();
        // That first answer must restore the ride layout, state 2 and the bike number.
        assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
        assertTrue(home.findViewById(R.id.layout_cycling).isShown());
        assertFalse(home.findViewById(R.id.tv_scan_qr_code).isShown());
        assertFalse(home.findViewById(R.id.iv_search).isClickable());
        waitUntil(() -> "正在用车 5100000006".equals(text(home, R.id.tv_bicycle_number).getText().toString()));
        home.findViewById(R.id.tv_close_and_lock_help).performClick();
        assertEquals("5100000006", opened(home, LockNoStopActivity.class).getStringExtra("bicycleNumber"));
    }

    @Test
    public void lockHelpWithoutABikeNumberDoesNothing() {
        signIn();
        MainActivity home = home();
        assertFalse(home.findViewById(R.id.layout_cycling).isShown());
        home.findViewById(R.id.tv_close_and_lock_help).performClick();
        // Without a ride there is no bike number, so the tap must open nothing; idle lets any
        // posted start happen before the check.
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
