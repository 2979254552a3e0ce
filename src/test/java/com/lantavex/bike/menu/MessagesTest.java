/*
 * Opens the message centre from the drawer and checks both of its ViewPager tabs: platform
 * announcements on page 0 and the signed-in user's system messages on page 1, both filled from
 * SERVER. list() reaches the RecyclerView inside each tab's fragment. Every wait counts one
 * adapter item beyond the data, so itemCount > 1 means at least one entry has arrived.
 */
package com.lantavex.bike.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.lantavex.bike.R;
import com.lantavex.bike.ServiceTestBase;
import com.lantavex.bike.menu.activity.MessageCenterActivity;
import com.lantavex.bike.menu.activity.NoticeDetailActivity;
import com.lantavex.bike.server.BikeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The message centre of the drawer: platform announcements and system messages. */
public class MessagesTest extends ServiceTestBase {

    @Test
    public void announcementOpensItsDetail() {
        signIn();
        String details = SERVER.url() + "/notice/7.html";
        SERVER.addAnnouncement("七月骑行季", SERVER.url() + "/notice/7.png", details);
        MessageCenterActivity center = drawerRow(R.id.layout_message_center, MessageCenterActivity.class);
        assertTrue(shows(center, "消息中心"));
        assertTrue(shows(center, "平台公告"));
        RecyclerView notices = list(center, 0);
        waitUntil(() -> notices.getAdapter().getItemCount() > 1);
        // frames() runs before the text check so the loaded rows are drawn when shows() looks for
        // them.
        frames();
        assertTrue(shows(center, "七月骑行季"));

        tapRow(notices, 0);
        NoticeDetailActivity detail = nextScreen(center, NoticeDetailActivity.class);
        assertTrue(shows(detail, "公告详情"));
        assertTrue(shows(detail, "七月骑行季"));
        assertEquals(details, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        // The detail is rebuilt from the same intent under an ActivityController so it can be
        // driven through destroy, which must also destroy its WebView.
        ActivityController<NoticeDetailActivity> closed = Robolectric.buildActivity(NoticeDetailActivity.class, detail.getIntent()).setup();
        WebView page = (WebView) closed.get().findViewById(R.id.webView);
        closed.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void systemMessagesShowOnTheSecondTab() {
        BikeServer.User user = signIn();
        SERVER.addMessage(user.phone, "押金退还", "您的押金已原路退回");
        MessageCenterActivity center = drawerRow(R.id.layout_message_center, MessageCenterActivity.class);
        // Tapping the tab text moves the pager to page 1.
        tap(center.findViewById(R.id.slding_tab), "系统消息");
        assertEquals(1, ((ViewPager) center.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView messages = list(center, 1);
        waitUntil(() -> messages.getAdapter().getItemCount() > 1);
        frames();
        assertTrue(shows(center, "押金退还"));
        assertTrue(shows(center, "您的押金已原路退回"));
    }

    /** Scrolling to the end loads the next page; past the last page the list says there is no more. */
    @Test
    public void pagingStopsAfterTheLastPage() {
        BikeServer.User user = signIn();
        // Traced with 16 messages: the first page brings 15 (itemCount 16) and scrolling to the
        // end brings the 16th (17). A further scroll finds nothing, shows 没有更多了, and leaves the
        // count at 17.
        for (int i = 1; i <= 16; i++) {
            SERVER.addMessage(user.phone, "消息" + i, "第" + i + "条");
        }
        MessageCenterActivity center = drawerRow(R.id.layout_message_center, MessageCenterActivity.class);
        tap(center.findViewById(R.id.slding_tab), "系统消息");
        RecyclerView messages = list(center, 1);
        waitUntil(() -> messages.getAdapter().getItemCount() == 15 + 1);

        toEnd(messages);
        waitUntil(() -> messages.getAdapter().getItemCount() == 16 + 1);
        toEnd(messages);
        waitUntil(() -> shows(center, "没有更多了"));
        assertEquals(16 + 1, messages.getAdapter().getItemCount());
        assertTrue(shows(center, "消息1"));
    }

    private static RecyclerView list(MessageCenterActivity center, int page) {
        ViewPager pager = (ViewPager) center.findViewById(R.id.viewpager);
        // The fragment from getItem must already have a view, otherwise getView() returns null
        // here.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.mRecyclerView);
    }

    /** The user scrolls the list to its last row. */
    private static void toEnd(RecyclerView list) {
        frames();
        // Scrolls to the last adapter position, the row after the data, which is what loads the
        // next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        frames();
    }
}
