/*
 * Handles an international remittance screen's two requests: a signed GET that loads a country
 * list, and a signed POST that submits payment details. Both results go to one listener through
 * separate load and submit method pairs. Country data is delivered as a String, and the submit
 * reply is parsed into a ResponseModel.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.base.presenter.JsonSerializatorPresenter;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.mine.InternationalremittanceModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class InternationalremittanceModelImp implements InternationalremittanceModel{
    public InternationalremittanceOnclickListener listener;

    public InternationalremittanceModelImp(InternationalremittanceOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadCountry() {
        // The map stays empty because this request has no business parameters. The signature is
        // then derived from the timestamp alone plus whatever the empty map contributes.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, current);
        String url = "https://service-a.example/api/Utility/GetBuyerCountryList";
        // As a GET, only ts and sign are appended, here to the query string.
        OkHttpUtils.get().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .build().execute(new GenericsCallback<String>(new JsonSerializatorPresenter()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onloadError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                listener.onloadSuccess(response);
            }
        });
    }

    @Override
    public void submit(String payInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("payInfo", payInfo);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-a.example/api/Account/AddInternationalRemittance";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("payInfo", payInfo)
                .build().execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onSubmitError(e.getMessage());
            }

            @Override
            public void onResponse(ResponseModel response, int id) {
                listener.onSubmitSuccess(response);
            }
        });
    }

    /**
     * The load pair answers loadCountry and the submit pair answers submit, so the listener can
     * tell the two results apart.
     */
    public interface InternationalremittanceOnclickListener {
        void onloadError(String message);

        void onloadSuccess(String response);

        void onSubmitError(String message);

        void onSubmitSuccess(ResponseModel response);
    }
}
