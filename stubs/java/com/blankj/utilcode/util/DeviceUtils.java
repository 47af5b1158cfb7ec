// Stand-in for utilcode (com.blankj.utilcode.util), a small stand-in written for this project:
// device facts read from android.os.Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Android version name, e.g. "9". */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Model name without surrounding blanks ("" when unknown). */
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim();
    }
}
