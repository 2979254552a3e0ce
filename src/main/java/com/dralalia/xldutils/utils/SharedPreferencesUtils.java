/*
 * Reads and writes single values in one preferences file, which is looked up again on every call
 * through the application context. The getters return fixed defaults for missing keys, so a stored
 * -1, "" or false looks the same as an absent key. Every put and save overload ends in one of the
 * typed put methods, and each of those writes one value with apply.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralalia.xldutils.AppConfig;
import com.dralalia.xldutils.BaseApplication;

/**
 * Static access to the app's preferences file, the same file as BaseFragment.getPrefs()
 * (AppConfig.prefsName, or the package name when that is empty).
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getPrefs() {
        Context context = BaseApplication.getAppContext();
        // An empty or null AppConfig.prefsName falls back to the package name, because isEmpty
        // counts null as empty.
        String prefsName = StringUtils.isEmpty(AppConfig.prefsName) ? context.getPackageName() : AppConfig.prefsName;
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored int, or -1 when the key is missing
     */
    public static int getInt(String key) {
        return getPrefs().getInt(key, -1);
    }

    /**
     * @return the stored String, or "" when the key is missing
     */
    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    /**
     * @return the stored boolean, or false when the key is missing
     */
    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after this sees the new value.
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The put overloads only pick the typed setter by the Java type of value. For example,
     * put(key, 3) lands in putInt and put(key, 3.0) in the double version.
     */
    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * SharedPreferences has no double: it is kept as its text, which getString reads back.
     */
    public static void put(String key, double value) {
        // For example, 12.5 is stored as "12.5". Read it with getString and Double.parseDouble,
        // because getInt on this key throws ClassCastException while the stored value is a String.
        putString(key, String.valueOf(value));
    }

    /**
     * save is another name for put, with the same overloads and behaviour.
     */
    public static void save(String key, String value) {
        put(key, value);
    }

    public static void save(String key, int value) {
        put(key, value);
    }

    public static void save(String key, boolean value) {
        put(key, value);
    }

    public static void save(String key, double value) {
        put(key, value);
    }

    /**
     * Removes every key of the file.
     */
    public static void clear() {
        // Only this one file is emptied, and the removal is also applied in the background.
        getPrefs().edit().clear().apply();
    }
}
