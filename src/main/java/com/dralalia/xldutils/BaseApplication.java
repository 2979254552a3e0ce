/*
 * Application base whose onCreate does three things: it records the application context for
 * getAppContext, sets AppConfig.prefsName from the subclass's getAppPackageName, and registers
 * lifecycle callbacks. Those callbacks add each activity to ViewInjector when it is created and
 * remove it when it is destroyed. None of this runs unless a subclass is the app's declared
 * application class.
 */
package com.dralalia.xldutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dralalia.xldutils.inject.ViewInjector;

/**
 * Base application of the library: keeps the process-wide context for the static utilities,
 * names the preferences file after the app and lists the open activities for
 * ViewInjector.finishAll().
 */
public abstract class BaseApplication extends Application {

    private static Context appContext;

    protected abstract String getAppPackageName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate has run, getAppContext returns null.
        appContext = getApplicationContext();
        AppConfig.prefsName = getAppPackageName();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ViewInjector.inject(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal on destroy keeps ViewInjector's list to activities that still exist, so
                // finishAll does not reach destroyed ones.
                ViewInjector.unbind(activity);
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }
}
