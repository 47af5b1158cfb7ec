package com.vellatix.daxing.xingxiansong.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.MainApplication;
import com.vellatix.daxing.xingxiansong.model.BuyerInfoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * Helpers shared by the screens: request signing, device and member identifiers, input helpers and
 * small server calls that only record or refresh something.
 */
public class CommonUtil {

    private static final String EMPLOYEE_BEHAVIOR_URL = "https://api.shop.example/employee/addEmployeeBehavior";
    private static final String CLIENT_INFO_URL = "https://api.shop.example/member/getClientInfo";

    private static long lastClickTime;

    /**
     * The current time in milliseconds, as sent in the "ts" field of a signed request.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Sign of a request whose fields are the map's entries (in the order they are sent) plus ts.
     */
    public static String createIntnetSign(LinkedHashMap<String, String> params, String ts) {
        // Rule: lowercase hex MD5 of the UTF-8 text "k1=v1&k2=v2&...&ts=<ts>", entries in insertion order, a null value as "".
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                text.append(entry.getKey()).append('=');
                text.append(entry.getValue() == null ? "" : entry.getValue());
                text.append('&');
            }
        }
        text.append("ts=").append(ts == null ? "" : ts);
        return MD5Util.MD5Encode(text.toString(), "UTF-8");
    }

    /**
     * A stable id of this install: the platform's ANDROID_ID, or a random id kept in Pref when the
     * platform gives none.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            id = Pref.getString(context, "DEVICE_ID", null);
            if (TextUtils.isEmpty(id)) {
                id = getUUID();
                Pref.putString(context, "DEVICE_ID", id);
            }
        }
        return id;
    }

    /**
     * Value of the web pages' accessToken cookie for memberId: the MD5 of the member id followed by
     * the login token the server issued at login (Pref LOGIN_TOKEN), so the server can check the
     * pair memberID/accessToken.
     */
    public static String getAccessToken(String memberId) {
        String token = "";
        Context context = MainApplication.getAppContext();
        if (context != null) {
            token = Pref.getString(context, "LOGIN_TOKEN", "");
        }
        return MD5Util.MD5Encode((memberId == null ? "" : memberId) + (token == null ? "" : token), "UTF-8");
    }

    /**
     * True when the previous accepted click was less than the given number of seconds ago; the
     * click is then to be ignored. Otherwise the click is accepted and remembered.
     */
    public static synchronized boolean isFastDoubleClick(float seconds) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        if (elapsed >= 0 && elapsed < (long) (seconds * 1000)) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * A new random id (36 characters with dashes).
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Limits a money field to an amount: no leading zeros, one decimal point at most and two
     * decimals at most ("." typed first becomes "0.").
     */
    public static void checkMoneyToDouble(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String fixed = text;
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                int point = fixed.indexOf('.');
                if (point >= 0) {
                    String decimals = fixed.substring(point + 1).replace(".", "");
                    if (decimals.length() > 2) {
                        decimals = decimals.substring(0, 2);
                    }
                    fixed = fixed.substring(0, point + 1) + decimals;
                }
                while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                if (!fixed.equals(text)) {
                    s.replace(0, s.length(), fixed);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Refreshes the slogan used when the shop is shared (Pref shareSlogan) from the member's client
     * info. shareType 1 takes the member's own slogan, any other value the supplier's slogan.
     */
    public static void getShopShareInfo(final Context context, final int shareType) {
        final Context appContext = context.getApplicationContext();
        String memberID = Pref.getString(appContext, "MEMBERID", null);
        if (TextUtils.isEmpty(memberID)) {
            return;
        }
        JSONObject condition = new JSONObject(true);
        condition.put("appType", 1001);
        condition.put("memberID", memberID);
        String conditionText = condition.toJSONString();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", conditionText);
        String ts = getTimestamp();
        String sign = createIntnetSign(params, ts);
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
                        try {
                            BuyerInfoModel info = JSON.parseObject(response, BuyerInfoModel.class);
                            if (info == null) {
                                return;
                            }
                            String slogan = shareType == 1 ? info.getSlogan() : info.getSupplierSlogan();
                            Pref.putString(appContext, "shareSlogan", slogan == null ? "" : slogan);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Records a user action (type from EmployeeOperationTypeEnum, detailId the shared item or "")
     * for the signed-in member on the server. Nothing is reported back.
     */
    public static void addEmployeeBehavior(Context context, String operationType, String detailId) {
        if (context == null) {
            return;
        }
        String memberID = Pref.getString(context, "MEMBERID", "");
        String deviceID = getDeviceId(context);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberID == null ? "" : memberID);
        params.put("deviceID", deviceID);
        params.put("operationType", operationType == null ? "" : operationType);
        params.put("detailID", detailId == null ? "" : detailId);
        String ts = getTimestamp();
        String sign = createIntnetSign(params, ts);
        OkHttpUtils.post()
                .url(EMPLOYEE_BEHAVIOR_URL)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("memberID", params.get("memberID"))
                .addParams("deviceID", params.get("deviceID"))
                .addParams("operationType", params.get("operationType"))
                .addParams("detailID", params.get("detailID"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }
}
