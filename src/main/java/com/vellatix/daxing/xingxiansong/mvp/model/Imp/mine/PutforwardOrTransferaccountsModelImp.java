/*
 * Fetches a member's withdrawal account details and checks whether a real-time withdrawal is
 * possible, reporting each outcome to the listener passed to the constructor. Both methods follow
 * the same steps: put the business parameters in an ordered map, sign that map with a new
 * timestamp, and send the parameters plus ts and sign. The raw response string or the exception
 * message is then routed to the matching listener callback.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.PutforwardOrTransferaccountsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class PutforwardOrTransferaccountsModelImp implements PutforwardOrTransferaccountsModel {
    public  PutforwardOrTransferaccountsOnclickLisenter lisenter;

    public PutforwardOrTransferaccountsModelImp(PutforwardOrTransferaccountsOnclickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Sent as a GET, so memberID, ts and sign go in the query string; the signed map uses the key
     * "memberID" spelled exactly as it is sent.
     */
    @Override
    public void getDrawNum(String MemberID) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("memberID", MemberID);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .get()
                .url("https://account-api.example/api/Account/GetWithDrawAccountInfo")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("memberID", MemberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lisenter.getError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        lisenter.getSuccess(response);
                    }
                });
    }

    /**
     * The signer receives an empty map plus the timestamp, and only ts and sign are posted.
     */
    @Override
    public void checkIsCanDraw() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://account-api.example/api/Account/CheckIsCanWithDrawalRealTime")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Exception.getMessage() can be null when the exception carries no
                        // message, so checkError may receive null.
                        lisenter.checkError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        lisenter.checkSuccess(response);
                    }
                });
    }

    /**
     * Each request maps to one success/error pair: getDrawNum reports to getSuccess/getError, and
     * checkIsCanDraw reports to checkSuccess/checkError.
     */
    public interface PutforwardOrTransferaccountsOnclickLisenter{
        void getSuccess(String data);

        void getError(String errorMsg);

        void checkSuccess(String data);

        void checkError(String errormsg);
    }
}
