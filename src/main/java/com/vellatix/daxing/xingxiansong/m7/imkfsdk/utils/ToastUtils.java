package com.vellatix.daxing.xingxiansong.m7.imkfsdk.utils;

import android.content.Context;

import com.vellatix.daxing.xingxiansong.MainApplication;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/**
 * Toasts without a Context at hand (the application's is used). Same job as utils.ToastUtil.
 */
public class ToastUtils {

    public static void showShort(CharSequence message) {
        Context context = MainApplication.getAppContext();
        ToastUtil.showShort(context, message);
    }
}
