/*
 * Sends a signed GET with the member's ID, parses the JSON reply into a BuyerInfoModel, writes its
 * fields into the default Pref file and only then calls the listener. There is one static listener
 * slot, so each setOnItemClickListener call replaces the previous listener, and the slot is read
 * when the reply arrives. Errors, empty replies and parse failures end quietly with no call.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.model.BuyerInfoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * Fetches the member's client info again and stores the supplier and feature flags in Pref (the
 * same keys the login stores), then tells the registered listener.
 */
public class RefreshUserInfoUtil {

    private static final String CLIENT_INFO_URL = "https://api.shop.example/member/getClientInfo";

    /** Held weakly: the listener is usually a screen that may be gone when the answer comes. */
    private static WeakReference<OnItemClickListener> listenerRef;

    public interface OnItemClickListener {
        void refreshUserInfoSuccess();
    }

    public static void setOnItemClickListener(OnItemClickListener listener) {
        listenerRef = listener == null ? null : new WeakReference<>(listener);
    }

    public static void refreshUserInfo(String memberID, Context context) {
        if (context == null || TextUtils.isEmpty(memberID)) {
            return;
        }
        // The callback captures only the application context, so an Activity passed in is not held
        // until the reply arrives.
        final Context appContext = context.getApplicationContext();
        // An ordered fastjson object keeps appType before memberID, so the text that is signed is
        // exactly the text sent as the condition parameter.
        JSONObject condition = new JSONObject(true);
        condition.put("appType", 1001);
        condition.put("memberID", memberID);
        String conditionText = condition.toJSONString();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", conditionText);
        String ts = CommonUtil.getTimestamp();
        // The sign covers the condition and ts, and both are sent with it unchanged.
        String sign = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils.get()
                .url(CLIENT_INFO_URL)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", conditionText)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body or a bare "0" is treated as no data: nothing is stored and
                        // the listener is not called.
                        if (TextUtils.isEmpty(response) || "0".equals(response)) {
                            return;
                        }
                        try {
                            BuyerInfoModel info = JSON.parseObject(response, BuyerInfoModel.class);
                            if (info == null) {
                                return;
                            }
                            store(appContext, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Reached only after store returned normally; if the listener has already
                        // been collected, nothing happens.
                        OnItemClickListener listener = listenerRef == null ? null : listenerRef.get();
                        if (listener != null) {
                            listener.refreshUserInfoSuccess();
                        }
                    }
                });
    }

    private static void store(Context context, BuyerInfoModel info) {
        // Booleans are saved as the text "true" or "false", and text() turns null strings into "",
        // so readers of these keys get a string.
        Pref.putString(context, "MemberGradeCode", text(info.getMemberGradeCode()));
        Pref.putString(context, "isIfSpecialSupplyMember", info.isIfSpecialSupplyMember() + "");
        Pref.putString(context, "supplierID", text(info.getSupplierID()));
        Pref.putString(context, "supplierSlogan", text(info.getSupplierSlogan()));
        // The avatar is stored as a full URL, the image base from Consts followed by the relative
        // path, or as "" when there is no path.
        Pref.putString(context, "supplierAvatarPic", TextUtils.isEmpty(info.getSupplierAvatarPic())
                ? "" : Consts.getIMG_URL(context) + info.getSupplierAvatarPic());
        Pref.putString(context, "ifEditBuyer", info.isIfEditBuyer() + "");
        Pref.putString(context, "ifCanPayLeaguer", info.isIfCanPayLeaguer() + "");
        Pref.putString(context, "ifMulitAccount", info.isIfMulitAccount() + "");
        Pref.putString(context, "listActivityLinkUrlModel", JSON.toJSONString(info.getDistributorActivities()));
        // With a supplier ID, status 2 gives "pass" and any other status gives "add". Without one,
        // putting null removes the flag key, and supplierName keeps its previous value.
        if (!TextUtils.isEmpty(info.getSupplierID())) {
            Pref.putString(context, "supplierName", info.getSupplierName());
            Pref.putString(context, "addSupplierPassFalg", info.getApplySupplierStatus() == 2 ? "pass" : "add");
        } else {
            Pref.putString(context, "addSupplierPassFalg", null);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
