/*
 * Checks the trip, credit, negative-record and appeal screens against BikeServer. Rides are built
 * by ride(), which posts the app's own unlock and position actions over HTTP through post() and
 * then closes the lock, so a history exists before any screen opens. Credit records are seeded
 * with SERVER.addCreditRecord. Lists are checked newest first, and paging and late replies are
 * exercised through nextPageAfterAFailure and closeBeforeTheReply. The static bikes counter gives
 * every ride its own bike code.
 */
package com.lantavex.bike.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.AccountTestBase;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.activity.AppealActivity;
import com.lantavex.bike.menu.activity.HistoryLetterActivity;
import com.lantavex.bike.menu.activity.MyLetterActivity;
import com.lantavex.bike.menu.activity.MyTripDetailActivity;
import com.lantavex.bike.menu.activity.MyTripsActivity;
import com.lantavex.bike.menu.activity.NegativeRecordActivity;
import com.lantavex.bike.server.BikeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

/** Records: trips and a trip's route, credit score, credit history, negative records and appeal. */
public class RecordsTest extends AccountTestBase {

    /** Where the rides of these tests start: far from home, so their bikes stay off other tests' maps. */
    private static final double RIDE_LAT = LAT + 1;

    /**
     * Static, never reset, and only ever increased in ride(), so bike codes keep rising across all
     * tests in one run.
     */
    private static int bikes;

    @Test
    public void tripHistoryListsEndedRidesAndOpensOne() throws Exception {
        BikeServer.User user = signIn();
        String first = ride(user, 0.001);
        String second = ride(user, 0.001);
        MainActivity home = start(MainActivity.class);
        tapDrawerRow(home, R.id.layout_my_distance_of_run);
        MyTripsActivity trips = nextScreen(home, MyTripsActivity.class);
        assertEquals("我的行程", title(trips));
        // Rows come newest first, so row 0 is the second ride.
        waitUntil(() -> rows(trips, R.id.tv_bicycle_number).size() == 2);
        View newest = rows(trips, R.id.tv_bicycle_number).get(0);
        assertEquals("自行车编号：" + second, text(newest, R.id.tv_bicycle_number));
        assertEquals("骑行时间：1分钟", text(newest, R.id.tv_cycling_time));
        assertEquals("骑行花费：1.00元", text(newest, R.id.tv_cycling_money));
        assertEquals("自行车编号：" + first, text(rows(trips, R.id.tv_bicycle_number).get(1), R.id.tv_bicycle_number));

        tap(newest);
        // getNextStartedActivity consumes the Intent and only its extra is checked. The newest
        // order, from the second ride, is expected to carry orderId 2.
        Intent detail = shadowOf(trips).getNextStartedActivity();
        assertEquals(MyTripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("orderId", -1));
    }

    @Test
    public void tripDetailShowsFiguresAndRoute() throws Exception {
        BikeServer.User user = signIn();
        // A step of 0.005 over three moves ends at RIDE_LAT + 0.015. That is about 0.015 × 111.2
        // km, giving the "1.67" km shown below.
        String bike = ride(user, 0.005);
        // The order id comes from the first order of the myTrip reply, the same request the app
        // sends.
        int orderId = Integer.parseInt(post("myTrip", "userId", user.id + "", "pageIndex", "1")
                .getJSONObject("result_data").getJSONArray("orders").getJSONObject(0).getString("id"));
        MyTripDetailActivity detail = start(MyTripDetailActivity.class,
                new Intent(app, MyTripDetailActivity.class).putExtra("orderId", orderId));
        assertEquals("行程详情", title(detail));
        waitUntil(() -> text(detail, R.id.tv_number).equals("自行车编号：" + bike));
        assertEquals(user.nickName, text(detail, R.id.tv_name));
        assertEquals("骑行距离(km)", text(detail, R.id.tv_km));
        assertEquals("1.67", text(detail, R.id.tv_distance));
        assertEquals("1.00", text(detail, R.id.tv_time));

        BaiduMap map = ((MapView) detail.findViewById(R.id.bmapView)).getMap();
        // The bounds span almost the whole globe, so getMarkersInBounds returns every marker: one
        // at the start and one at the end of the route.
        LatLngBounds everywhere = new LatLngBounds.Builder().include(new LatLng(-89, -179)).include(new LatLng(89, 179)).build();
        List<Marker> markers = map.getMarkersInBounds(everywhere);
        assertEquals(2, markers.size());
        assertEquals(RIDE_LAT, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(RIDE_LAT + 0.015, markers.get(1).getPosition().latitude, 1e-6);
        // idle lets the camera move posted by the screen run before the map status is read:
        // centred on the start at zoom 15.
        idle();
        assertEquals(RIDE_LAT, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(15f, map.getMapStatus().zoom, 0);
        // The polyline is read from the map's private overlays list by reflection. The loop keeps
        // the last Polyline found. Its four points are the unlock position plus the three uploaded
        // positions.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        Polyline route = null;
        for (Object overlay : (List<?>) overlays.get(map)) {
            route = overlay instanceof Polyline ? (Polyline) overlay : route;
        }
        assertEquals(4, route.getPoints().size());
    }

    @Test
    public void creditScoreShowsTheServersEvaluation() {
        BikeServer.User user = signIn();
        // The server says 1000 while the stored preference says 100, so the screen must show the
        // server's evaluation and not the stored score.
        user.creditScore = 1000;
        SharedPreferencesUtils.putInt("user_credit_score", 100);
        MainActivity home = start(MainActivity.class);
        tapDrawerRow(home, R.id.layout_my_letter);
        MyLetterActivity credit = nextScreen(home, MyLetterActivity.class);
        assertEquals("我的信用", title(credit));
        waitUntil(() -> text(credit, R.id.tv_letter_number).equals("信用分 1000"));
        // Only the prefix is checked, since the evaluation time is whatever the server reports.
        assertTrue(text(credit, R.id.tv_time).startsWith("评估时间:20"));
        assertEquals("恭喜你，上月您的信用增长排1名", text(credit, R.id.tv_ranking));
    }

    @Test
    public void creditHistoryListsGainsAndLosses() {
        BikeServer.User user = signIn();
        SERVER.addCreditRecord(user.phone, "完成骑行", 1, 1, 7);
        // Rows come newest first. Losses show with a minus and gains with a plus, so the parking
        // record is row 0 with "-5".
        SERVER.addCreditRecord(user.phone, "违规停车", 2, 5, 8);
        MyLetterActivity credit = start(MyLetterActivity.class);
        tap(credit, R.id.tv_letter_history);
        HistoryLetterActivity history = nextScreen(credit, HistoryLetterActivity.class);
        assertEquals("我的示例信用", title(history));
        waitUntil(() -> rows(history, R.id.tv_score).size() == 2);
        assertEquals("违规停车", text(rows(history, R.id.tv_score).get(0), R.id.tv_title));
        assertEquals("信用分-5", text(rows(history, R.id.tv_score).get(0), R.id.tv_score));
        assertEquals("信用分+1", text(rows(history, R.id.tv_score).get(1), R.id.tv_score));
    }

    @Test
    public void negativeRecordIsAppealedWithAPhoto() throws Exception {
        BikeServer.User user = signIn();
        SERVER.addCreditRecord(user.phone, "完成骑行", 1, 1, 7);
        SERVER.addCreditRecord(user.phone, "违规停车", 2, 5, 8);
        SERVER.addCreditRecord(user.phone, "未锁车", 2, 3, 9);
        MyLetterActivity credit = start(MyLetterActivity.class);
        tap(credit, R.id.tv_negative_record);
        NegativeRecordActivity negative = nextScreen(credit, NegativeRecordActivity.class);
        assertEquals("负面记录", title(negative));
        // Only the two records added with 2 as their second argument appear as negative records.
        waitUntil(() -> rows(negative, R.id.checkbox).size() == 2);
        tap(negative, R.id.bt_appeal);
        assertToast("请选择您要申诉的记录");
        // Tapping one row checks only that row, as the two assertions after it confirm.
        tap(rows(negative, R.id.checkbox).get(1));
        assertTrue(((CheckBox) rows(negative, R.id.checkbox).get(1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) rows(negative, R.id.checkbox).get(0).findViewById(R.id.checkbox)).isChecked());
        tap(negative, R.id.bt_appeal);
        AppealActivity appeal = nextScreen(negative, AppealActivity.class);
        assertEquals("我要申诉", title(appeal));

        // Confirming with no description and no photo is refused.
        tap(appeal, R.id.bt_confirm);
        assertToast("备注不能为空");
        pickPhoto(appeal, appeal.findViewById(R.id.iv_photo), photo("parking.jpg"));
        type(appeal, R.id.et_describe, "车停在了停车点内");
        tap(appeal, R.id.bt_confirm);
        waitUntil(appeal::isFinishing);
        assertToast("申诉成功");
        assertEquals(Activity.RESULT_OK, shadowOf(appeal).getResultCode());
        // The newest report held by SERVER is the appeal. bicId "8" is the last argument of the
        // parking record, which is row 1 because the list is newest first.
        BikeServer.Report sent = SERVER.reports.get(SERVER.reports.size() - 1);
        assertEquals("appeal", sent.action);
        assertEquals("8", sent.params.get("bicId"));
        assertEquals("车停在了停车点内", sent.params.get("appealReason"));
        assertEquals(1, sent.photos.size());
    }

    /** A photo that cannot be read (real image decoding) stops the appeal and closes its dialog. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appealWithAnUnreadablePhotoClosesItsDialog() throws Exception {
        // With native graphics, image decoding really runs, so three arbitrary bytes fail to
        // compress and the upload dialog must not stay open.
        signIn();
        AppealActivity appeal = start(AppealActivity.class);
        type(appeal, R.id.et_describe, "车停在了停车点内");
        pickPhoto(appeal, appeal.findViewById(R.id.iv_photo),
                Files.write(new File(app.getFilesDir(), "broken.jpg").toPath(), new byte[]{1, 2, 3}).toFile());
        tap(appeal, R.id.bt_confirm);
        assertToast("压缩图片失败");
        assertNull(dialogShowing("上传中..."));
    }

    /** A failed next page comes on the next scroll; a refresh to fewer records drops the selected row. */
    @Test
    public void recordListsRecoverFromAFailedPageAndARefresh() throws Exception {
        BikeServer.User user = signIn();
        // Sixteen rides and sixteen negative records, so each list is expected to need a second
        // page.
        for (int i = 1; i <= 16; i++) {
            ride(user, 0.001);
            SERVER.addCreditRecord(user.phone, "违规停车", 2, 5, 8);
        }
        nextPageAfterAFailure(start(MyTripsActivity.class));
        nextPageAfterAFailure(start(HistoryLetterActivity.class, new Intent(app, HistoryLetterActivity.class).putExtra("type", 2)));
        NegativeRecordActivity negative = start(NegativeRecordActivity.class);
        // Position 15 is the sixteenth row, which exists only once the failed page has been loaded
        // on a later scroll; tapping it selects that record.
        tap(nextPageAfterAFailure(negative).findViewHolderForAdapterPosition(15).itemView);
        // Trimming happens while holding SERVER, so no reply is built from a list that is half
        // cleared; only the first record is left.
        synchronized (SERVER) {
            user.creditRecords.subList(1, user.creditRecords.size()).clear();
        }
        // SwipeRefreshLayout's private mListener is called directly by reflection, which runs the
        // same refresh a pull gesture would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(negative.findViewById(R.id.mSwipeRefreshLayout))).onRefresh();
        settle();
        // After the refresh, the selected row 15 no longer exists, so the appeal reports that
        // nothing is selected.
        tap(negative, R.id.bt_appeal);
        assertToast("请选择您要申诉的记录");
    }

    /** A screen closed before its reply comes leaves the reply unused. */
    @Test
    public void screensClosedBeforeTheirReplyIgnoreIt() throws Exception {
        BikeServer.User user = signIn();
        ride(user, 0.001);
        SERVER.addCreditRecord(user.phone, "违规停车", 2, 5, 8);
        String orderId = post("myTrip", "userId", user.id + "", "pageIndex", "1")
                .getJSONObject("result_data").getJSONArray("orders").getJSONObject(0).getString("id");
        // Three screens that request data as soon as they open; the test passes if none of them
        // fails on a reply that arrives after it is destroyed.
        closeBeforeTheReply(MyTripDetailActivity.class, new Intent(app, MyTripDetailActivity.class).putExtra("orderId", Integer.parseInt(orderId)));
        closeBeforeTheReply(MyLetterActivity.class, new Intent(app, MyLetterActivity.class));
        closeBeforeTheReply(NegativeRecordActivity.class, new Intent(app, NegativeRecordActivity.class));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens a screen and closes it while the server holds its reply back, then lets the reply come. */
    private static <T extends Activity> void closeBeforeTheReply(Class<T> screen, Intent intent) {
        synchronized (SERVER) {
            // The whole lifecycle, from setup to destroy, runs while SERVER is held.
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
        // settle runs once the monitor is released, so the reply lands on a destroyed screen.
        settle();
    }

    /**
     * A ride the user took and ended earlier: unlocked at RIDE_LAT, three moves north by step
     * degrees, locked; its pushes reach the device before any screen is open.
     */
    private static String ride(BikeServer.User user, double step) throws Exception {
        // %04d pads the counter to four digits: the seventh ride gives "LX40007", and codes grow
        // wider after 9999.
        String bike = String.format("LX4%04d", ++bikes);
        // The bike is placed at RIDE_LAT, LNG, so the route's first point is there.
        SERVER.addBike(bike, RIDE_LAT, LNG);
        post("unlock", "userId", user.id + "", "lockCode", bike);
        for (int i = 1; i <= 3; i++) {
            // i runs from 1 to 3, giving RIDE_LAT + step, + 2·step and + 3·step; with a step of
            // 0.001 the ride ends at + 0.003.
            post("uploadBicyclePosition", "userId", user.id + "", "latitude", (RIDE_LAT + i * step) + "", "longitude", LNG + "");
        }
        // Closing the lock ends the ride, and idle delivers its pushes before the caller opens any
        // screen.
        SERVER.lockClosed(bike);
        idle();
        return bike;
    }

    /** Asks the stand-in server an action as the app would. */
    private static JSONObject post(String action, String... params) throws Exception {
        StringBuilder body = new StringBuilder("action=" + action);
        // params are name/value pairs, and an odd count throws on the last name. Only the values
        // are URL-encoded, so names and the action must already be form-safe.
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.url() + "/bike/appserver/api").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body as one token; an empty body
            // throws NoSuchElementException.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
