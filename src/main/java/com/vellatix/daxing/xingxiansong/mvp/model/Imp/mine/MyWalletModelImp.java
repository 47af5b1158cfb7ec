/*
 * Requests a member's finance account information from a remote service and passes the raw reply
 * to the listener given at construction. The MemberID is signed with a fresh timestamp through
 * CommonUtil and sent with ts and sign as a GET query. The call returns at once, and the result
 * arrives later through onGetError or onGetSuccess.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.MyWalletModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class MyWalletModelImp implements MyWalletModel {
    /**
     * The callbacks dereference this without a check, so it must be set before a reply arrives.
     */
    public MyWalletOnclickListenr listenr;

    public MyWalletModelImp(MyWalletOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void loadBalance(String MemberID) {
        // The map only feeds the signature. Its single entry is repeated with addParams below, so
        // the two must stay in step.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",MemberID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Account/GetMyFinanceAccountInfo")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",MemberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onGetError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onGetSuccess(response);
                    }
                });
    }

    public interface MyWalletOnclickListenr {
        void onGetError(String error);
        void onGetSuccess(String success);
    }
}
