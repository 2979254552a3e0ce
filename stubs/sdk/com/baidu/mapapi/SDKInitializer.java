/*
 * Stand-in for the Baidu map SDK's SDKInitializer (a renderer with native libraries that no registry
 * serves). It only records the application context; nothing is loaded.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
