/*
 * Stand-in for the Umeng share SDK's UMShareAPI (a share and sign-in service that no registry serves):
 * one instance per process, bound to the application context.
 */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    /**
     * Only get exists here; the real class's sign-in, isInstall and onActivityResult are absent.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }
}
