/*
 * Builds an Alipay app-pay order string from the amount, the subject and the recharge record ID,
 * runs it through the Alipay SDK's PayTask on a new thread and posts the returned resultStatus to
 * the main thread. There onResult shows a toast for each outcome and calls the CallBackClient only
 * for a completed payment. A payment still being confirmed, a cancellation, an exception or a
 * missing result never calls it.
 */
package com.vellatix.daxing.xingxiansong.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pays a recharge record with Alipay: the payment runs on a background thread and its outcome is
 * shown on the main thread; only a completed payment calls the CallBackClient.
 */
public class MainPayAlipay {

    /** Alipay's status of a completed payment. */
    private static final String STATUS_PAID = "9000";
    /** Alipay's status of a payment still being confirmed. */
    private static final String STATUS_CONFIRMING = "8000";
    /** Alipay's status of a payment the user cancelled. */
    private static final String STATUS_CANCELLED = "6001";

    private final String amount;
    private final Activity activity;
    private final String subject;
    private final String recordID;
    private final CallBackClient callBackClient;
    /**
     * Bound to the main looper, so the toasts and the callback run on the UI thread whatever
     * thread posts to it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told when the payment went through.
     */
    public interface CallBackClient {
        void callbackclient();
    }

    public MainPayAlipay(String amount, Activity activity, String subject, String recordID, CallBackClient callBackClient) {
        this.amount = amount;
        this.activity = activity;
        this.subject = subject;
        this.recordID = recordID;
        this.callBackClient = callBackClient;
    }

    public void AlipayPay() {
        // The order is built on the calling thread. payV2 blocks until the Alipay flow ends, so it
        // runs on a separate thread, and each call starts a new thread and a new payment.
        final String orderInfo = buildOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                try {
                    // The true argument asks the SDK to show its loading indicator. An exception
                    // leaves the result null, which ends in the failure toast.
                    result = new PayTask(activity).payV2(orderInfo, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                final String status = result == null ? null : result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(status);
                    }
                });
            }
        }).start();
    }

    private void onResult(String status) {
        // The status is compared as text, so null and any code not listed here fall through to the
        // failure branch.
        if (STATUS_PAID.equals(status)) {
            ToastUtil.showShort(activity, "支付成功");
            if (callBackClient != null) {
                callBackClient.callbackclient();
            }
        } else if (STATUS_CONFIRMING.equals(status)) {
            ToastUtil.showShort(activity, "支付结果确认中");
        } else if (STATUS_CANCELLED.equals(status)) {
            ToastUtil.showShort(activity, "支付已取消");
        } else {
            ToastUtil.showShort(activity, "支付失败");
        }
    }

    /**
     * The app-pay order: the recharge record as out_trade_no with amount and subject, as
     * URL-encoded key=value pairs.
     */
    private String buildOrderInfo() {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", recordID);
        biz.put("total_amount", amount);
        biz.put("subject", subject);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        // Insertion order sets the field order of the output: method, charset, timestamp, version,
        // biz_content.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        params.put("biz_content", biz.toJSONString());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // Each value is URL-encoded in UTF-8 but the keys are not, so the timestamp's space
            // becomes + and its colons become %3A.
            text.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return text.toString();
    }

    /**
     * Null becomes an empty value. UTF-8 is always supported, so in practice the catch that
     * returns the raw value is never reached.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
