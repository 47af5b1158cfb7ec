/*
 * Changes and queries a member's login password and transaction password against the account
 * service. Each method builds an ordered map of exactly the business parameters it sends, signs
 * that map together with a fresh timestamp, and sends the parameters plus ts and sign. The raw
 * response string or the exception message goes to one of four callback pairs on the listener
 * supplied at construction. The change calls are POSTs carrying the member ID, the current
 * password and the new password; the existence checks are GETs carrying only the member ID. Apart
 * from the listener, nothing is kept between calls, so requests may overlap and replies can arrive
 * in any order.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.SettingPasswordModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class SettingPasswordModelImp implements SettingPasswordModel {
    public SettingPasswordOnclickListenr listenr;

    public SettingPasswordModelImp(SettingPasswordOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void setLoginPassword(String memberId, String pwd, String newPwd) {
        // paramMap and the addParams calls below list the same keys and values, so any parameter
        // added to the request should also be added to this map that gets signed.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID", memberId);
        paramMap.put("Password",pwd);
        paramMap.put("NewPassword", newPwd);
        // A new timestamp is taken for every request, and the same value is both passed to the
        // signer and sent as ts.
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://account-api.example/api/Account/ChangePassword")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("MemberID",memberId)
                .addParams("Password",pwd)
                .addParams("NewPassword",newPwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onSetLoginError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onSetLoginSuccess(response);
                    }
                });
    }

    @Override
    public void setPayPassword(String memberId, String pwd, String newPwd) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID", memberId);
        paramMap.put("Password",pwd);
        paramMap.put("NewPassword", newPwd);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://account-api.example/api/Account/ChangeTransactionPassword")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("MemberID",memberId)
                .addParams("Password",pwd)
                .addParams("NewPassword",newPwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onSetPayError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onSetPaySuccess(response);
                    }
                });
    }

    /**
     * Sent as a GET, so MemberID and the signature travel in the query string; the response is
     * passed on unparsed to onIsHasLoginSuccess.
     */
    @Override
    public void checklsHasLoginPassword(String memberId) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID",memberId);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .get()
                .url("https://account-api.example/api/Account/ChecklsHasPassword")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("MemberID",memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onIsHasLoginError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onIsHasLoginSuccess(response);
                    }
                });
    }

    /**
     * Uses the same endpoint and parameters as TransferApplicationModelImp.isHasPassword, but
     * reports through the onIsHasPay callbacks.
     */
    @Override
    public void checklsHasPayPassword(String memberId) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID", memberId);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .get()
                .url("https://account-api.example/api/Account/ChecklsHasTransactionPassword")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("MemberID",memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onIsHasPayError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onIsHasPaySuccess(response);
                    }
                });
    }

    /**
     * Eight callbacks form four error/success pairs, one pair per request method. Error callbacks
     * get Exception.getMessage(), which may be null, and success callbacks get the response body
     * as a string.
     */
    public interface SettingPasswordOnclickListenr{
         void onSetLoginError(String errorMsg);

         void onSetLoginSuccess(String data);

         void onSetPayError(String errorMsg);

         void onSetPaySuccess(String data);

         void onIsHasLoginError(String errorMsg);

         void onIsHasLoginSuccess(String data);

         void onIsHasPayError(String errorMsg);

         void onIsHasPaySuccess(String data);
    }
}
