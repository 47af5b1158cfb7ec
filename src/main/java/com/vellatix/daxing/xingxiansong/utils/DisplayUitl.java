/*
 * Converts between dp and pixels using the display density, reads the display's pixel size from
 * the context's resources, and hides the soft keyboard.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size, dp conversion and the soft keyboard. DipUtil and ScreenUtils are other names for
 * the same helpers.
 */
public class DisplayUitl {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding the other way: 28 px at density 2.75 gives 10.18 + 0.5, which the
        // cast turns into 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getDisplayWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDisplayHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Hides the soft keyboard; context should be the activity whose view has the focus.
     */
    public static void closeSoftKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Only an Activity gives a window token, so for any other context nothing is hidden.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus == null) {
                // When no view has focus, the decor view's token still names the activity's
                // window.
                focus = ((Activity) context).getWindow().getDecorView();
            }
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
