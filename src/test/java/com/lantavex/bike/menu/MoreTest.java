/*
 * Exercises the drawer's invite and user-guide rows and the More screen against SERVER: share
 * links, the web pages each row opens, feedback with album photos, the dialer, the cache and the
 * version row. The feedback tests share two helpers. albumPhotos() writes photos into the device
 * pictures folder with rising modification times. pickFromAlbum() then taps the last tile of the
 * photo list and chooses the album. albumCount is static, so file names and times keep rising
 * across tests in one run.
 */
package com.lantavex.bike.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.WebViewActivity;
import com.lantavex.bike.R;
import com.lantavex.bike.ServiceTestBase;
import com.lantavex.bike.api.ApiUrls;
import com.lantavex.bike.menu.activity.FeedBackActivity;
import com.lantavex.bike.menu.activity.InviteFriendsActivity;
import com.lantavex.bike.menu.activity.MoreActivity;
import com.lantavex.bike.server.BikeServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** The drawer's invite and guide rows, and the More screen. */
public class MoreTest extends ServiceTestBase {

    @Test
    public void inviteShowsTheRewardAndSharesTheInviteLink() {
        BikeServer.User user = signIn();
        InviteFriendsActivity invite = drawerRow(R.id.layout_invite_friends, InviteFriendsActivity.class);
        // The reward text comes from the server's answer, so the test waits for it instead of
        // checking at once.
        waitUntil(() -> shows(invite, "你将获得2.00元骑行劵奖励"));
        assertTrue(shows(invite, "已成功邀请0人,累计获取收益0.00元"));

        invite.findViewById(R.id.bt_deposit_recharge).performClick();
        idle();
        // Picks the WeChat option in the share dialog. The success toast and the recorded
        // ShareAction then show which platform and which link were shared.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        waitUntil(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        ShareAction shared = ShareAction.getShareHistory().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals(ApiUrls.SHARE_INDEX_URL + "?phone=" + user.phone, shared.getMedia().toUrl());
        // user.shares reaching 1 shows the invite screen reported the share to the server.
        waitUntil(() -> user.shares == 1);

        // The rules row is checked with page() against PAGE_URL_TYPE_8 and its title, as the More
        // rows are below.
        page(invite, R.id.tv_reward_rules, ApiUrls.PAGE_URL_TYPE_8, "奖励规则");
    }

    @Test
    public void userGuideOpensFromTheDrawer() {
        signIn();
        page(drawerRow(R.id.layout_user_guide, WebViewActivity.class), ApiUrls.PAGE_URL_TYPE_1, "用户指南");
    }

    @Test
    public void moreOpensTheAgreementsAndInfoPages() {
        signIn();
        MoreActivity more = drawerRow(R.id.layout_more, MoreActivity.class);
        WebViewActivity agreement = page(more, R.id.layout_user_agreement, ApiUrls.PAGE_URL_TYPE_2, "用户协议");
        // The loading sign shows while the browser loads the page.
        WebView view = (WebView) agreement.findViewById(R.id.webView);
        // The WebViewClient callbacks are called by hand because no real page load happens in the
        // test.
        shadowOf(view).getWebViewClient().onPageStarted(view, ApiUrls.PAGE_URL_TYPE_2, null);
        assertTrue(agreement.findViewById(R.id.ll_loading).isShown());
        shadowOf(view).getWebViewClient().onPageFinished(view, ApiUrls.PAGE_URL_TYPE_2);
        assertFalse(agreement.findViewById(R.id.ll_loading).isShown());
        page(more, R.id.layout_deposit_note, ApiUrls.PAGE_URL_TYPE_3, "押金说明");
        page(more, R.id.layout_charge_agreement, ApiUrls.PAGE_URL_TYPE_4, "充值协议");
        page(more, R.id.layout_about_us, ApiUrls.PAGE_URL_TYPE_5, "关于我们");
    }

    @Test
    public void feedbackIsSentWithAlbumPhotos() throws Exception {
        BikeServer.User user = signIn();
        albumPhotos(2);
        FeedBackActivity feedback = feedback();
        // The counter starts at 200. The eight-character text leaves 192.
        assertTrue(shows(feedback, "还可输入200字"));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望多投放一些车");
        assertTrue(shows(feedback, "还可输入192字"));
        RecyclerView photos = (RecyclerView) feedback.findViewById(R.id.mRecyclerView);
        pickFromAlbum(photos);
        // Two album photos plus the add tile make three items.
        assertEquals(3, photos.getAdapter().getItemCount());

        tap(feedback.getWindow().getDecorView(), "提交");
        waitUntil(feedback::isFinishing);
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        BikeServer.Report sent = lastReport();
        assertEquals("feedBack", sent.action);
        assertEquals(String.valueOf(user.id), sent.params.get("userId"));
        assertEquals("希望多投放一些车", sent.params.get("feedbackContent"));
        // Two photos rather than three items are sent: the add tile is not part of the report.
        assertEquals(2, sent.photos.size());
    }

    /** A photo that cannot be read (real image decoding) stops the sending and closes the loading dialog. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithAnUnreadablePhotoClosesItsDialog() throws Exception {
        signIn();
        albumPhotos(1);
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Overwrites the newest photo, IMG_ with the current albumCount, with three bytes that are
        // not an image. NATIVE graphics mode makes the decoding real, so the compression fails.
        Files.write(new File(album, "IMG_" + albumCount + ".jpg").toPath(), new byte[]{1, 2, 3});
        FeedBackActivity feedback = feedback();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("照片打不开");
        pickFromAlbum((RecyclerView) feedback.findViewById(R.id.mRecyclerView));
        tap(feedback.getWindow().getDecorView(), "提交");
        // The toast is checked with no wait, so the failure is already reported right after the
        // tap.
        assertEquals("压缩图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
    }

    /** Feedback needs text; at most five photos: the add tile goes at five and comes back on a delete. */
    @Test
    public void feedbackNeedsTextAndTakesAtMostFivePhotos() throws Exception {
        signIn();
        albumPhotos(3);
        FeedBackActivity feedback = feedback();
        tap(feedback.getWindow().getDecorView(), "提交");
        // Submitting with no text is refused with a toast, and the screen stays open.
        assertEquals("请输入内容信息", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        RecyclerView photos = (RecyclerView) feedback.findViewById(R.id.mRecyclerView);
        pickFromAlbum(photos);
        // Three photos plus the add tile make four. After four more photos are written, the pick
        // leaves five items: the cap of five photos, with the add tile gone.
        assertEquals(4, photos.getAdapter().getItemCount());
        albumPhotos(4);
        pickFromAlbum(photos);
        assertEquals(5, photos.getAdapter().getItemCount());

        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        idle();
        // Deleting one of five photos leaves four and brings the add tile back, so the count stays
        // at five. The report then carries four photos.
        assertEquals(5, photos.getAdapter().getItemCount());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("照片太多了");
        tap(feedback.getWindow().getDecorView(), "提交");
        waitUntil(feedback::isFinishing);
        assertEquals(4, lastReport().photos.size());
    }

    @Test
    public void callingCustomServiceOpensTheDialer() {
        signIn();
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        // A dialer activity with an ACTION_DIAL tel: filter is registered because
        // checkActivities(true) makes startActivity fail for an intent that no activity resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        MoreActivity more = drawerRow(R.id.layout_more, MoreActivity.class);
        shadowOf(app).checkActivities(true);

        more.findViewById(R.id.layout_call_custom_service).performClick();
        Intent call = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01000000000", call.getDataString());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        signIn();
        File cached = new File(app.getCacheDir(), "pictures.bin");
        try (OutputStream out = new FileOutputStream(cached)) {
            // Writes 1,500,000 zero bytes. The shown size must equal Formatter's text for the
            // file's length, and after clearing, Formatter's text for 0.
            out.write(new byte[1500000]);
        }
        MoreActivity more = drawerRow(R.id.layout_more, MoreActivity.class);
        TextView cache = (TextView) more.findViewById(R.id.tv_cache);
        assertEquals(Formatter.formatFileSize(app, cached.length()), cache.getText().toString());

        more.findViewById(R.id.layout_clear_cache).performClick();
        waitUntil(() -> cache.getText().toString().equals(Formatter.formatFileSize(app, 0)));
        assertFalse(cached.exists());
    }

    @Test
    public void versionIsShownAndItsRowStaysPut() {
        signIn();
        MoreActivity more = drawerRow(R.id.layout_more, MoreActivity.class);
        assertEquals("V1.0", ((TextView) more.findViewById(R.id.tv_current_version)).getText().toString());
        more.findViewById(R.id.layout_current_version).performClick();
        idle();
        // The version row starts nothing and leaves the screen open.
        assertNull(shadowOf(more).getNextStartedActivity());
        assertFalse(more.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private FeedBackActivity feedback() {
        // Every feedback test reaches the screen through the drawer's More row.
        MoreActivity more = drawerRow(R.id.layout_more, MoreActivity.class);
        more.findViewById(R.id.layout_feedback).performClick();
        return nextScreen(more, FeedBackActivity.class);
    }

    /** Taps the add tile (the last one) and chooses the album in the photo dialog. */
    private static void pickFromAlbum(RecyclerView photos) {
        // The add tile sits last, hence itemCount - 1.
        tapRow(photos, photos.getAdapter().getItemCount() - 1);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_select_photo).performClick();
        idle();
        frames();
    }

    private static int albumCount;

    /** Count new photos in the device's pictures folder, newer than those already there. */
    private void albumPhotos(int count) throws Exception {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs lets the first write succeed when the pictures folder does not exist yet.
        album.mkdirs();
        for (int i = 0; i < count; i++) {
            File photo = cameraPhoto(new File(album, "IMG_" + (++albumCount) + ".jpg"));
            // Each photo's time is 1000 ms after the one before it, taken from the running count.
            // For example, the third photo overall gets 1500000003000, so newer files sort later
            // by time.
            photo.setLastModified(1500000000000L + albumCount * 1000L);
        }
    }
}
