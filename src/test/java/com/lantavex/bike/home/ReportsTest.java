package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lantavex.bike.JobTestBase;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.home.activity.ScanQRCodeActivity;
import com.lantavex.bike.home.activity.UnableToUnlockActivity;
import com.lantavex.bike.server.BikeServer;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Problem reports from the home screen's customer-service sheet (J22-J25) and their rules. */
public class ReportsTest extends JobTestBase {

    @Test
    public void unlockProblemIsReportedWithTheScannedBike() throws Exception {
        BikeServer.User user = signIn();
        MainActivity home = start(MainActivity.class);
        UnableToUnlockActivity report = serviceRow(home, R.id.tv_unable_to_unlock, UnableToUnlockActivity.class);

        report.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请获取车辆编码", ShadowToast.getTextOfLatestToast());

        scan(report, R.id.tv_go_scan_qr_code, "LX20001");
        assertTrue(shows(report, "LX20001"));
        ((EditText) report.findViewById(R.id.et_describe)).setText("扫码后锁没有开");
        assertTrue(shows(report, "7/120"));
        idle();
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        BikeServer.Report sent = lastReport();
        assertEquals("canNotOpenTheLock", sent.action);
        assertEquals(String.valueOf(user.id), sent.params.get("userId"));
        assertEquals("LX20001", sent.params.get("bicycleNumber"));
        assertEquals("扫码后锁没有开", sent.params.get("describe"));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the home screen's customer-service sheet and taps one of its rows. */
    private <T extends Activity> T serviceRow(MainActivity home, int rowId, Class<T> screen) {
        home.findViewById(R.id.iv_custom_service).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog");
        sheet.getDialog().findViewById(rowId).performClick();
        idle();
        return nextScreen(home, screen);
    }

    /** Taps the scan row of a report form, shows the scanner the bike's QR code and hands its answer back. */
    private void scan(Activity form, int scanRowId, String bikeNumber) throws Exception {
        form.findViewById(scanRowId).performClick();
        Intent scanIntent = shadowOf(form).peekNextStartedActivity();
        ScanQRCodeActivity scanner = nextScreen(form, ScanQRCodeActivity.class);
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        camera.analyzeFrame(qrCode(ApiUrls.DOWNLOAD_URL + bikeNumber));
        idle();
        assertTrue(scanner.isFinishing());
        shadowOf(form).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static BikeServer.Report lastReport() {
        synchronized (SERVER) {
            return SERVER.reports.get(SERVER.reports.size() - 1);
        }
    }
}
