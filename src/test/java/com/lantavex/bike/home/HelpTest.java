/*
 * Covers the help centre reached from the sheet's other-questions row. It shows the user's last
 * trip, links to four question pages by ApiUrls type, and leads to trip help. From trip help,
 * another problem is reported to the server with the bike number and text and no photos. From the
 * trip list, an earlier trip's help leads to a fault report prefilled with that bike. With no trip
 * at all, the reports ask the user to scan.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.ServiceTestBase;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.home.activity.FaultFindingActivity;
import com.lantavex.bike.home.activity.HelpActivity;
import com.lantavex.bike.home.activity.OtherActivity;
import com.lantavex.bike.home.activity.OtherQuestionsActivity;
import com.lantavex.bike.home.activity.TripProblemActivity;
import com.lantavex.bike.menu.activity.MyTripsActivity;
import com.lantavex.bike.server.BikeServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The help centre of the customer-service sheet, help about a past trip, another problem. */
public class HelpTest extends ServiceTestBase {

    @Test
    public void helpCentreShowsTheLastTripAndTheQuestionPages() {
        BikeServer.User user = signIn();
        // pastRide gives the account a finished trip, which the help centre shows as the last
        // trip.
        pastRide(user, "LX30001");
        OtherQuestionsActivity help = helpCentre();
        assertTrue(shows(help, "单车编号 LX30001"));
        // Only the start of each time is matched, so the exact time of the ride does not matter.
        assertTrue(shows(help, "开始时间 20"));
        assertTrue(shows(help, "结束时间 20"));

        // Each row is checked against the page type and title it must open.
        page(help, R.id.rl_register_login, ApiUrls.PAGE_URL_TYPE_10, "注册与登录");
        page(help, R.id.rl_deposit, ApiUrls.PAGE_URL_TYPE_11, "车费与押金");
        page(help, R.id.rl_credit, ApiUrls.PAGE_URL_TYPE_12, "信用问题");
        page(help, R.id.rl_return, ApiUrls.PAGE_URL_TYPE_13, "还车相关");
        help.findViewById(R.id.tv_help).performClick();
        HelpActivity trip = nextScreen(help, HelpActivity.class);
        assertTrue(shows(trip, "单车编号 LX30001"));
    }

    @Test
    public void otherProblemOfTheLastTripIsReported() {
        BikeServer.User user = signIn();
        pastRide(user, "LX30002");
        OtherQuestionsActivity help = helpCentre();
        help.findViewById(R.id.tv_help).performClick();
        HelpActivity trip = nextScreen(help, HelpActivity.class);
        trip.findViewById(R.id.rl_other).performClick();
        OtherActivity report = nextScreen(trip, OtherActivity.class);
        // The report form is prefilled with the trip's bike number and offers to scan or enter
        // another.
        assertTrue(shows(report, "LX30002\n重新扫描或输入"));

        ((EditText) report.findViewById(R.id.et_describe)).setText("车上有广告贴纸");
        report.findViewById(R.id.bt_confirm).performClick();
        // The form finishes only after the server accepts the report, and the toast confirms the
        // submission.
        waitUntil(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        BikeServer.Report sent = lastReport();
        assertEquals("otherPro", sent.action);
        assertEquals("LX30002", sent.params.get("bicycleNumber"));
        assertEquals("车上有广告贴纸", sent.params.get("describe"));
        // No photos were added, so the report carries none.
        assertEquals(0, sent.photos.size());
    }

    @Test
    public void helpAboutAnEarlierTripLeadsToItsFaultReport() {
        BikeServer.User user = signIn();
        pastRide(user, "LX30003");
        pastRide(user, "LX30004");
        OtherQuestionsActivity help = helpCentre();
        help.findViewById(R.id.rl_history).performClick();
        MyTripsActivity trips = nextScreen(help, MyTripsActivity.class);
        RecyclerView list = (RecyclerView) trips.findViewById(R.id.mRecyclerView);
        // The rows load from the server, so the test waits until the two trips yield four list
        // items.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Frames are run so the rows are laid out before their text is searched and one is tapped.
        frames();
        assertTrue(shows(trips, "骑行记录"));
        assertTrue(shows(trips, "自行车编号：LX30003"));

        // Row 2 belongs to the earlier trip, LX30003, as the screen it opens shows.
        tapRow(list, 2);
        TripProblemActivity problem = nextScreen(trips, TripProblemActivity.class);
        assertTrue(shows(problem, "单车编号 LX30003"));
        problem.findViewById(R.id.rl_fault).performClick();
        FaultFindingActivity report = nextScreen(problem, FaultFindingActivity.class);
        assertTrue(shows(report, "LX30003\n重新扫描或输入"));
    }

    @Test
    public void tripHelpWithoutATripLetsTheReportsScanTheBike() {
        // Started directly with no trip in its intent, so the fault report has no bike and asks
        // for a scan.
        TripProblemActivity problem = start(TripProblemActivity.class);
        problem.findViewById(R.id.rl_fault).performClick();
        FaultFindingActivity fault = nextScreen(problem, FaultFindingActivity.class);
        assertTrue(shows(fault, app.getString(R.string.go_scan_qr_code)));
        // The other-problem report also opens without a trip.
        problem.findViewById(R.id.rl_other).performClick();
        nextScreen(problem, OtherActivity.class);
    }

    /**
     * Opens the help centre from the home sheet and waits for the last-trip block, which shows
     * once its data has loaded.
     */
    private OtherQuestionsActivity helpCentre() {
        MainActivity home = start(MainActivity.class);
        OtherQuestionsActivity help = serviceRow(home, R.id.tv_other_questions, OtherQuestionsActivity.class);
        waitUntil(() -> help.findViewById(R.id.last_stroke).isShown());
        return help;
    }
}
