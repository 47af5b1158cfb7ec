/*
 * Loads a product's share content and fetches a new product picture through signed HTTP calls,
 * reporting results to a listener given at construction. Each call puts its parameters in an
 * ordered map, signs them with a fresh timestamp, and sends ts, sign and the same parameters
 * asynchronously. Saving share content uses the same signing steps with a POST.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.recommend.SquarePatternModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class SquarePatternModelImp implements SquarePatternModel {
    /**
     * Public and set in the constructor. The load and get callbacks call it without a null check.
     */
    public OnListener listener;

    /**
     * loadSuccess and loadError pair with loadShareContentInfo, getSuccess and getError with
     * getNewPic. Each gets the raw response body or the exception message.
     */
    public interface OnListener {
        void loadSuccess(String response);
        void loadError(String error);

        void getSuccess(String response);
        void getError(String error);
    }

    public SquarePatternModelImp(OnListener listener) {
        this.listener = listener;
    }

    /**
     * 获取商品广场分享界面数据
     */
    @Override
    public void loadShareContentInfo(String productId, String memberId) {
        // Two keys are signed here. LinkedHashMap keeps insertion order, productID then memberID,
        // so the sign helper gets them in the same order on every call. Both values are also sent
        // under the same names.
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("productID",productId);
        keyValuesMap.put("memberID", memberId);
        String timestamp = CommonUtil.getTimestamp();
        // The timestamp read just before is reused as the ts parameter, so sign and ts come from
        // one value.
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        OkHttpUtils
                .get()
                .url("https://api.shop.example/product/getProductShareContentInfo")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("productID",productId)
                .addParams("memberID", memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.loadError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.loadSuccess(response);
                    }
                });
    }

    @Override
    public void getNewPic(String productId) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("productID",productId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        // Sent as a POST with productID as a form parameter, and only productID is signed.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/getNewProductPic")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("productID",productId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.getError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess(response);
                    }
                });
    }

    /**
     * 保存设置的内容和分享内容
     */
    @Override
    public void saveShareContentInfo(String picInfos) {
        // picInfos is signed and posted as one string value, exactly as the caller passes it.
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("picInfos", picInfos);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/addProductShareContentPic")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("picInfos", picInfos)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }
}
