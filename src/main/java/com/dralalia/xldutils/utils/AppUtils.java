/*
 * Reads this app's own PackageInfo from the package manager and returns its version name and code
 * as text.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    /**
     * @return {versionName, versionCode} of this app
     */
    public static String[] getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode becomes text, so 12 becomes "12". The unchecked IllegalStateException
            // spares callers a try block.
            return new String[]{info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }
}
