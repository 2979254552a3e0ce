/*
 * Sets the given activity's soft-input mode; call it for each screen, since the mode lives on that
 * activity's window.
 */
package com.dralalia.xldutils.support;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up shared by the title-bar screens.
 */
public class ActivitySetup {

    /**
     * The soft keyboard stays hidden when a screen opens, until the user taps a field.
     */
    public static void apply(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
