/*
 * Reports whether build.prop defines any of three vendor UI properties. A failure to read the file
 * counts as a negative answer.
 */
package com.lantavex.bike.device.check;

import java.io.IOException;

public class MiuiChecker {

    private static final String VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String STORAGE_PROP      = "ro.miui.internal.storage";

    public static boolean isMiui() {
        try {
            BuildProp buildProp = BuildProp.getInstance();
            String verCode = buildProp.getPropertyOrDefault(VERSION_CODE_PROP, null);
            String verName = buildProp.getPropertyOrDefault(VERSION_NAME_PROP, null);
            String storage = buildProp.getPropertyOrDefault(STORAGE_PROP, null);
            // True as soon as one of the three keys exists. For example, if only the version name
            // is set, the result is true.
            return !(verCode == null && verName == null && storage == null);
        } catch (IOException ignore) {
        }
        // Reached only when loading build.prop throws IOException.
        return false;
    }

}
