/*
 * Fetches the country list from the server and hands the raw reply text to the listener given at
 * construction. getCountry sends only a timestamp and a sign, with no other fields. A transport
 * error goes to onFailure and a successful reply goes to onSuccess.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.login;

import com.vellatix.daxing.xingxiansong.mvp.model.login.SelectCountryModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class SelectCountryModelImp implements SelectCountryModel{

    /**
     * Every callback of getCountry reads this field without a null check, so the constructor must
     * be given a non-null listener.
     */
    private OnListener listener;

    public SelectCountryModelImp(OnListener listener) {
        this.listener = listener;
    }

    @Override
    public void getCountry() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String timestamp = CommonUtil.getTimestamp();
        // The sign is computed from an empty parameter map plus the timestamp, because this
        // request carries no business fields; the same timestamp value is then sent as ts.
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.service.example/common/selectCountry")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response);
                    }
                });
    }


    public interface OnListener{
        void onSuccess(String response);
        void onError(String err);
        void onFailure(Throwable t);
    }
}
