/*
 * Submits a monetary transaction by posting one signed "transactionInfo" string to a remote
 * endpoint. The raw reply text goes to the listener.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.InLinePayModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class InLinePayModelImp implements InLinePayModel{
    public InLinePayOnclickListenr listenr;

    public InLinePayModelImp(InLinePayOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void submit(String transactionInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("transactionInfo", transactionInfo);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/rechargeRecord/monetaryTransaction";
        // The timestamp and signature must come from the same call to getTimestamp, because the
        // signature was derived from that exact timestamp value.
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("transactionInfo", transactionInfo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listenr.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                listenr.onSuccess(response);
            }
        });
    }

    public interface InLinePayOnclickListenr {
        void onError(String message);

        void onSuccess(String response);
    }
}
