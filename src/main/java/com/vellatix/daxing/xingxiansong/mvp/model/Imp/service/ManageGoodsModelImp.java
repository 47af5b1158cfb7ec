/*
 * Lists and deletes related products through signed POST requests, reporting to a listener passed
 * to the constructor. Both methods sign a single condition value with a fresh timestamp and send
 * ts, sign and condition as form parameters asynchronously. Failures are reported with a fixed
 * message rather than the exception text.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.service;

import com.vellatix.daxing.xingxiansong.model.GoodsModel;
import com.vellatix.daxing.xingxiansong.mvp.model.ManageGoodsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class ManageGoodsModelImp implements ManageGoodsModel {
    /**
     * Public and set in the constructor. Every callback calls it without a null check.
     */
    public GetManageGoodsOnListener listener;

    /**
     * onGet pairs with getData and onDelete with delete; onDeleteSuccess also receives the
     * GoodsModel that was given to delete.
     */
    public interface GetManageGoodsOnListener {
        void onGetSuccess(String response);

        void onGetError(String error);

        void onDeleteSuccess(String response, GoodsModel goodsModel);

        void onDeleteError(String error);
    }

    public ManageGoodsModelImp(GetManageGoodsOnListener listener) {
        this.listener = listener;
    }

    @Override
    public void getData(String productId) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        // The caller's value is signed and sent under the key condition.
        keyValuesMap.put("condition", productId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/selectCommonProductInfoList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", productId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onGetError("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onGetSuccess(response);
                    }
                });
    }

    @Override
    public void delete(String productId, final GoodsModel goodsModel) {
        // goodsModel is not sent; it is captured, hence final, and handed back on success so the
        // listener knows which item the response refers to.
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("condition", productId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/deleteRelativeProduct")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", productId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure goodsModel is not passed back, so the listener gets only the
                        // fixed message.
                        listener.onDeleteError("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onDeleteSuccess(response, goodsModel);
                    }
                });

    }
}
