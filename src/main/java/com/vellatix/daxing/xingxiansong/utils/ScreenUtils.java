package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;

/**
 * Screen size in pixels (same values as DisplayUitl).
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DisplayUitl.getDisplayWidthPixels(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUitl.getDisplayHeightPixels(context);
    }
}
