/*
 * Drives the bike-unlocking screens end to end against the in-process SERVER. Each test signs in
 * and adds bikes near LAT/LNG. It then enters through the home scan button, the scanner's camera
 * fragment, the number-typing screen, or an unlock screen started directly. An unlock is judged on
 * three sides: the unlock screen finishes, SERVER records the ride for the signed-in user, and
 * home swaps the scan button for the cycling panel while the "is_start_cycling" preference becomes
 * 2. Tests that clear SERVER.pushSender put it back in a finally block, so later tests get their
 * pushes again.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.home.activity.AuthenTicationActivity;
import com.lantavex.bike.home.activity.EditCodingActivity;
import com.lantavex.bike.home.activity.ScanQRCodeActivity;
import com.lantavex.bike.home.activity.UnlLockActivity;
import com.lantavex.bike.server.BikeServer;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BiConsumer;

/** Unlocking a bike: by its QR code, by its number, the flashlight and the scan help. */
public class UnlockTest extends HomeTestBase {

    /**
     * The scanner's camera is the CaptureFragment placed in fl_my_container. Tests hand it bitmaps
     * through analyzeFrame instead of real camera frames.
     */
    private static CaptureFragment camera(ScanQRCodeActivity scanner) {
        return (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    @Test
    public void scanningABikesCodeUnlocksItAndHomeShowsTheRide() throws Exception {
        BikeServer.User user = signIn();
        SERVER.addBike("4100000001", LAT + 0.0005, LNG - 0.0004);
        MainActivity home = home();
        home.findViewById(R.id.tv_scan_qr_code).performClick();
        ScanQRCodeActivity scanner = nextScreen(home, ScanQRCodeActivity.class);

        // A code made of ApiUrls.DOWNLOAD_URL followed by the ten-digit bike number is the
        // accepted form. The scanner closes and passes the number on to the unlock screen.
        camera(scanner).analyzeFrame(qrFrame(ApiUrls.DOWNLOAD_URL + "4100000001"));
        idle();
        assertTrue(scanner.isFinishing());
        UnlLockActivity unlock = nextScreen(scanner, UnlLockActivity.class);
        assertTrue(shows(unlock, "正在开锁"));
        // The success icon shows first and the screen closes only after a further delay. That is
        // why later(600) comes before the checks on isFinishing and RESULT_OK.
        waitUntil(() -> unlock.findViewById(R.id.iv_unlock_success).isShown());
        later(600);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertSame(user, SERVER.bike("4100000001").ride.user);

        // Home reacts to the unlock result: the cycling panel replaces the scan button.
        assertTrue(home.findViewById(R.id.layout_cycling).isShown());
        assertFalse(home.findViewById(R.id.tv_scan_qr_code).isShown());
        assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void withoutThePushTheUnlockCheckStartsTheRide() {
        signIn();
        SERVER.addBike("4100000002", LAT - 0.0005, LNG + 0.0004);
        MainActivity home = home();
        BiConsumer<BikeServer.User, String> push = SERVER.pushSender;
        // With pushSender null the server sends no push. The unlock screen can then learn of the
        // unlock only through its own status check.
        SERVER.pushSender = null;
        try {
            UnlLockActivity unlock = start(UnlLockActivity.class,
                    new Intent(app, UnlLockActivity.class).putExtra("order_number", "4100000002"));
            TextView progress = (TextView) unlock.findViewById(R.id.tv_unlocking_progress);
            // Traced timing: progress starts at 5% and the ride is still not on home after 17000
            // ms of waiting. One more second shows 95%, and only after that does the cycling panel
            // appear.
            waitUntil(() -> "开锁中5%".equals(progress.getText().toString()));
            later(17000);
            assertFalse(home.findViewById(R.id.layout_cycling).isShown());
            later(1000);
            assertEquals("开锁中95%", progress.getText().toString());
            waitUntil(() -> home.findViewById(R.id.layout_cycling).isShown());
            assertTrue(unlock.findViewById(R.id.iv_unlock_success).isShown());
            assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
            later(600);
            assertTrue(unlock.isFinishing());
        } finally {
            SERVER.pushSender = push;
        }
    }

    @Test
    public void typingABikesNumberUnlocksIt() {
        BikeServer.User user = signIn();
        SERVER.addBike("4100000003", LAT + 0.0006, LNG + 0.0006);
        MainActivity home = home();
        home.findViewById(R.id.tv_scan_qr_code).performClick();
        ScanQRCodeActivity scanner = nextScreen(home, ScanQRCodeActivity.class);
        // The instructions link switches from scanning to typing: the scanner closes and the
        // number screen opens.
        scanner.findViewById(R.id.tv_instructions).performClick();
        assertTrue(scanner.isFinishing());
        EditCodingActivity typing = nextScreen(scanner, EditCodingActivity.class);

        EditText number = (EditText) typing.findViewById(R.id.et_pay_pwd);
        // Nine digits open nothing. The confirmation dialog appears only once the number reaches
        // ten digits.
        number.setText("410000000");
        assertNull(ShadowDialog.getLatestDialog());
        number.setText("4100000003");
        Dialog ask = ShadowDialog.getLatestDialog();
        withText(ask.getWindow().getDecorView(), "是否使用此编号申请开锁？");
        // Cancel clears the typed number and closes the dialog, so the same number must be typed
        // again before the dialog is asked a second time.
        tap(ask.getWindow().getDecorView(), app.getString(R.string.cancel));
        assertEquals("", number.getText().toString());
        assertFalse(ask.isShowing());

        number.setText("4100000003");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.confirm));
        UnlLockActivity unlock = nextScreen(typing, UnlLockActivity.class);
        assertTrue(typing.isFinishing());
        waitUntil(() -> home.findViewById(R.id.layout_cycling).isShown());
        assertSame(user, SERVER.bike("4100000003").ride.user);
        later(600);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void theFlashlightLightsWhileScanningAndWhileTyping() throws Exception {
        // Registers camera "0" with a flash in the shadow CameraManager, giving the typing screen
        // a torch it can switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", flash);
        signIn();

        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class);
        // The scanner's torch state is read from the static lightEnabled field of CodeUtils.
        // getBoolean(null) works only because that field is static.
        Field torch = CodeUtils.class.getDeclaredField("lightEnabled");
        torch.setAccessible(true);
        scanner.findViewById(R.id.cb_flashlight).performClick();
        assertTrue(torch.getBoolean(null));
        scanner.findViewById(R.id.cb_flashlight).performClick();
        assertFalse(torch.getBoolean(null));

        ActivityController<EditCodingActivity> screen = Robolectric.buildActivity(EditCodingActivity.class).setup();
        EditCodingActivity typing = screen.get();
        // The typing screen switches the torch through CameraManager. The third click leaves it
        // on, so destroying the screen is what must turn it off.
        typing.findViewById(R.id.cb_flashlight).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        typing.findViewById(R.id.cb_flashlight).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        typing.findViewById(R.id.cb_flashlight).performClick();
        screen.pause().stop().destroy();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** The unlock and its status check still land when the user has left the unlock screen. */
    @Test
    public void answersAfterLeavingTheUnlockScreenAreTakenQuietly() {
        signIn();
        SERVER.addBike("4100000004", LAT + 0.0004, LNG - 0.0006);
        Intent intent = new Intent(app, UnlLockActivity.class).putExtra("order_number", "4100000004");
        // The first unlock screen is created and destroyed inside one block synchronized on
        // SERVER. settle() comes after the block, so the answers to that screen's requests arrive
        // when the screen is already gone.
        synchronized (SERVER) {
            Robolectric.buildActivity(UnlLockActivity.class, intent).setup().pause().stop().destroy();
        }
        settle();

        // Signing in again starts the second case: a status check with no push.
        signIn();
        SERVER.addBike("4100000005", LAT - 0.0004, LNG - 0.0006);
        BiConsumer<BikeServer.User, String> push = SERVER.pushSender;
        SERVER.pushSender = null;
        try {
            ActivityController<UnlLockActivity> screen = Robolectric.buildActivity(UnlLockActivity.class,
                    intent.putExtra("order_number", "4100000005")).setup();
            TextView progress = (TextView) screen.get().findViewById(R.id.tv_unlocking_progress);
            waitUntil(() -> "开锁中5%".equals(progress.getText().toString()));
            synchronized (SERVER) {
                // 18000 ms is the wait after which the previous test sees 95% and then the ride
                // starting. The screen is destroyed inside the same locked block, yet the
                // preference still has to end at 2.
                later(18000);
                screen.pause().stop().destroy();
            }
            settle();
            assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
        } finally {
            SERVER.pushSender = push;
        }
    }

    @Test
    public void scanHelpOpensItsPage() {
        signIn();
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class);
        // Help opens a web page titled 扫码使用帮助 that loads PAGE_URL_TYPE_15, while the scanner stays
        // open beneath it.
        scanner.findViewById(R.id.tv_help).performClick();
        WebViewActivity page = nextScreen(scanner, WebViewActivity.class);
        assertEquals("扫码使用帮助", page.getIntent().getStringExtra("title"));
        assertEquals(ApiUrls.PAGE_URL_TYPE_15, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void aCodeThatIsNotABikesIsRefused() throws Exception {
        signIn();
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class);
        // A blank 300x300 bitmap holds no code. It gives an error toast, and the scanner keeps
        // scanning.
        camera(scanner).analyzeFrame(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        idle();
        assertEquals("二维码扫描出错，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        // A readable code that doesn't begin with DOWNLOAD_URL is refused with a toast. The
        // scanner closes without starting any screen.
        camera(scanner).analyzeFrame(qrFrame("http://example.com/bike/download?encryption=4100000009"));
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请扫描"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("车身二维码！"));
        assertTrue(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // A well-formed code for a bike the server doesn't have still opens the unlock screen. The
        // refusal comes from the server, and the unlock screen closes showing its message.
        ScanQRCodeActivity again = start(ScanQRCodeActivity.class);
        camera(again).analyzeFrame(qrFrame(ApiUrls.DOWNLOAD_URL + "4199999999"));
        idle();
        UnlLockActivity unlock = nextScreen(again, UnlLockActivity.class);
        waitUntil(unlock::isFinishing);
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanButtonLetsOnlyAReadyAccountScan() {
        MainActivity home = start(MainActivity.class);
        View scan = home.findViewById(R.id.tv_scan_qr_code);
        // Each row is deposit status, real-name status, then the expected outcome: either a screen
        // class that must open, or a toast text with nothing opened. Traced: 2/2 only toasts; 1/3
        // and -1/-1 and 2/1 go to authentication; -1/3 and 4/3 reach the scanner.
        Object[][] table = {
                {-1, -1, AuthenTicationActivity.class},
                {2, 2, "等待认证中..."},
                {2, 1, AuthenTicationActivity.class},
                {1, 3, AuthenTicationActivity.class},
                {-1, 3, ScanQRCodeActivity.class},
                {4, 3, ScanQRCodeActivity.class},
        };
        for (Object[] row : table) {
            SharedPreferencesUtils.putInt("user_deposit_status", (Integer) row[0]);
            SharedPreferencesUtils.putInt("user_real_name_auth_status", (Integer) row[1]);
            // The toast is reset for each row so a toast left by an earlier row can't satisfy this
            // one.
            ShadowToast.reset();
            scan.performClick();
            idle();
            Intent opened = shadowOf(home).getNextStartedActivity();
            // The status pair labels each assertion, so a failure names its row.
            String status = row[0] + "/" + row[1];
            if (row[2] instanceof String) {
                assertNull(status, opened);
                assertEquals(status, row[2], ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(status, ((Class<?>) row[2]).getName(), opened.getComponent().getClassName());
            }
        }
    }
}
