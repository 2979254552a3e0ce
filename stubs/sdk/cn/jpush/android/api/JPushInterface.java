/*
 * Stand-in for the JPush push-service SDK (a push service that no registry serves). It keeps the
 * debug flag and the context it was started with; there is no push server behind it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
