/*
 * Drives the side drawer's account screens under Robolectric against BikeServer. Each test seeds
 * an account with signIn, edits the server's User where it needs other figures, and then checks
 * that a change reaches both that User and SharedPreferencesUtils. Screens are chained with
 * nextScreen. Where a child screen returns a result, the Intent that opened it is peeked first and
 * the result is passed back by hand with receiveResult. settledDrawer, header and masked are
 * shared by the tests to read the drawer's final state, its header view and the masked phone
 * format.
 */
package com.lantavex.bike.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.AccountTestBase;
import com.lantavex.bike.MainActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.home.activity.AuthenTicationActivity;
import com.lantavex.bike.menu.activity.CheckPhoneNumberActivity;
import com.lantavex.bike.menu.activity.MoreActivity;
import com.lantavex.bike.menu.activity.PersonalInformationActivity;
import com.lantavex.bike.menu.other.activity.NickNameActivity;
import com.lantavex.bike.menu.other.activity.PhoneNumberActivity;
import com.lantavex.bike.server.BikeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The account in the side drawer: profile summary, nickname and avatar, phone number, log out. */
public class ProfileTest extends AccountTestBase {

    @Test
    public void drawerShowsTheProfileSummary() {
        // The server's User is edited after signIn but before MainActivity starts, so the header
        // shows these figures; 12.5 is shown with two decimals, as "12.50元".
        BikeServer.User user = signIn();
        user.balance = 12.5;
        user.creditScore = 95;
        MainActivity home = start(MainActivity.class);
        tap(home, R.id.iv_menu);
        View header = header(home);
        // The header is filled after the tap, so the test waits on one field and asserts the
        // others only once it has landed.
        waitUntil(() -> text(header, R.id.tv_wallet_number).equals("12.50元"));
        assertEquals("95分", text(header, R.id.tv_letter_number));
        assertEquals(user.nickName, text(header, R.id.tv_name));
        assertEquals(masked(user.phone), text(header, R.id.tv_phone_number));
        // This account has taken no rides, so the total distance reads zero with two decimals.
        assertEquals("0.00", text(header, R.id.tv_total_distance));
        // isDrawerOpen is read through settledDrawer, so that the slide has finished.
        assertTrue(settledDrawer(home).isDrawerOpen(Gravity.START));
    }

    @Test
    public void menuOfAGuestOpensSignUp() {
        // Without signIn there is no account, so the menu button leads to AuthenTicationActivity
        // rather than the drawer.
        MainActivity home = start(MainActivity.class);
        tap(home, R.id.iv_menu);
        nextScreen(home, AuthenTicationActivity.class);
    }

    @Test
    public void nicknameAndAvatarAreChanged() throws Exception {
        BikeServer.User user = signIn();
        MainActivity home = start(MainActivity.class);
        tapDrawerRow(home, R.id.layout_head_view);
        PersonalInformationActivity info = nextScreen(home, PersonalInformationActivity.class);
        assertEquals(user.nickName, text(info, R.id.tv_nickname));
        assertEquals("已认证", text(info, R.id.tv_authentication));

        tap(info, R.id.layout_nick_name);
        // The Intent is peeked before nextScreen consumes it, because receiveResult needs the
        // exact Intent that started NickNameActivity.
        Intent opened = shadowOf(info).peekNextStartedActivity();
        NickNameActivity nick = nextScreen(info, NickNameActivity.class);
        assertEquals(user.nickName, text(nick, R.id.et_nick_name));
        type(nick, R.id.et_nick_name, "骑手小王");
        tap(rightButton(nick));
        assertTrue(nick.isFinishing());
        // The preference and the toast are awaited only after the result reaches info.
        shadowOf(info).receiveResult(opened, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        waitUntil(() -> "骑手小王".equals(SharedPreferencesUtils.getString("user_nickname")));
        assertToast("修改成功");
        // The new name must appear in three places: the server's User, the preference and the info
        // screen.
        assertEquals("骑手小王", user.nickName);
        assertEquals("骑手小王", text(info, R.id.tv_nickname));

        // pickPhoto answers the avatar row with a photo file. The upload then sets user_head_url
        // to the server's headPortraitUrl, and the nickname must stay unchanged afterwards.
        pickPhoto(info, info.findViewById(R.id.layout_head_img), photo("me.jpg"));
        waitUntil(() -> !SharedPreferencesUtils.getString("user_head_url").isEmpty());
        assertEquals(user.headPortraitUrl, SharedPreferencesUtils.getString("user_head_url"));
        assertEquals("骑手小王", user.nickName);
    }

    @Test
    public void phoneNumberIsChangedWithACodeSentToTheNewNumber() {
        BikeServer.User user = signIn();
        String oldPhone = user.phone;
        String newPhone = newPhone();
        // A controller is used instead of start, so the test can pause and resume the screen at
        // the end.
        ActivityController<PersonalInformationActivity> controller = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        PersonalInformationActivity info = controller.get();
        tap(info, R.id.layout_phone);
        PhoneNumberActivity number = nextScreen(info, PhoneNumberActivity.class);
        assertTrue(shows(number, masked(oldPhone)));
        tap(number, R.id.bt_change_phone);
        // The Intent is peeked before nextScreen, for the receiveResult call further down.
        Intent opened = shadowOf(number).peekNextStartedActivity();
        CheckPhoneNumberActivity change = nextScreen(number, CheckPhoneNumberActivity.class);
        assertEquals("修改手机号", title(change));

        type(change, R.id.et_original_cell_phone, oldPhone);
        type(change, R.id.et_new_phone, newPhone);
        tap(change, R.id.tv_get_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
        // Right after a code request, the code button shows a countdown, reading 59S here.
        assertEquals("59S", text(change, R.id.tv_get_code));
        // The code is looked up by the new number, so only a code sent to that number is accepted.
        type(change, R.id.et_code, SERVER.lastCode(newPhone));
        tap(change, R.id.bt_confirm);
        waitUntil(change::isFinishing);
        assertToast("手机号修改成功");
        assertEquals(newPhone, SharedPreferencesUtils.getString("user_phone"));
        // After the change, the deposit status is 1 both locally and on the server; signIn's
        // default account starts at 2, as the checks on failure show.
        assertEquals(1, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals(newPhone, user.phone);
        assertEquals(1, user.depositStatus);

        shadowOf(number).receiveResult(opened, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(number.isFinishing());
        // The info screen is expected to show the new masked number only after this pause and
        // resume.
        controller.pause().resume();
        assertEquals(masked(newPhone), text(info, R.id.tv_phone_number));
    }

    @Test
    public void phoneChangeChecksBothNumbersAndTheCode() {
        BikeServer.User user = signIn();
        CheckPhoneNumberActivity change = start(CheckPhoneNumberActivity.class);
        // The checks run in order. First the original number "123" fails. Then the new number
        // "139" fails on the code button and again, with different wording, on confirm. Then
        // confirm is refused while the code field is empty.
        type(change, R.id.et_original_cell_phone, "123");
        tap(change, R.id.tv_get_code);
        assertToast("原手机格式不正确");
        type(change, R.id.et_original_cell_phone, user.phone);
        type(change, R.id.et_new_phone, "139");
        tap(change, R.id.tv_get_code);
        assertToast("新手机号格式不正确");
        tap(change, R.id.bt_confirm);
        assertToast("新手机格式不正确");
        type(change, R.id.et_new_phone, newPhone());
        tap(change, R.id.bt_confirm);
        assertToast("请输入验证码");
        // The code "000000" is rejected by the server after a reply, hence waitUntil; the phone
        // and the deposit status (2) stay unchanged.
        type(change, R.id.et_code, "000000");
        tap(change, R.id.bt_confirm);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals(user.phone, SharedPreferencesUtils.getString("user_phone"));
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
    }

    @Test
    public void logOutForgetsTheAccountAndHomeAsksToSignUp() {
        signIn();
        MainActivity home = start(MainActivity.class);
        // After signIn, the home screen's authentication prompt is hidden; after logging out, the
        // prompt's text is shown.
        assertFalse(home.findViewById(R.id.layout_whether_authentication).isShown());
        tap(home, R.id.iv_menu);
        assertTrue(settledDrawer(home).isDrawerOpen(Gravity.START));
        tap(header(home).findViewById(R.id.layout_more));
        MoreActivity more = nextScreen(home, MoreActivity.class);
        tap(more, R.id.bt_exit_login);
        // Cancelling the dialog keeps the More screen open and leaves user_id set.
        tapDialogButton("取消");
        assertFalse(more.isFinishing());
        assertTrue(SharedPreferencesUtils.getInt("user_id") != -1);

        tap(more, R.id.bt_exit_login);
        tapDialogButton("确定");
        assertTrue(more.isFinishing());
        // After logging out, user_id reads -1 and user_phone reads an empty string.
        assertEquals(-1, SharedPreferencesUtils.getInt("user_id"));
        assertEquals("", SharedPreferencesUtils.getString("user_phone"));
        // The home screen, still open behind More, now shows the prompt with its drawer closed.
        assertTrue(shows(home, "你还没有认证,请先认证"));
        assertFalse(settledDrawer(home).isDrawerOpen(Gravity.START));
    }

    /** The drawer once its slide has run its time. */
    private static DrawerLayout settledDrawer(MainActivity home) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.dl_main_drawer);
        // Advances the main looper by one second, so the timed steps of the slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll makes the drawer apply the position its slide has reached before
        // isDrawerOpen is read.
        drawer.computeScroll();
        idle();
        return drawer;
    }

    private static View header(MainActivity home) {
        // The header at index 0 of the navigation view holds the profile summary, the wallet
        // figures and the More row.
        return ((NavigationView) home.findViewById(R.id.nv_main_navigation)).getHeaderView(0);
    }

    private static String masked(String phone) {
        // Needs at least seven characters. It keeps the first three and everything from index 7:
        // "12345678901" becomes "123****8901".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
