/*
 * Narrows a set of runtime permissions down to the ones not yet granted. It may show a rationale
 * toast, then asks the system for the rest in a single request.
 */
package com.dralalia.xldutils.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 */
public class PermissionUtils {

    /**
     * Asks for the permissions not granted yet; the answer arrives in the activity's
     * onRequestPermissionsResult with requestCode. Shows the rationale first when the system says
     * the user should be told why.
     */
    public static void requestPermissions(Activity activity, String[] permissions, String rationale, int requestCode) {
        List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // The |= keeps the flag set once any missing permission wants a rationale, so one
                // toast covers them all.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // When everything is already granted no request is made, so onRequestPermissionsResult is
        // not called at all.
        if (missing.isEmpty()) {
            return;
        }
        if (explain) {
            ToastUtils.with(activity).show(rationale);
        }
        // Only the missing permissions are requested. The toast does not block, so the system
        // dialog follows at once.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }
}
