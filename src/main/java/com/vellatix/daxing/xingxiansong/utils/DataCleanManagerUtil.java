/*
 * Measures and empties the app's internal cache folder and, when shared storage offers one, its
 * external cache folder. getTotalCacheSize adds up the byte counts of both trees from the
 * recursive getFolderSize and formats the sum with getFormatSize. clearAllCache walks the same two
 * folders with deleteContents and leaves the folders themselves in place.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManagerUtil {

    /**
     * Size of the caches as text, e.g. "0K", "512.00KB", "1.25MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage isn't available, so then only the
        // internal size counts.
        if (external != null) {
            size += getFolderSize(external);
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the caches (the folders themselves stay).
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder can't be read, and such a folder counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subfolder is emptied first because File.delete fails on a directory that still has
            // entries.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(double size) {
        double kilo = size / 1024;
        // Under 1024 bytes the result is "0K". Each further step divides by 1024: 1536 bytes gives
        // 1.5 kilo and "1.50KB", and 1310720 bytes gives 1.25 mega and "1.25MB".
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double tera = giga / 1024;
        if (tera < 1) {
            return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(tera).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
