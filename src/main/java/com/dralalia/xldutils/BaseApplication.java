package com.dralalia.xldutils;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the library: keeps the process-wide context for the static utilities and
 * names the preferences file after the app.
 */
public abstract class BaseApplication extends Application {

    private static Context appContext;

    protected abstract String getAppPackageName();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppConfig.prefsName = getAppPackageName();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
