/*
 * Drives two separate requests for resetting a payment password. getCode posts a signed
 * "condition" value to an SMS-code endpoint, and findPaymentPwd posts a signed "ParamsInfo" value
 * to a password-retrieval endpoint on a different host. Both parse the reply into a ResponseModel.
 * Each reports through its own pair of listener methods (onGet… and onFind…), so one listener can
 * tell the two results apart. The code does not enforce any order between the calls.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.base.presenter.JsonSerializatorPresenter;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.mine.FindPaymentPasswordModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class FindPaymentPasswordModelImp implements FindPaymentPasswordModel{
    public FindPaymentPasswordOnclickLisenter lisenter;

    public FindPaymentPasswordModelImp(FindPaymentPasswordOnclickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void getCode(String condition) {
        // Each call builds its own map and timestamp, so consecutive calls never share signing
        // state.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/mobileMsg/sendSMSCodeInAPP";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build().execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                lisenter.onGetError(e.getMessage());
            }

            @Override
            public void onResponse(ResponseModel response, int id) {
                lisenter.onGetSuccess(response);
            }
        });
    }

    @Override
    public void findPaymentPwd(String ParamsInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ParamsInfo", ParamsInfo);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, current);
        String url = "https://service-a.example/api/Account/RetrieveTrancationPwd";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("ParamsInfo", ParamsInfo)
                .build().execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures here go to onFindError, not onGetError, which keeps them apart from
                // errors of the code request.
                lisenter.onFindError(e.getMessage());
            }

            @Override
            public void onResponse(ResponseModel response, int id) {
                lisenter.onFindSuccess(response);
            }
        });
    }

    /**
     * Pairs of methods per request: the Get pair answers getCode and the Find pair answers
     * findPaymentPwd.
     */
    public interface FindPaymentPasswordOnclickLisenter {
        void onGetError(String message);

        void onGetSuccess(ResponseModel response);

        void onFindError(String message);

        void onFindSuccess(ResponseModel response);
    }
}
