/*
 * Checks the report forms that the home screen's customer-service rows open, and what each form
 * sends to SERVER. ServiceTestBase helpers open a form from its row, feed it a scanned bike number
 * or a photo, and read the last report SERVER recorded. That report's action, params and photos
 * are then matched. Forms can also be opened directly, with forBike giving them a bike number, to
 * check each required part alone. A form that refuses, or that SERVER refuses, must stay open with
 * a toast and send nothing more.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.ServiceTestBase;
import com.lantavex.bike.home.activity.FaultFindingActivity;
import com.lantavex.bike.home.activity.OtherActivity;
import com.lantavex.bike.home.activity.ReportIllegalStopActivity;
import com.lantavex.bike.home.activity.UnableToUnlockActivity;
import com.lantavex.bike.server.BikeServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Problem reports from the home screen's customer-service sheet and the rules of every report form. */
public class ReportsTest extends ServiceTestBase {

    @Test
    public void unlockProblemIsReportedWithTheScannedBike() throws Exception {
        BikeServer.User user = signIn();
        MainActivity home = start(MainActivity.class);
        UnableToUnlockActivity report = serviceRow(home, R.id.tv_unable_to_unlock, UnableToUnlockActivity.class);

        // The scanned code must show on the form and be sent as bicycleNumber.
        scan(report, R.id.tv_go_scan_qr_code, "LX20001");
        assertTrue(shows(report, "LX20001"));
        ((EditText) report.findViewById(R.id.et_describe)).setText("扫码后锁没有开");
        // The counter reads typed/limit: the seven characters of the text out of 120.
        assertTrue(shows(report, "7/120"));
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        BikeServer.Report sent = lastReport();
        assertEquals("canNotOpenTheLock", sent.action);
        // userId is sent as the signed-in user's id in decimal text.
        assertEquals(String.valueOf(user.id), sent.params.get("userId"));
        assertEquals("LX20001", sent.params.get("bicycleNumber"));
        assertEquals("扫码后锁没有开", sent.params.get("describe"));
    }

    @Test
    public void faultIsReportedWithTickedProblemsAndAPhoto() throws Exception {
        signIn();
        MainActivity home = start(MainActivity.class);
        FaultFindingActivity report = serviceRow(home, R.id.tv_fault_finding, FaultFindingActivity.class);
        GridView grid = (GridView) report.findViewById(R.id.gridForScorller);
        // The grid must hold eight fault rows, with their labels in a fixed order.
        assertEquals(8, grid.getChildCount());
        assertEquals("车太重,骑不动", box(grid, 0).getText());

        scan(report, R.id.tv_go_scan_qr_code, "LX20002");
        // Rows 2 and 7 are ticked; the sent faultProblem lists their labels in grid order, each
        // followed by a comma, the last one included.
        box(grid, 2).performClick();
        box(grid, 7).performClick();
        ((EditText) report.findViewById(R.id.et_describe)).setText("车铃也掉了");
        photo(report, R.id.iv_camera_photo);
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        BikeServer.Report sent = lastReport();
        assertEquals("bicycleFault", sent.action);
        assertEquals("LX20002", sent.params.get("bicycleNumber"));
        assertEquals("坐垫坏了,其他,", sent.params.get("faultProblem"));
        assertEquals("车铃也掉了", sent.params.get("describe"));
        assertEquals(1, sent.photos.size());
    }

    @Test
    public void illegalParkingIsReportedWithItsPhoto() throws Exception {
        signIn();
        MainActivity home = start(MainActivity.class);
        ReportIllegalStopActivity report = serviceRow(home, R.id.tv_report_illegal_stop, ReportIllegalStopActivity.class);

        scan(report, R.id.tv_go_scan_qr_code, "LX20003");
        photo(report, R.id.iv_camera_photo);
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        BikeServer.Report sent = lastReport();
        assertEquals("reportIllegalStop", sent.action);
        assertEquals("LX20003", sent.params.get("bicycleNumber"));
        // With nothing typed, describe is sent as an empty string, not left out.
        assertEquals("", sent.params.get("describe"));
        assertEquals(1, sent.photos.size());
    }

    /** After a failed try, a new photo that can't be shrunk is sent as taken, not the earlier one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRetriedParkingReportCarriesItsNewPhoto() throws Exception {
        // Native graphics mode makes bitmap decoding real, so a file that isn't a picture really
        // fails to decode.
        signIn();
        ReportIllegalStopActivity report = start(ReportIllegalStopActivity.class);
        scan(report, R.id.tv_go_scan_qr_code, "LX20005");
        photo(report, R.id.iv_camera_photo);
        // SERVER answers the next request with result_code 1 and a message; the form must show
        // that message as a toast and stay open.
        SERVER.breakNextReply("{\"result_code\":1,\"message\":\"上传失败\"}");
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));

        // The replacement photo is a temp file of plain text in the form's cache dir, so shrinking
        // it fails.
        File unreadable = File.createTempFile("unreadable", ".jpg", report.getCacheDir());
        Files.write(unreadable.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        photo(report, R.id.iv_camera_photo, unreadable);
        // Real time, not looper time, is slept so that more than two seconds pass between the two
        // taps on confirm.
        Thread.sleep(2100);
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(report::isFinishing);
        // The sent photo must be the new file, matched by name, not the photo from the failed try.
        assertTrue(lastReport().photos.get(0).endsWith(unreadable.getName()));
    }

    /** Each form refuses to send without what it requires, and sends nothing. */
    @Test
    public void reportsRefuseWithoutTheirRequiredParts() throws Exception {
        signIn();
        // The count is taken first; every refusal below must leave it unchanged.
        int sent = reportCount();
        refused(start(UnableToUnlockActivity.class), "请获取车辆编码");
        refused(start(FaultFindingActivity.class), "请获取车辆编码");
        // With a bike number from forBike, the fault form's next check is the ticked problems.
        refused(start(FaultFindingActivity.class, forBike(FaultFindingActivity.class)), "请选择故障问题");
        FaultFindingActivity other = start(FaultFindingActivity.class, forBike(FaultFindingActivity.class));
        // Row 7 ticked with only spaces typed must still ask for a remark, so blank text counts as
        // none.
        box((GridView) other.findViewById(R.id.gridForScorller), 7).performClick();
        ((EditText) other.findViewById(R.id.et_describe)).setText("   ");
        refused(other, "请填写备注");
        // A fresh parking form is used for each check: first without a number, then with one but
        // no photo.
        ReportIllegalStopActivity parking = start(ReportIllegalStopActivity.class);
        refused(parking, "请获取车辆编码");
        parking = start(ReportIllegalStopActivity.class);
        scan(parking, R.id.tv_go_scan_qr_code, "LX20004");
        refused(parking, "请拍摄违章停车照片");
        refused(start(OtherActivity.class, forBike(OtherActivity.class)), "请填写备注");
        assertEquals(sent, reportCount());
    }

    /** A refusal of the server is shown and the form stays filled in for another try. */
    @Test
    public void serverRefusalKeepsTheForm() {
        // No user is signed in here, so SERVER refuses with its not-logged-in message.
        UnableToUnlockActivity report = start(UnableToUnlockActivity.class, forBike(UnableToUnlockActivity.class));
        ((EditText) report.findViewById(R.id.et_describe)).setText("锁打不开");
        report.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "用户不存在，请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
        // The typed text stays in place for another try.
        assertEquals("锁打不开", ((EditText) report.findViewById(R.id.et_describe)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A form opened for a known bike, as the help pages open it. */
    private Intent forBike(Class<? extends Activity> form) {
        // isOther true plus number hands the form a bike number without scanning.
        return new Intent(app, form).putExtra("isOther", true).putExtra("number", "LX20009");
    }

    private static CheckBox box(GridView grid, int row) {
        return (CheckBox) grid.getChildAt(row).findViewById(R.id.cb_fault_finding);
    }

    private static void refused(Activity form, String prompt) {
        // idle runs the click's follow-up, so the toast read is the one this tap produced.
        form.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static int reportCount() {
        // Reads the size while holding SERVER's monitor, the same lock RideTest takes around its
        // queued-reply step.
        synchronized (SERVER) {
            return SERVER.reports.size();
        }
    }
}
