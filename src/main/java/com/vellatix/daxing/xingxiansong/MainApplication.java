/*
 * Application start-up that initialises sharing, region data, the shared HTTP client and push
 * registration, then refreshes the signed-in member's cached flags. mAppContext is set first
 * because the later steps and the static getAppContext rely on it. When a member ID is stored, two
 * signed requests go out: getClientInfo fills several buyer-related string preferences and
 * getMemberFlag stores memberFlag. Both run asynchronously, their responses may arrive in either
 * order, and failures are swallowed, leaving earlier stored values in place.
 */
package com.vellatix.daxing.xingxiansong;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.model.BuyerInfoModel;
import com.vellatix.daxing.xingxiansong.model.MemberModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.OssInfoUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;

public class MainApplication extends Application {

    /**
     * Holds the Application itself, so it lives as long as the process; it is null until onCreate
     * runs.
     */
    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
        ShareSDK.initSDK(mAppContext);

        OssInfoUtil.getCountryInfo(mAppContext);
        OssInfoUtil.getOssCountryList(mAppContext);

        //网络请求超时设置
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .build();

        // Must happen before getMemberFlag at the end of onCreate, since both member requests go
        // through OkHttpUtils and use this client's 10-second connect and read timeouts.
        OkHttpUtils.initClient(client);

        // 信鸽推送
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");

        XGPushConfig.enableOtherPush(getApplicationContext(), true);

        XGPushConfig.enableShowInMsg(getApplicationContext(), true);

        // 开启调试开关
        XGPushConfig.enableDebug(this, true);

        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
                // Stores the device token under the TpushToken key; the cast assumes the callback
                // delivers a String.
                SPStaticUtils.put("TpushToken", (String) data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        getMemberFlag();
    }

    private void getMemberFlag() {
        final String memberId = Pref.getString(mAppContext, "MEMBERID", null);
        // Blank covers null, empty and whitespace-only IDs; with no signed-in member nothing is
        // requested and cached flags stay as they were.
        if (StringUtils.isBlank(memberId)) {
            return;
        }
        // Started first but asynchronous, so its response may arrive before or after the member
        // flag response.
        loadBuyer(memberId);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberId);
        String timestamp = CommonUtil.getTimestamp();
        // The signature is computed over the same memberID and timestamp that are sent below as
        // memberID and ts, so the two parameter sets must stay in step.
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils.post()
                .url("https://api.example/member/getMemberFlag")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("memberID", memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MemberModel memberModel = JSON.parseObject(response, MemberModel.class);
                            // A parse failure is caught below; a null model writes nothing.
                            if (memberModel != null) {
                                String memberFlag = memberModel.getMemberFlag();
                                Pref.putString(mAppContext, "memberFlag", memberFlag);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void loadBuyer(final String memberID) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("appType", 1001);
            object.put("memberID", memberID);
        } catch (Exception e) {
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The condition is a JSON string holding appType 1001 and the member ID, and the same
        // string is both signed and sent.
        params.put("condition", object.toString());
        String timestamp = CommonUtil.getTimestamp();

        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils.get()
                .url("https://api.example/member/getClientInfo")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            // A body of exactly "0" is treated as no buyer data and stores
                            // nothing.
                            if (!StringUtils.equals("0", response)) {
                                Log.i("LoadBuyer", response);
                                BuyerInfoModel buyerInfoModel = JSON.parseObject(response, BuyerInfoModel.class);

                                // Each value is stored as its string form through concatenation; a
                                // null model would throw here and the empty catch would leave
                                // every key unchanged.
                                Pref.putString(mAppContext, "MemberGradeCode", "" + buyerInfoModel.getMemberGradeCode());

                                Pref.putString(mAppContext, "isIfSpecialSupplyMember", "" + buyerInfoModel.isIfSpecialSupplyMember());

                                Pref.putString(mAppContext, "supplierID", "" + buyerInfoModel.getSupplierID());

                                Pref.putString(mAppContext, "ifEditBuyer", "" + buyerInfoModel.isIfEditBuyer());

                                Pref.putString(mAppContext, "ifCanPayLeaguer", "" + buyerInfoModel.isIfCanPayLeaguer());

                                Pref.putString(mAppContext, "ifMulitAccount", "" + buyerInfoModel.isIfMulitAccount());

                                // The activity list is stored serialised as JSON text rather than
                                // as a string form of the object.
                                Pref.putString(mAppContext, "listActivityLinkUrlModel", JSON.toJSONString(buyerInfoModel.getDistributorActivities()));

                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Returns null if called before onCreate.
     */
    public static Context getAppContext() {
        return mAppContext;
    }
}
