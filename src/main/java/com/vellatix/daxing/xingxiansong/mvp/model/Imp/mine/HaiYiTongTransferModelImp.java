/*
 * Checks whether an account exists by posting a signed account identifier and its type. The raw
 * response text goes to a listener supplied at construction.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.HaiYiTongTransferModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class HaiYiTongTransferModelImp implements HaiYiTongTransferModel {
    public HaiYiTongTransferOnclickLisenter lisenter;

    public HaiYiTongTransferModelImp(HaiYiTongTransferOnclickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void checkMember(String Account, String AccountType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("Account", Account);
        params.put("AccountType", AccountType);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, current);
        String url = "https://service-a.example/api/Account/CheckMember";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("Account", Account)
                .addParams("AccountType", AccountType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                lisenter.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is passed on as raw text. Deciding whether the member was found is
                // left to the listener.
                lisenter.onSuccess(response);
            }
        });
    }

    public interface HaiYiTongTransferOnclickLisenter {
        void onError(String message);

        void onSuccess(String response);
    }
}
