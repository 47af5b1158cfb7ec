/*
 * Drives a transfer against the account service in four steps: loading the member's finance
 * account, checking whether a transaction password exists, verifying that password, and submitting
 * the transfer. Each method signs an ordered map of its business parameters with a fresh timestamp
 * and sends those parameters plus ts and sign. It then forwards the raw response or the exception
 * message to its own callback pair on the listener given to the constructor. The class keeps no
 * state other than that listener. The order of steps, such as verifying the password before
 * submit, is left to the caller, since submit does not check it.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.TransferApplicationModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class TransferApplicationModelImp implements TransferApplicationModel {
    public   TransferApplicationOnclickListenr listenr;

    public TransferApplicationModelImp(TransferApplicationOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void loadWallet(String MeberID) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID", MeberID);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .get()
                .url("https://account-api.example/api/Account/GetMyFinanceAccountInfo")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("MemberID",MeberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onloadError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onloadSuccess(response);
                    }
                });
    }

    @Override
    public void checkPassword(String memberID, String pwd) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID", memberID);
        paramMap.put("Password", pwd);

        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://account-api.example/api/Account/CheckIsTransactionPasswordRight")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("MemberID",memberID)
                .addParams("Password",pwd)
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
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("MemberID", memberID);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .get()
                .url("https://account-api.example/api/Account/ChecklsHasTransactionPassword")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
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
    public void submit(String data) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("TransactionInfo", data);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://account-api.example/api/Account/TransferMoney")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("TransactionInfo", data)
                .build()
                .execute(new StringCallback() {
                    // Only the exception's message is passed on; the Call and the request id are
                    // dropped, so the listener cannot tell which submission failed if two overlap.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onSubmitError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onSubmitSuccess(response);

                    }
                });
    }

    /**
     * One error/success pair per request: load, check, isHas and submit. Error callbacks receive
     * Exception.getMessage(), which can be null.
     */
    public interface   TransferApplicationOnclickListenr{
        void onloadSuccess(String data);

        void onloadError(String errorMsg);

        void onCheckError(String errorMsg);

        void onCheckSuccess(String data);

        void onisHasError(String errorMsg);

        void onisHasSuccess(String data);

        void onSubmitError(String errormsg);

        void onSubmitSuccess(String data);
    }
}
