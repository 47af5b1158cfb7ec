/*
 * Wraps the account requests of the login flow: password login, mobile check, SMS and email codes,
 * registration, password retrieval, third-party login, mobile binding and a buyer lookup. Each
 * method builds a LinkedHashMap of business fields and gets a timestamp and a sign from CommonUtil
 * over that map. It then sends those fields plus ts and sign asynchronously through OkHttpUtils.
 * Every reply goes to the one UserLogOnListener given to the constructor, and several requests
 * share a success callback. Each failure except the buyer lookup's goes to onFailure, and apart
 * from the listener no state is kept between calls.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.login;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.model.UserInfoEntity;
import com.vellatix.daxing.xingxiansong.mvp.model.login.UserLoginModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogModelImp implements UserLoginModel {

    /**
     * Must be non-null, since every response callback below dereferences it without a check.
     */
    private UserLogOnListener listener;

    public UserLogModelImp(UserLogOnListener listener) {
        this.listener = listener;
    }

    @Override
    public void login(String account, String password, final String DeviceID, final int UserType) {

        // Holds exactly the fields that are both signed and sent; the keys go in as deviceID,
        // appType, params, and LinkedHashMap keeps that insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Built as JSON so that quotes in the account or password are escaped
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("mobile", account);
            loginJson.put("password", password);
            // roleType is stored as a JSON string, so a UserType of 2 becomes "roleType":"2"
            // rather than a number.
            loginJson.put("roleType", String.valueOf(UserType));
        } catch (JSONException e) {
            // A JSONException only prints its trace, and the request still goes out with whatever
            // fields were added before it.
            e.printStackTrace();
        }
        String loginInfo = loginJson.toString();
        // Only the account is logged, not loginInfo, which holds the password.
        Log.i("mrs", "loginInfo===========" + account);
        params.put("deviceID", DeviceID);
        params.put("appType", "1001");
        // The whole login JSON goes into the signed map as one string value under the key params.
        params.put("params", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        // The timestamp is read just before signing and reused as ts below, so the ts that is sent
        // is the one the sign was computed with.
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        // Each key in params is repeated here with the same value, alongside ts and sign; adding a
        // field on one side only makes the sent fields differ from the signed ones.
        OkHttpUtils
                .post()
                .url("https://api.service.example/login/loginByAccountPwd")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("deviceID", DeviceID)
                .addParams("appType", "1001")
                .addParams("params", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A successful reply arrives as unparsed text, and checking whether the
                        // body reports a failed login is left to the listener.
                        listener.onSuccess(response);
                    }
                });
    }

    @Override
    public void CheckMobileIsAvailable(String mobile) {
        // Unlike login, this JSON is nested under one field, mobileParam, and registerAppType is a
        // number; mobile "5550100" gives {"mobile":"5550100","registerAppType":1001}.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("mobile", mobile);
            jsonObject.put("registerAppType", 1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // jsonObject is serialized again for addParams below, and nothing changes it in between,
        // so the signed and sent strings are equal.
        params.put("mobileParam", jsonObject.toString());
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        // A GET, so the library appends ts, sign and mobileParam to the URL as query parameters
        // instead of a form body.
        OkHttpUtils
                .get()
                .url("https://net.service.example/api/Account/CheckMobileIsAvailable")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("mobileParam", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Shares onSuccessMessage with onGetFindPwd, so the listener cannot tell
                        // these two replies apart by the callback alone.
                        listener.onSuccessMessage(response);
                    }
                });
    }

    @Override
    public void smstouser(String countryCode, String mobile, String countryType, String contents) {

        // The JSON is put together by hand, and countryCode and mobile are joined with no
        // separator. countryCode "1", mobile "5550100", countryType "2" and contents "x" give
        // {"smsType":"1","mobile":"15550100","countryType":"2","contents":"x"}.
        String condition = "{\"smsType\":\"1\",\"mobile\":\"" + countryCode + mobile
                + "\",\"countryType\":\"" + countryType + "\",\"contents\":\"" + contents + "\"}";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();

        String sig = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://api.service.example/mobileMsg/sendSMSCodeInAPP")
                .addParams("ts", timestamp)
                .addParams("sign", sig)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // SMS replies go to onSmstouserSuccess, which sendEmail also uses for
                        // email codes.
                        listener.onSmstouserSuccess(response);
                    }
                });
    }

    @Override
    public void Register(final String mobileCountryCode, final String Mobile, final String password,
                         final String promotionMemberID, final String deviceID) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MobileCountryCode", mobileCountryCode);
            jsonObject.put("Mobile", Mobile);
            jsonObject.put("Password", password);
            jsonObject.put("DeviceID", deviceID);
            // UserType is fixed at 1 and RegisterAppType at 1001; only the other five fields come
            // from the arguments.
            jsonObject.put("UserType", 1);
            jsonObject.put("promotionMemberID", promotionMemberID);
            jsonObject.put("RegisterAppType", 1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The registration JSON, password included, travels as the single signed field
        // ParamRegister.
        params.put("ParamRegister", jsonObject.toString());
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://net.service.example/api/Account/Register")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("ParamRegister", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Registration replies share onRegisterSuccess with BindPhone.
                        listener.onRegisterSuccess(response);
                    }
                });
    }

    @Override
    public void onGetFindPwd(String phone, String email, String password, String code) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Phone and Email are both put in the JSON, and org.json drops a key whose value is
            // null instead of storing null, so either can be left out by passing null.
            jsonObject.put("Phone", phone);
            jsonObject.put("Email", email);
            jsonObject.put("Password", password);
            jsonObject.put("AppType", 1001);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramsInfo = jsonObject.toString();
        params.put("ParamsInfo", paramsInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://net.service.example/api/Account/RetrievePwd")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("ParamsInfo", paramsInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccessMessage(response);
                    }
                });

    }

    @Override
    public void sendEmail(String emil) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The address is the only business field and, since this is a GET, it is sent in the query
        // string.
        params.put("Email", emil);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://net.service.example/api/Account/GetMailVerifyCode")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("Email", emil)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Email code replies reuse onSmstouserSuccess, so one handler receives
                        // both SMS and email verification replies.
                        listener.onSmstouserSuccess(response);
                    }
                });


    }

    @Override
    public void loginSinaAndWechat(UserInfoEntity userInfoEntity) {
        // fastjson serializes the whole entity, so any property added to UserInfoEntity that it
        // can serialize changes what is signed and sent.
        String loginInfo = JSON.toJSONString(userInfoEntity);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("loginInfo", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://net.service.example/api/Account/LoginByThirdPart")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("loginInfo", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onloginSinaAndWechat(response);
                    }
                });
    }

    @Override
    public void BindPhone(String memberId, String phoneNum, String password, String phoneCode, String promotionMemberId) {
        // Unlike the methods that wrap a JSON string, each field here is its own signed parameter,
        // in the order memberID, mobile, mobileCountryCode, password, email, promotionMemberID;
        // the request below repeats them in that order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberId);
        params.put("mobile", phoneNum);
        params.put("mobileCountryCode", phoneCode);
        params.put("password", password);
        // email is always an empty string, present both in the signed map and in the request.
        params.put("email", "");
        params.put("promotionMemberID", promotionMemberId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://net.service.example/api/Account/BindMobile")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("memberID", memberId)
                .addParams("mobile", phoneNum)
                .addParams("mobileCountryCode", phoneCode)
                .addParams("password", password)
                .addParams("email", "")
                .addParams("promotionMemberID", promotionMemberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Binding replies reuse onRegisterSuccess, so its handler receives both
                        // registration and binding replies.
                        listener.onRegisterSuccess(response);
                    }
                });

    }

    @Override
    public void CheckIsBuyer(String memberId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.service.example/member/selectBuyerInfoByMemberID")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("memberID", memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This is the only request whose failure gets its own callback. It passes
                        // a message string instead of the exception, and getMessage() can be null
                        // when the exception carries no message.
                        listener.checkIsBuyerError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.checkIsBuyerSuccess(response);
                    }
                });
    }


    /**
     * Each success callback receives the reply body as unparsed text; which request produced it is
     * known only from which callback fires.
     */
    public interface UserLogOnListener {
        void onError(String err);

        void onFailure(Throwable t);

        void onSuccess(String response);

        void onSuccessMessage(String response);

        void onSmstouserSuccess(String response);

        void onRegisterSuccess(String response);

        void onloginSinaAndWechat(String response);

        void checkIsBuyerSuccess(String response);

        void checkIsBuyerError(String error);

    }
}
