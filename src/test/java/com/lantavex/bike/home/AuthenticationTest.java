/*
 * Walks the sign-up screen AuthenTicationActivity through its steps: phone and SMS code, deposit
 * by Alipay or WeChat, Chinese or foreign identity check, and a final step. The step shown is
 * chosen from the saved deposit and real-name statuses, and the screen's title tells which step is
 * current. Tests compare that title with values in SharedPreferencesUtils and records on SERVER.
 * Several tests close the screen while a request is still in flight, to show the reply still
 * updates the saved sign-in. The helpers at the end either sign in through the real code path or
 * seed the statuses directly.
 */
package com.lantavex.bike.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.lantavex.bike.api.BikeApi;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.AccountTestBase;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.home.activity.AuthenTicationActivity;
import com.lantavex.bike.home.fragment.ForeignCertificationFragment;
import com.lantavex.bike.menu.activity.PersonalInformationActivity;
import com.lantavex.bike.server.BikeServer;
import com.lantavex.bike.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Sign-up in AuthenTicationActivity: phone and SMS code, deposit, real name, done. */
public class AuthenticationTest extends AccountTestBase {

    @Test
    public void newPhoneSignsUpWithSmsCodeAndInviteCode() {
        // The inviter must exist first, so that the invite code typed below counts against a real
        // account.
        BikeServer.User inviter = SERVER.addUser(newPhone());
        String phone = newPhone();
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        assertEquals("认证", title(auth));

        type(auth, R.id.et_phone, phone);
        tap(auth, R.id.tv_get_code);
        // Reaching 59S shows the countdown has ticked, and while it runs the button is not
        // clickable, which blocks a second request.
        waitUntil(() -> text(auth, R.id.tv_get_code).equals("59S"));
        assertFalse(auth.findViewById(R.id.tv_get_code).isClickable());

        // The code is read from the server's record of the last SMS for this phone, so it is the
        // one this request produced.
        type(auth, R.id.et_code, SERVER.lastCode(phone));
        type(auth, R.id.et_ride_tickets, inviter.phone);
        tap(auth, R.id.bt_next);
        // user_id reads -1 until sign-in stores the account, so this waits for the reply to be
        // handled.
        waitUntil(() -> SharedPreferencesUtils.getInt("user_id") != -1);

        BikeServer.User user = SERVER.user(phone);
        assertEquals(user.id, SharedPreferencesUtils.getInt("user_id"));
        assertEquals(phone, SharedPreferencesUtils.getString("user_phone"));
        // A new account lands with deposit status 1, which is why the title has moved on to the
        // deposit step.
        assertEquals(1, SharedPreferencesUtils.getInt("user_deposit_status"));
        // The invite code was the inviter's phone, so the inviter's invite count rises from 0 to
        // 1.
        assertEquals(1, inviter.invCount);
        // Sign-in also sends the push registration ID to the server, sets the phone as the push
        // alias and records that in IsSettingAlias.
        assertEquals(JPushInterface.getRegistrationID(app), user.registrationId);
        assertEquals(phone, JPushInterface.getAlias());
        assertTrue(SharedPreferencesUtils.getBoolean("IsSettingAlias"));
        assertEquals("缴纳押金", title(auth));
    }
    @Test
    public void signInChecksPhoneAndCodeBeforeAskingTheServer() {
        String phone = newPhone();
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        // Seven digits fail the local phone check, so the countdown never starts and the button
        // stays clickable.
        type(auth, R.id.et_phone, "1380000");
        tap(auth, R.id.tv_get_code);
        assertToast("手机格式不正确");
        assertTrue(auth.findViewById(R.id.tv_get_code).isClickable());
        // Next checks the phone as well, with its own message.
        tap(auth, R.id.bt_next);
        assertToast("原手机格式不正确");

        type(auth, R.id.et_phone, phone);
        tap(auth, R.id.bt_next);
        assertToast("请输入验证码");
        // A well-formed but wrong code passes the local checks and is refused by the server; no
        // account is made and the step stays on phone entry.
        type(auth, R.id.et_code, "000000");
        tap(auth, R.id.bt_next);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertNull(SERVER.user(phone));
        assertEquals(-1, SharedPreferencesUtils.getInt("user_id"));
        assertEquals("认证", title(auth));
    }

    @Test
    public void failedCodeCanBeAskedAgainAndLeavingMidRequestKeepsTheSignIn() {
        String phone = newPhone();
        // A controller is used instead of start, so that leave can pause, stop and destroy the
        // screen by hand.
        ActivityController<AuthenTicationActivity> screen = Robolectric.buildActivity(AuthenTicationActivity.class).setup();
        type(screen.get(), R.id.et_phone, phone);
        // Pending work runs first, so the broken reply goes to the code request below.
        settle();
        SERVER.breakNextReply("<html>502 Bad Gateway</html>");
        tap(screen.get(), R.id.tv_get_code);
        // After the parse error the button is clickable again, so the same phone can ask for a new
        // code.
        waitUntil(() -> BikeApi.PARSE_ERROR_MESSAGE.equals(toast()));
        assertTrue(screen.get().findViewById(R.id.tv_get_code).isClickable());
        // This second request is left in flight as the screen closes, and its code must still be
        // on the server for the next screen to read.
        screen.get().findViewById(R.id.tv_get_code).performClick();
        leave(screen);

        screen = Robolectric.buildActivity(AuthenTicationActivity.class).setup();
        type(screen.get(), R.id.et_phone, phone);
        type(screen.get(), R.id.et_code, SERVER.lastCode(phone));
        // Sign-in is also left mid-request; the saved user_id shows the reply was handled after
        // the screen was destroyed.
        screen.get().findViewById(R.id.bt_next).performClick();
        leave(screen);
        assertEquals(SERVER.user(phone).id, SharedPreferencesUtils.getInt("user_id"));
    }

    @Test
    public void knownUserSignInGoesOnFromWhatTheAccountLacks() {
        BikeServer.User unverified = SERVER.addUser(newPhone());
        // An account with real-name status 1 keeps the screen open on the real-name step. An
        // account with a name is complete, so the screen finishes with RESULT_OK and saves status
        // 3 and the name.
        unverified.realNameAuthStatus = 1;
        AuthenTicationActivity auth = signInAs(unverified.phone);
        assertEquals("实名认证", title(auth));
        assertFalse(auth.isFinishing());

        BikeServer.User verified = SERVER.addUser(newPhone());
        verified.name = "王小川";
        AuthenTicationActivity ready = signInAs(verified.phone);
        assertTrue(ready.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ready).getResultCode());
        assertEquals(3, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        assertEquals("王小川", SharedPreferencesUtils.getString("user_name"));
    }

    @Test
    public void firstStepFollowsTheSavedStatuses() {
        // With nothing saved, the screen opens on the phone step. Worked cases: deposit 1 with
        // real-name 1 opens the deposit step. Deposit 2 with real-name 1 opens the real-name step.
        // Deposit 2 with real-name 3 shows no step. Deposit 1 with real-name 3 falls back to the
        // phone step, and 4 with 2 to the deposit step.
        assertEquals("认证", title(start(AuthenTicationActivity.class)));
        assertEquals("缴纳押金", firstStep(1, 1));
        assertEquals("认证", firstStep(1, 3));
        assertEquals("实名认证", firstStep(2, 1));
        assertEquals("缴纳押金", firstStep(4, 2));
        assertNull(firstStep(2, 3));
    }

    @Test
    public void depositIsPaidWithAlipayOnlyWhenAlipayPays() {
        signIn(1, 1);
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        assertEquals("缴纳押金", title(auth));
        // The amount comes from the server, so the test waits for it to show before paying.
        waitUntil(() -> shows(auth, "99元"));
        tap(auth, R.id.bt_deposit_recharge);
        // Paying with no method chosen is refused with a toast.
        assertToast("请选择充值方式");
        tap(auth, R.id.layout_alipay);
        tap(auth, R.id.bt_deposit_recharge);
        // Alipay that is not installed is refused locally, before any order is made.
        assertToast("请先安装支付宝！或选择其他支付方式！");

        installAlipay();
        tap(auth, R.id.bt_deposit_recharge);
        // A PayTask not yet told to pay reports failure, and both the saved status and the step
        // stay as they were.
        waitUntil(() -> "支付失败".equals(toast()));
        assertEquals(1, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals("缴纳押金", title(auth));

        // From here PayTask reports success, so the deposit status becomes 2 and the real-name
        // step follows.
        PayTask.setPaidForTest(true);
        tap(auth, R.id.bt_deposit_recharge);
        waitUntil(() -> "支付成功".equals(toast()));
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals("实名认证", title(auth));
    }

    @Test
    public void depositIsPaidWithWeChatThroughItsResultScreen() {
        BikeServer.User user = signIn(1, 1);
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        waitUntil(() -> shows(auth, "99元"));
        tap(auth, R.id.layout_wechat_pay);
        tap(auth, R.id.bt_deposit_recharge);
        assertToast("请先安装微信！或选择其他支付方式！");

        // WeChat payment passes through WXPayEntryActivity, which finishes at once; the status
        // changes only after the main looper runs what it posted.
        WXAPIFactory.setPaidForTest(true);
        tap(auth, R.id.bt_deposit_recharge);
        WXPayEntryActivity weChat = nextScreen(auth, WXPayEntryActivity.class);
        assertTrue(weChat.isFinishing());
        idle();
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals("实名认证", title(auth));
        // The server has recorded a pay order for this phone.
        assertNotNull(SERVER.lastPayOrder(user.phone));
    }

    @Test
    public void realNameIsVerifiedWithAnIdNumber() {
        // signIn(2, 1) seeds a paid deposit with the real name missing, so the screen opens on the
        // real-name step.
        BikeServer.User user = signIn(2, 1);
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        assertEquals("实名认证", title(auth));
        tap(auth, R.id.bt_get);
        assertToast("请输入名字");
        type(auth, R.id.et_name, "王小川");
        tap(auth, R.id.bt_get);
        assertToast("请输入身份证号码");
        // The short number passes the empty check but is refused asynchronously, hence the wait,
        // and the step stays the same.
        type(auth, R.id.et_card_number, "51010");
        tap(auth, R.id.bt_get);
        waitUntil(() -> "身份证号码格式不正确".equals(toast()));
        assertEquals("实名认证", title(auth));

        type(auth, R.id.et_card_number, "51010719900307123X");
        tap(auth, R.id.bt_get);
        waitUntil(() -> "认证成功".equals(toast()));
        // Success moves to the final step and saves status 3. It leaves the deposit status at 2,
        // stores the number on the server record, and makes the name show in
        // PersonalInformationActivity.
        assertEquals("立即用车", title(auth));
        assertEquals(3, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals("51010719900307123X", user.idCardNo);
        assertEquals("王小川", text(start(PersonalInformationActivity.class), R.id.tv_name));
    }

    @Test
    public void foreignUserSendsIdPhotosForReview() throws Exception {
        BikeServer.User user = signIn(2, 1);
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        // The foreign form is a fragment found by its class-name tag, and its views are read from
        // that fragment rather than from the activity.
        tap(auth, R.id.tv_go_forreign_certification);
        assertEquals("外籍认证", title(auth));
        View form = auth.getSupportFragmentManager().findFragmentByTag(ForeignCertificationFragment.class.getName()).getView();
        // Fields are checked in order: name first, then the hand-held photo, then the front photo;
        // each tap reports the first one missing.
        tap(form.findViewById(R.id.bt_get));
        assertToast("请输入名字（Name）");
        type(form, R.id.et_name, "John Smith");
        type(form, R.id.et_certificate, "E12345678");
        type(form, R.id.et_nationality, "UK");
        tap(form.findViewById(R.id.bt_get));
        assertToast("请选择身份证照片");
        pickPhoto(auth, form.findViewById(R.id.layout_hand_certificate), photo("hand.jpg"));
        tap(form.findViewById(R.id.bt_get));
        assertToast("请选择身份证正面照片");
        pickPhoto(auth, form.findViewById(R.id.layout_positive_document), photo("front.jpg"));

        tap(form.findViewById(R.id.bt_get));
        // Sending ends the screen with RESULT_OK and status 2, both locally and on the server, and
        // the last report carries both photos.
        waitUntil(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals(2, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        assertEquals(2, user.realNameAuthStatus);
        assertEquals("UK", user.nationality);
        BikeServer.Report sent = SERVER.reports.get(SERVER.reports.size() - 1);
        assertEquals("realNameAuthentication", sent.action);
        assertEquals(2, sent.photos.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foreignFormShowsAFailedPhotoAndKeepsTheReviewWhenLeftMidUpload() throws Exception {
        BikeServer.User user = signIn(2, 1);
        ActivityController<AuthenTicationActivity> screen = Robolectric.buildActivity(AuthenTicationActivity.class).setup();
        AuthenTicationActivity auth = screen.get();
        tap(auth, R.id.tv_go_forreign_certification);
        View form = auth.getSupportFragmentManager().findFragmentByTag(ForeignCertificationFragment.class.getName()).getView();
        type(form, R.id.et_name, "John Smith");
        type(form, R.id.et_certificate, "E12345678");
        type(form, R.id.et_nationality, "UK");
        File hand = photo("hand.jpg");
        pickPhoto(auth, form.findViewById(R.id.layout_hand_certificate), hand);
        pickPhoto(auth, form.findViewById(R.id.layout_positive_document), photo("front.jpg"));
        // Deleting the picked file makes compression fail at send time; the form shows the error
        // and leaves no progress dialog showing.
        assertTrue(hand.delete());
        tap(form.findViewById(R.id.bt_get));
        assertToast("压缩图片失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pickPhoto(auth, form.findViewById(R.id.layout_hand_certificate), photo("hand.jpg"));
        tap(form.findViewById(R.id.bt_get));
        // The resend is left in flight, yet status 2 is saved locally and on the server after the
        // screen is gone.
        leave(screen);
        assertEquals(2, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        assertEquals(2, user.realNameAuthStatus);
    }

    @Test
    public void finishedSignUpHidesTheHomeBanner() {
        signIn(2, 1);
        MainActivity home = start(MainActivity.class);
        // The home screen shows its banner while the real name is missing.
        assertTrue(shows(home, "你还没有认证,请先认证"));
        home.findViewById(R.id.tv_authentication).performClick();
        // The intent is peeked rather than taken, and it is kept so the sign-up result can be
        // handed back to home below.
        Intent opened = shadowOf(home).peekNextStartedActivity();
        AuthenTicationActivity auth = nextScreen(home, AuthenTicationActivity.class);
        type(auth, R.id.et_name, "李四");
        type(auth, R.id.et_card_number, "510107199003071234");
        tap(auth, R.id.bt_get);
        waitUntil(() -> "立即用车".equals(title(auth)));

        tap(auth, R.id.bt_complete);
        assertTrue(auth.isFinishing());
        // The result is passed to home by hand; once home handles it, the banner is hidden.
        shadowOf(home).receiveResult(opened, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
        assertFalse(home.findViewById(R.id.layout_whether_authentication).isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** Goes back out of the sign-up screen while its request is on its way, then lets the reply land. */
    private static void leave(ActivityController<AuthenTicationActivity> screen) {
        // Back is pressed before the lifecycle calls, so the screen closes the way a user leaves
        // it; settle then lets the pending reply run.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        settle();
    }

    private AuthenTicationActivity signInAs(String phone) {
        // Clearing first drops any earlier sign-in, so user_id reads -1 until this one lands.
        SharedPreferencesUtils.clear();
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        type(auth, R.id.et_phone, phone);
        tap(auth, R.id.tv_get_code);
        // The code exists only once the server has handled the request.
        waitUntil(() -> SERVER.lastCode(phone) != null);
        type(auth, R.id.et_code, SERVER.lastCode(phone));
        tap(auth, R.id.bt_next);
        waitUntil(() -> SharedPreferencesUtils.getInt("user_id") != -1);
        return auth;
    }

    /** The title of the step the host opens with for the saved statuses (null when it shows none). */
    private String firstStep(int depositStatus, int realNameStatus) {
        SharedPreferencesUtils.putInt("user_deposit_status", depositStatus);
        SharedPreferencesUtils.putInt("user_real_name_auth_status", realNameStatus);
        AuthenTicationActivity auth = start(AuthenTicationActivity.class);
        // An empty container means no step fragment was added, which is returned as null.
        return ((ViewGroup) auth.findViewById(R.id.fl_container)).getChildCount() == 0 ? null : title(auth);
    }
}
