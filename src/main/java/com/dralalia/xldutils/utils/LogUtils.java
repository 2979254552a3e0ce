/*
 * Sends debug lines to logcat under one shared tag, and prints a null message as the text null.
 */
package com.dralalia.xldutils.utils;

import android.util.Log;

/**
 * Debug log with one tag.
 */
public class LogUtils {

    private static final String TAG = "xldutils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
