// Stand-in for utilcode (com.blankj.utilcode.util), a small stand-in written for this project:
// static reads and writes on the app's default SharedPreferences.
package com.blankj.utilcode.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SPStaticUtils {

    private SPStaticUtils() {
    }

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /** The stored string, or "" when there is none. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    /** The stored int, or -1 when there is none. */
    public static int getInt(String key) {
        return sp().getInt(key, -1);
    }
}
