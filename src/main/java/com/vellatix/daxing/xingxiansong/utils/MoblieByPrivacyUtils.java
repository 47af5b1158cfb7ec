/*
 * Asks the server for the contact mobile number of an order and, once the reply arrives, places a
 * phone call to it. ToByCallMobile builds a JSON condition string and signs it with a timestamp
 * through CommonUtil. It then posts condition, ts and sign, parses the reply into OrderCountModel
 * and dials that number directly. Nothing is returned to the caller, and failures only reach the
 * log.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.vellatix.daxing.xingxiansong.model.OrderCountModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class MoblieByPrivacyUtils {

    //====================================根据订单号 获取联系手机号=======================================
    public static void ToByCallMobile(final Context context,String orderId,int requestType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The condition is hand-built JSON with both values quoted, so orderId "A1" and
        // requestType 2 give {"orderID":"A1","requestType":"2"}.
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"orderID\":").append("\"").append(orderId).append("\"").append(",")
                .append("\"requestType\":").append("\"").append(requestType).append("\"")
                .append("}");
        String loginInfo = sb.toString();
        Log.i("mrs", "loginInfo===========" + loginInfo);
        // The same condition string and ts go into both the signature and the posted fields, so
        // the signed values and the sent values are identical.
        params.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils.post()
                .url("https://api.delivery.example/xxs/deliver/getMobileByPrivacy")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======联络顾客出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========联络顾客成功=========:" + response);
                        // An empty body or a null parse result ends here without placing a call.
                        if (!TextUtils.isEmpty(response)) {
                            OrderCountModel orderItemDetailModel = GsonUtils.fromJson(response, OrderCountModel.class);
                            if (orderItemDetailModel != null) {

                                // The call is placed only when CALL_PHONE is already granted;
                                // otherwise the number is dropped silently and no permission is
                                // requested.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    Intent tel1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderItemDetailModel.getMobile()));
                                    context.startActivity(tel1);
                                }

                            }
                        }
                    }
                });
    }
}
