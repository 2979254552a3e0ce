/*
 * Pins down library behaviours the app's code reads its results by. These are the default for a
 * missing int preference, which numbers ValidateUtils.isMobile accepts, that image compression
 * reports through its listener before returning, and how EventBus delivers when a callback removes
 * itself. Each test calls the library directly with no activity. JobTestBase supplies the
 * application context and resets EventBus's singleton after every test.
 */
package com.dralalia.xldutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dralalia.xldutils.event.EventBus;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.utils.listener.OnCompressListener;
import com.dralalia.xldutils.validation.ValidateUtils;
import com.lantavex.bike.JobTestBase;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The library rules the app's jobs read their results by. */
public class LibraryRulesTest extends JobTestBase {

    @Test
    public void missingIntPreferenceReadsAsMinusOne() {
        // Nothing is stored under the key yet, so -1 is the missing-value result.
        assertEquals(-1, SharedPreferencesUtils.getInt("user_deposit_status"));
        // A stored value replaces the -1 default.
        SharedPreferencesUtils.putInt("user_deposit_status", 2);
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
    }

    @Test
    public void isMobileAcceptsMainlandMobileNumbersOnly() {
        // Eleven digits with a 13 or 19 prefix pass.
        assertTrue(ValidateUtils.isMobile("13812345678"));
        assertTrue(ValidateUtils.isMobile("19912345678"));
        // 128 fails at the right length, so the second digit is checked, not only the leading 1.
        assertFalse(ValidateUtils.isMobile("12812345678"));
        // Ten and twelve digits both fail, so exactly eleven are needed.
        assertFalse(ValidateUtils.isMobile("1381234567"));
        assertFalse(ValidateUtils.isMobile("138123456789"));
        // A letter fails. Empty and null give false rather than throwing.
        assertFalse(ValidateUtils.isMobile("1381234567a"));
        assertFalse(ValidateUtils.isMobile(""));
        assertFalse(ValidateUtils.isMobile(null));
    }

    @Test
    public void compressionHandsItsResultBackBeforeCompressReturns() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // A 2000 by 1000 image saved at quality 100 gives the compressor a large input file.
        Bitmap bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Records the listener calls in order, so the assertion checks both the order and that no
        // error came.
        final List<String> steps = new ArrayList<>();
        final File[] result = new File[1];
        ImageCompressUtils.compress(app, photo, new OnCompressListener() {
            @Override
            public void onStart() {
                steps.add("start");
            }

            @Override
            public void onSuccess(File file) {
                steps.add("success");
                result[0] = file;
            }

            @Override
            public void onError(Throwable e) {
                steps.add("error");
            }
        });
        // No idle() or wait comes before this check, so both callbacks must have run inside
        // compress.
        assertEquals(List.of("start", "success"), steps);
        // The file handed to onSuccess must be non-empty.
        assertTrue(result[0].length() > 0);
    }

    @Test
    public void aCallbackThatUnregistersItselfLeavesTheNextOneItsEvent() {
        final EventBus bus = EventBus.getInstance();
        final List<String> got = new ArrayList<>();
        bus.register(4099, new EventCallback() {
            @Override
            public void onEvent(int eventId, int arg1, int arg2, Object data) {
                got.add("once");
                // Removing itself during delivery must not make the bus skip the other callback.
                bus.unregister(4099, this);
            }
        });
        bus.register(4099, (eventId, arg1, arg2, data) -> got.add("always"));
        bus.post(4099, 0, 0, null);
        bus.post(4099, 0, 0, null);
        // The check comes only after idle(), so post may leave delivery to the main looper.
        idle();
        // The first post reaches both callbacks in registration order. The second reaches only the
        // callback still registered.
        assertEquals(List.of("once", "always", "always"), got);
    }
}
