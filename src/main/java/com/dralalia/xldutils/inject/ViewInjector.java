/*
 * Static list of open activities: inject adds each one once and unbind drops it. finishAll
 * finishes those still running and empties the list.
 */
package com.dralalia.xldutils.inject;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (BaseApplication adds each one on create) so they can all be finished
 * at once.
 */
public class ViewInjector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void inject(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Forgets the activity; safe for one never injected.
     */
    public static void unbind(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public static void finishAll() {
        // Iterating over a copy lets the list change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Later onActivityDestroyed calls then find nothing to remove.
        activities.clear();
    }
}
