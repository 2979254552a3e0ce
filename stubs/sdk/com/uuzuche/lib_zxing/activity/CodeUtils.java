/*
 * Stand-in for lib_zxing's CodeUtils (the zxing camera wrapper is not served by any registry):
 * sets the scanner fragment's layout, switches the torch flag, and names the scan callback.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * The real CodeUtils also decodes image files with parseCode and draws QR images with createImage;
 * neither is here.
 */
public class CodeUtils {
    /** Argument of CaptureFragment holding its layout resource. */
    public static final String LAYOUT_ID = "layout_id";

    private static boolean lightEnabled;

    /** Hears each frame's outcome, on the main thread. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /**
     * Makes {@code fragment} inflate {@code layoutId}; call before the fragment is added.
     */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /**
     * Torch on or off. The stand-in has no camera, so it only keeps the state.
     */
    public static void isLightEnable(boolean enable) {
        lightEnabled = enable;
    }
}
