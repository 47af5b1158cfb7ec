/*
 * Stores settings through SharedPreferences opened on the application context and written with
 * apply, so a new value is visible in memory at once while the disk write finishes later. Only the
 * string accessors have overloads that take a file name; the int and boolean accessors are fixed
 * to FILE_NAME.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, kept in one SharedPreferences file. The four-argument forms use
 * the named file instead.
 */
public class Pref {

    public static final String FILE_NAME = "xingxiansong_pref";

    /**
     * Using the application context ties the preferences to the app rather than to an Activity
     * that a caller passes in.
     */
    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, key, defValue, FILE_NAME);
    }

    public static String getString(Context context, String key, String defValue, String fileName) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, key, value, FILE_NAME);
    }

    public static void putString(Context context, String key, String value, String fileName) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context, FILE_NAME).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, FILE_NAME).edit().putInt(key, value).apply();
    }

    /**
     * Writes a true boolean value rather than text, so it has to be read back with
     * SharedPreferences.getBoolean; this class has no getter for it.
     */
    public static void putSBoolean(Context context, String key, boolean value) {
        prefs(context, FILE_NAME).edit().putBoolean(key, value).apply();
    }
}
