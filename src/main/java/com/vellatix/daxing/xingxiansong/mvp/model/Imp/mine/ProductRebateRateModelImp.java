/*
 * Asks the server for product rebate rates. getProductRebateRate signs a single "condition"
 * parameter together with a fresh timestamp, then POSTs condition, ts and sign. It hands the raw
 * response text, or the exception message, to the OnListener given to the constructor. The
 * caller's signFlag is never sent; it is only echoed back so that one listener can tell which
 * request a reply belongs to.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.ProductRebateRateModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class ProductRebateRateModelImp implements ProductRebateRateModel {
    private OnListener listener;

    public ProductRebateRateModelImp(OnListener listener) {
        this.listener = listener;
    }

    /**
     * The request is sent asynchronously, so this returns at once and results arrive only through
     * listener.
     */
    @Override
    public void getProductRebateRate(String condition, final String signFlag){
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("condition", condition);
        String requestTs = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramMap, requestTs);
        OkHttpUtils
                .post()
                .url("https://shop-api.example/distributor/getProductRebateRate")
                .addParams("ts", requestTs)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), signFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response, signFlag);
                    }
                });
    }

    public interface OnListener {
        void onError(String msg, String signFlag);

        void onSuccess(String result, String signFlag);
    }
}
