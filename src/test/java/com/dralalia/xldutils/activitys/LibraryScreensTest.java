/*
 * Drives library screens inside the app under Robolectric: a title bar, a paged list backed by the
 * local BikeServer, the loading dialog, and the photo picker's camera and gallery paths. Each test
 * starts a real activity with start(), then steers it with view clicks, Robolectric activity
 * results and main-looper idling, and reads the outcome back from views or result intents. The
 * helpers at the bottom walk a view tree by text or by parent chain. Unlike JobTestBase's finder,
 * find here also matches hidden views. Tests that talk to the server sign in first and hold the
 * SERVER lock while they change its data.
 */
package com.dralalia.xldutils.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.adapter.FooterAdapter;
import com.dralalia.xldutils.dialog.ProgressDialog;
import com.dralalia.xldutils.view.NavigationBar;
import com.lantavex.bike.JobTestBase;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.activity.MoreActivity;
import com.lantavex.bike.menu.activity.TransactionDetailsActivity;
import com.lantavex.bike.server.BikeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The library's screens as the app uses them: web page, title bar, paged list, photo picker, loading dialog. */
public class LibraryScreensTest extends JobTestBase {

    @Test
    public void titleBarShowsTheTitleAndItsBackButtonClosesTheScreen() {
        MoreActivity more = start(MoreActivity.class);
        NavigationBar bar = (NavigationBar) more.findViewById(R.id.navigationBar);
        LinearLayout root = (LinearLayout) more.findViewById(R.id.rootView);
        // The bar must be the root layout's first child, and the user-agreement row must sit
        // somewhere inside its third child.
        assertSame(bar, root.getChildAt(0));
        assertTrue(isInside(more.findViewById(R.id.layout_user_agreement), root.getChildAt(2)));
        // barTitle returns the last shown non-empty TextView in the bar, so this checks what is
        // visible on screen.
        assertEquals("更多", barTitle(more));

        // Child 0 of the bar is its back button, and clicking it must finish the activity.
        bar.getChildAt(0).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void listLoadsTheNextPageWhenScrolledToItsEnd() throws Exception {
        BikeServer.User user = signIn();
        // The server's threads read the same transaction list, so rows are added under its lock.
        synchronized (SERVER) {
            // Sixteen rows make one full page of 15 and a second page of one, which is what the
            // waits below expect.
            for (int i = 1; i <= 16; i++) {
                user.transactions.add(new JSONObject().put("title", "充值" + i).put("money", i)
                        .put("date", "2024-01-01 10:00").put("payType", "微信"));
            }
        }
        TransactionDetailsActivity screen = start(TransactionDetailsActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        FooterAdapter<?> adapter = (FooterAdapter<?>) list.getAdapter();
        // getDataItemCount counts data rows only, without the footer, and the first page is
        // expected to bring 15.
        waitUntil(() -> adapter.getDataItemCount() == 15);

        // Reaching the end asks for page 2, which holds the 16th row.
        scrollToEnd(list);
        waitUntil(() -> adapter.getDataItemCount() == 16);
        // A second scroll to the end asks for page 3.
        scrollToEnd(list);
        assertTrue(shows(screen, "充值16"));

        // Page 3 is empty: the footer says so and the list keeps its 16 rows.
        waitUntil(() -> find(list, "没有更多了") != null);
        // The empty page adds no rows.
        assertEquals(16, adapter.getDataItemCount());
    }

    @Test
    public void loadingDialogShowsWhileARequestRunsAndGoesWithItsReply() {
        signIn();
        Dialog loading;
        // The dialog is checked inside the lock, so no reply can have dismissed it yet.
        synchronized (SERVER) { // the server answers only once the test lets go of it
            start(TransactionDetailsActivity.class);
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog);
            assertTrue(loading.isShowing());
        }
        // After the lock is released the reply comes in off the main thread, and waitUntil idles
        // the looper until the dialog hides.
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void selectPhotoHandsBackTheCameraPhotoAndTheGalleryPhotoAsPaths() throws Exception {
        byte[] photo = {1, 2, 3, 4};
        SelectPhotoDialog camera = start(SelectPhotoDialog.class);
        click(camera, "拍照");
        // The click starts the camera intent instead of returning a result, and Robolectric
        // records that intent so it can be read here.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes the photo where the uri points: a file of the external cache.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The first path segment names where the uri maps to. The test then writes the photo into
        // the external cache under the uri's last segment, as a camera app would.
        assertEquals("lib_photos_external", output.getPathSegments().get(0));
        Files.write(new File(app.getExternalCacheDir(), output.getLastPathSegment()).toPath(), photo);
        // A camera that writes to EXTRA_OUTPUT returns no data intent, so null is passed, and the
        // dialog must read the photo from its own file.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertArrayEquals(photo, Files.readAllBytes(new File(returnedPath(camera)).toPath()));

        SelectPhotoDialog gallery = start(SelectPhotoDialog.class);
        click(gallery, "从相册选择");
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri content = Uri.parse("content://media/external/images/media/1");
        // The content resolver serves these two bytes for the picked uri.
        shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(new byte[]{5, 6}));
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));
        // The returned path holds the same bytes, so the gallery photo is copied into a file
        // rather than handed back as a uri.
        assertArrayEquals(new byte[]{5, 6}, Files.readAllBytes(new File(returnedPath(gallery)).toPath()));
    }

    /**
     * Checks that the dialog finished with RESULT_OK and an absolute path in its "path" extra,
     * then returns that path for the caller to read.
     */
    private static String returnedPath(Activity dialog) {
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        String path = shadowOf(dialog).getResultIntent().getStringExtra("path");
        assertTrue(new File(path).isAbsolute());
        return path;
    }

    /** Flings the list to its last row and lets it settle. */
    private static void scrollToEnd(RecyclerView list) {
        // getItemCount includes the footer, so this scrolls to the footer row itself.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of looper time let the smooth scroll finish and the load-more listener
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String barTitle(Activity activity) {
        NavigationBar bar = (NavigationBar) activity.findViewById(R.id.navigationBar);
        String title = null;
        // Does not stop at the first match: the last shown non-empty TextView wins, and the result
        // is null if there is none.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && child.isShown() && ((TextView) child).getText().length() > 0) {
                title = ((TextView) child).getText().toString();
            }
        }
        return title;
    }

    private static boolean isInside(View view, View parent) {
        // Walks up the parent chain. A parent that is not a View, such as the window's root, ends
        // the walk.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    private static void click(Activity activity, String text) {
        View target = find(activity.getWindow().getDecorView(), text);
        // The searched text doubles as the failure message.
        assertTrue(text, target != null);
        target.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the CharSequence directly. Visibility is not checked, so hidden
        // views match too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first, children in index order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
