/*
 * Drives a withdrawal flow against remote services. It checks whether the member has a transaction
 * password and whether an entered one is right, loads the bank list, and submits the withdrawal.
 * Each method signs its parameters with a fresh timestamp through CommonUtil, sends them with ts
 * and sign through OkHttpUtils, and returns at once. The raw reply reaches the listener later
 * through a matching error or success callback. The class holds no state besides the listener, so
 * the order of steps is left to the caller.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.PresentUnionPayInfoModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class PresentUnionPayInfoModelImp implements PresentUnionPayInfoModel {

    /**
     * Every callback dereferences this without a check, so it must be set before a reply arrives.
     */
    public PresentUnionPayInfoOnclickListenr listenr;

    public PresentUnionPayInfoModelImp(PresentUnionPayInfoOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void checkPassword(String memberID, String password) {
        // The password goes into the signed map and is also sent as a POST form field, in the form
        // the caller passes it.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",memberID);
        params.put("Password",password);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://netsvc.example/api/Account/CheckIsTransactionPasswordRight")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",memberID)
                .addParams("Password",password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onCheckError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onCheckSuccess(response);
                    }
                });
    }

    @Override
    public void isHasPassword(String memberID) {
        // Only MemberID is signed and sent, as a GET query. Replies go to onisHasError or
        // onisHasSuccess.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",memberID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Account/ChecklsHasTransactionPassword")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",memberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onisHasError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onisHasSuccess(response);
                    }
                });
    }

    @Override
    public void loadBackList() {
        // With no parameters, the map stays empty and the request carries only ts and sign.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Utility/GetBankList")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onloadListError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onloadListSuccess(response);
                    }
                });
    }

    @Override
    public void submit(String withDrawalInfo) {
        // withDrawalInfo is an already serialised string from the caller. It is signed and posted
        // unchanged, under the same key in both the map and the request.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("withDrawalInfo",withDrawalInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://apisvc.example/account/withDrawal")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("withDrawalInfo",withDrawalInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure reaches onSubmitError with the message only. A reply
                        // whose body reports a rejection still arrives through onSubmitSuccess as
                        // its raw text.
                        listenr.onSubmitError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onSubmitSuccess(response);
                    }
                });
    }

    /**
     * Four request pairs, with one error and one success callback for each request method.
     */
    public interface PresentUnionPayInfoOnclickListenr{
        void onCheckError(String error);

        void onCheckSuccess(String success);

        void onisHasError(String error);

        void onisHasSuccess(String success);

        void onloadListError(String error);

        void onloadListSuccess(String success);

        void onSubmitError(String error);

        void onSubmitSuccess(String success);
    }
}
