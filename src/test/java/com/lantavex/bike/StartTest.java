/*
 * Drives the first-run path under Robolectric. The guide's three-page pager keeps its start button
 * hidden until the last page is current. Clicking the button finishes the guide and opens
 * MainActivity, whose map view, menu and scan controls must then be showing. A second test covers
 * a launcher start that arrives while the app is already open: a guide that is not the task root
 * must finish during create.
 */
package com.lantavex.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.lantavex.bike.guide.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The start a user takes: the guide's three pages, its start button, then the home screen. */
public class StartTest extends JobTestBase {

    @Test
    public void guideLeadsToTheHomeScreen() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The lookup searches the whole pager, so it finds the button on whichever page holds it;
        // with the first page current, that button must not be shown.
        assertFalse(pager.findViewById(R.id.tv_start).isShown());

        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Page changes are posted, so the main looper is run before the pager's children are read.
        idle();
        // The last child is taken as the third page, which is the one holding the start button
        // that must now be visible.
        View startButton = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tv_start);
        assertTrue(startButton.isShown());
        startButton.performClick();
        assertTrue(guide.isFinishing());

        MainActivity home = nextScreen(guide, MainActivity.class);
        assertNotNull(home.findViewById(R.id.bmapView));
        assertTrue(home.findViewById(R.id.bmapView) instanceof MapView);
        assertTrue(home.findViewById(R.id.iv_menu).isShown());
        assertTrue(home.findViewById(R.id.tv_scan_qr_code).isShown());
    }

    @Test
    public void aSecondLauncherStartOverTheOpenAppClosesAtOnce() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, GuideActivity.class);
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, launch);
        // Marking the activity as not the task root is the one condition under which create must
        // finish it at once.
        Shadows.shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        // Destroy is still driven, so the finishing activity goes through its full teardown.
        controller.destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
