/*
 * Tests the customer-service sheet of MainActivity, a DialogFragment tagged CustomServiceDialog.
 * When signed out, its button opens sign-up instead. When signed in, each row opens its report
 * screen and dismisses the sheet, while the group row only dismisses it. The sheet must survive a
 * rebuild of the activity. During a ride, its first row becomes a report for a locked but
 * unsettled ride that carries the bike number.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.home.activity.AuthenTicationActivity;
import com.lantavex.bike.home.activity.FaultFindingActivity;
import com.lantavex.bike.home.activity.LockNoStopActivity;
import com.lantavex.bike.home.activity.OtherQuestionsActivity;
import com.lantavex.bike.home.activity.ReportIllegalStopActivity;
import com.lantavex.bike.home.activity.UnableToUnlockActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The customer-service sheet of the home screen and the screens it opens. */
public class CustomServiceTest extends HomeTestBase {

    /**
     * Shows the sheet and checks its dialog is up; idle runs the posted fragment transaction
     * first.
     */
    private static DialogFragment openSheet(MainActivity home) {
        home.findViewById(R.id.iv_custom_service).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog");
        assertTrue(sheet.getDialog().isShowing());
        return sheet;
    }

    @Test
    public void theSheetOpensTheReportScreens() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.iv_custom_service).performClick();
        idle();
        // Without a sign-in, the button goes to sign-up.
        assertEquals(AuthenTicationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Each row pairs a sheet item with the activity it must start.
        Object[][] rows = {
                {R.id.tv_unable_to_unlock, UnableToUnlockActivity.class},
                {R.id.tv_fault_finding, FaultFindingActivity.class},
                {R.id.tv_report_illegal_stop, ReportIllegalStopActivity.class},
                {R.id.tv_other_questions, OtherQuestionsActivity.class},
        };
        for (Object[] row : rows) {
            DialogFragment sheet = openSheet(home);
            TextView item = (TextView) sheet.getView().findViewById((Integer) row[0]);
            // Only the first row's label is checked here, because that label changes while riding,
            // as the last test shows.
            if (row[1] == UnableToUnlockActivity.class) {
                assertEquals("开不了锁", item.getText().toString());
            }
            item.performClick();
            idle();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
            // The started intent is used to build the screen, which must then be visible, and by
            // then the sheet must already be gone.
            Activity opened = start(screen, opened(home, screen));
            assertTrue(opened.getWindow().getDecorView().isShown());
            assertNull(home.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog"));
        }

        DialogFragment sheet = openSheet(home);
        sheet.getView().findViewById(R.id.layout_group).performClick();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog"));
        // The group row dismisses the sheet and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theSheetIsBackAfterTheScreenIsRebuilt() {
        signIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        openSheet(screen.get());
        // Settling before recreate lets the sheet's transaction commit, so the saved state holds
        // the sheet.
        settle();
        MainActivity home = screen.recreate().get();
        idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog");
        assertTrue(sheet.getDialog().isShowing());
        // The rebuilt sheet shows its normal first label again.
        assertEquals("开不了锁", ((TextView) sheet.getView().findViewById(R.id.tv_unable_to_unlock)).getText().toString());
    }

    @Test
    public void whileRidingTheSheetReportsALockedButUnsettledRide() {
        signIn();
        // The bike is placed 0.0007 degrees north and 0.0001 degrees west of the test position.
        SERVER.addBike("5200000001", LAT + 0.0007, LNG - 0.0001);
        MainActivity home = home();
        ride(home, "5200000001");

        TextView first = (TextView) openSheet(home).getView().findViewById(R.id.tv_unable_to_unlock);
        assertEquals("关锁未结算", first.getText().toString());
        first.performClick();
        idle();
        Intent intent = opened(home, LockNoStopActivity.class);
        // The bike number reaches the report screen as the bicycleNumber extra and is shown there.
        assertEquals("5200000001", intent.getStringExtra("bicycleNumber"));
        assertTrue(shows(start(LockNoStopActivity.class, intent), "单车编号: 5200000001"));
    }
}
