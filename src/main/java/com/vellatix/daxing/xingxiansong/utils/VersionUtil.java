package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed app's version.
 */
public class VersionUtil {

    /**
     * versionName of this package, or "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
