package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;

/**
 * Values the server hands out at run time.
 */
public class Consts {

    /**
     * Base address of stored images (the bucket's access URL that OssInfoUtil saves under
     * IMG_URL); empty until it has been fetched once.
     */
    public static String getIMG_URL(Context context) {
        return Pref.getString(context, "IMG_URL", "");
    }
}
