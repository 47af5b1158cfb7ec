package com.vellatix.daxing.xingxiansong.m7.imkfsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/**
 * Opens the online customer-service chat for the signed-in member. The chat needs the customer
 * service SDK and an access id; this build carries no such SDK, so the user is told that the
 * service can't be reached.
 */
public class KfStartHelper {

    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * accessId: the service account; userName and userId identify the member in the chat.
     */
    public void initSdkChat(String accessId, String userName, String userId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(accessId) || accessId.startsWith("<")) {
            ToastUtil.showShort(activity, "客服暂未开通");
            return;
        }
        ToastUtil.showShort(activity, "在线客服暂不可用，请稍后再试");
    }
}
