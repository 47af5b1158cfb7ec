/*
 * Handles changing a member's mobile number: checking whether a number is available, requesting an
 * SMS code, and submitting the new number. Unlike the other models here, each reply is converted
 * into a ResponseModel through GenericsCallback with a JsonSerializatorPresenter before it reaches
 * the listener. Success callbacks therefore receive a parsed object rather than a string. Each
 * method signs an ordered map of exactly the parameters it sends, together with a fresh timestamp,
 * and sends ts and sign alongside them. The listener passed to the constructor receives one
 * success/error pair per method.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.base.presenter.JsonSerializatorPresenter;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.mine.UpadatePhoneModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpadatePhoneModelImp implements UpadatePhoneModel {
    public  UpadatePhoneOnclickListenr listenr;

    public UpadatePhoneModelImp(UpadatePhoneOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void checkMobile(String phone) {
        // The mobile number and registerAppType are packed into a JSON object. Its string form is
        // sent as the single parameter mobileParam, both in the signed map and in the query.
        JSONObject mobileParam = null;
        try {
            mobileParam = new JSONObject();
            mobileParam.put("mobile", phone);
            mobileParam.put("registerAppType", 1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        // toString is called on the same unmodified JSONObject for both the map and the query, so
        // the signed value and the sent value match.
        paramMap.put("mobileParam", mobileParam.toString());
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        // GenericsCallback runs the body through the given serializer into a ResponseModel, and
        // onResponse receives that object.
        OkHttpUtils
                .get()
                .url("https://account-api.example/api/Account/CheckMobileIsAvailable")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("mobileParam", mobileParam.toString())
                .build()
                .execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onCheckError(e.getMessage());

                    }

                    @Override
                    public void onResponse(ResponseModel response, int id) {
                        listenr.onCheckSuccess(response);

                    }
                });
    }

    @Override
    public void getCode(String data) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("condition", data);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://shop-api.example/mobileMsg/sendSMSCodeInAPP")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("condition", data)
                .build()
                .execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onGetError(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseModel response, int id) {
                        listenr.onGetSuccess(response);
                    }
                });
    }

    @Override
    public void changeMobile(String memberID, String phone, String mobileCountryCode) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID", memberID);
        paramMap.put("Mobile", phone);
        paramMap.put("MobileCountryCode", mobileCountryCode);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://account-api.example/api/Account/ChangeMobile")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("MemberID", memberID)
                .addParams("Mobile", phone)
                .addParams("MobileCountryCode", mobileCountryCode)
                .build()
                .execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onChangeError(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseModel response, int id) {
                        listenr.onChangeSuccess(response);

                    }
                });
    }

    /**
     * Error callbacks get Exception.getMessage(), which can be null; success callbacks get the
     * parsed ResponseModel.
     */
    public interface UpadatePhoneOnclickListenr{
          void onCheckSuccess(ResponseModel data);

          void onCheckError(String errMsg);

           void onGetSuccess(ResponseModel data);

           void onGetError(String errorMsg);

           void onChangeSuccess(ResponseModel data);

           void onChangeError(String errorMsg);
    }
}
