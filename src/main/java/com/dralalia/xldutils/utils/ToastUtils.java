/*
 * Shows short toasts through a helper made per call, which holds an application context rather
 * than the caller's context.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.widget.Toast;

import com.dralalia.xldutils.BaseApplication;

/**
 * Short toasts: {@code ToastUtils.with(context).show(msg)}.
 */
public class ToastUtils {

    /**
     * Always an application context, so the helper never keeps a reference to an activity.
     */
    private final Context context;

    private ToastUtils(Context context) {
        // A fragment may hand in getActivity() after it was detached; the app context still shows it.
        this.context = context != null ? context.getApplicationContext() : BaseApplication.getAppContext();
    }

    public static ToastUtils with(Context context) {
        return new ToastUtils(context);
    }

    public void show(String msg) {
        // Every message uses LENGTH_SHORT. Toast.makeText needs a thread with a Looper, normally
        // the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
