/*
 * Uses reflection to test whether android.os.Build declares a public no-argument method named
 * hasSmartBar, and returns false when the lookup throws.
 */
package com.lantavex.bike.device.check;

import android.os.Build;

import java.lang.reflect.Method;

public class SmartBarChecker {

    public static boolean hasSmartBar() {
        try {
            Method method
                    = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                return true;
            }
        } catch (final Exception e) {
        }
        return false;
    }

}
