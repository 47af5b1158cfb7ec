/*
 * Adds and lists related products and loads buyer client info through signed HTTP calls, passing
 * each result to the listener set at construction. Each method signs its one condition value with
 * a fresh timestamp and sends ts, sign and condition asynchronously. On failure, addDate and
 * getDate report a fixed message, while loadBuyer passes on the exception message.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.service;

import com.vellatix.daxing.xingxiansong.mvp.model.AddManageGoodsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddManageGoodsModelImp implements AddManageGoodsModel {
    /**
     * Public and set in the constructor. Every callback calls it without a null check.
     */
    public AddManagerGoodsOnListener listener;

    /**
     * Three success and error pairs: onAdd goes with addDate, onGet with getDate and onload with
     * loadBuyer.
     */
    public interface AddManagerGoodsOnListener {
        void onAddSuccess(String response);

        void onAddError(String error);

        void onGetSuccess(String response);

        void onGetError(String error);

        void onloadSuccess(String response);

        void onloadError(String error);
    }

    public AddManageGoodsModelImp(AddManagerGoodsOnListener listener) {
        this.listener = listener;
    }

    @Override
    public void addDate(String productId) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        // The product id is signed and sent under the key condition, not productID.
        keyValuesMap.put("condition", productId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/addRelativeProduct")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", productId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A fixed message is reported instead of the exception text, so the
                        // listener cannot tell failure causes apart.
                        listener.onAddError("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onAddSuccess(response);
                    }
                });
    }

    @Override
    public void getDate(String memberId) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("condition", memberId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        // This is the same endpoint GetRecommend in RecommendModelImp calls, but here condition
        // carries the member id.
        OkHttpUtils
                .get()
                .url("https://api.shop.example/product/getAllProductList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", memberId)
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
    public void loadBuyer(String buyerId) {
        // The condition is a JSON object. For example, buyerId "42" gives an object with memberID
        // "42" and appType 1001, and its string form is both signed and sent.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("memberID", buyerId);
            obj.put("appType", 1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        // toString is called here and again for the parameter below. The object is not changed in
        // between, so both strings match and the sign covers what is sent.
        keyValuesMap.put("condition", obj.toString());
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        OkHttpUtils
                .get()
                .url("https://api.shop.example/member/getClientInfo")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike addDate and getDate, the exception's own message is forwarded,
                        // and it can be null.
                        listener.onloadError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onloadSuccess(response);
                    }
                });
    }
}
