package com.dralalia.xldutils;

/**
 * Library-wide settings.
 */
public class AppConfig {
    /** Name of the SharedPreferences file the library reads and writes; the package name when empty. */
    public static String prefsName;
}
