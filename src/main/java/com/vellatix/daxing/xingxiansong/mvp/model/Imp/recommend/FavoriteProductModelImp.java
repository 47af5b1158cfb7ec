/*
 * Wraps five signed POST calls for favorites, product activity and product search. All of them
 * report through one listener with a single onSuccess and onError pair. Each callback receives the
 * response text or the exception message, plus the endpoint URL and an echo string, so one
 * listener can tell which request finished and with what input. The echo is the caller's signFlag
 * for the favorite list and search, and the condition itself for the other three. Every request is
 * signed over its condition and a fresh timestamp.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.recommend.FavoriteProductModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class FavoriteProductModelImp implements FavoriteProductModel {
    public FavoriteProductOnListener listener;

    /**
     * The first argument is the response body or the exception message, the second is the endpoint
     * URL, and the third is the echo value each method chooses.
     */
    public interface FavoriteProductOnListener {

        void onSuccess(String object, String url, String condition);

        void onError(String object, String url, String condition);
    }

    public FavoriteProductModelImp(FavoriteProductOnListener listener) {
        this.listener = listener;
    }

    @Override
    public void getMyFavoriteProductListByDistributor(String condition, String signFlag) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/ldzProduct/getMyFavoriteProductListByDistributor")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The URL string is repeated here rather than shared, so the listener
                        // should compare it exactly as written.
                        listener.onError(e.getMessage(), "https://api.shop.example/ldzProduct/getMyFavoriteProductListByDistributor",signFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response,"https://api.shop.example/ldzProduct/getMyFavoriteProductListByDistributor",signFlag);


                    }
                });
    }

    @Override
    public void getRootProductActivity(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/productActivity/getRootProductActivity")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Reports the message and the condition, so the listener can retry or undo
                        // using the same input.
                        listener.onError(e.getMessage(), "https://api.shop.example/productActivity/getRootProductActivity",condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response,"https://api.shop.example/productActivity/getRootProductActivity",condition);


                    }
                });
    }

    @Override
    public void searchProducts(String condition, String signFlag) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/ldzProduct/searchProducts")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.shop.example/ldzProduct/searchProducts",signFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response,"https://api.shop.example/ldzProduct/searchProducts",signFlag);


                    }
                });
    }

    @Override
    public void addFavorite(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/addFavorite")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.shop.example/product/addFavorite",condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response,"https://api.shop.example/product/addFavorite",condition);


                    }
                });
    }

    @Override
    public void deleteFavorite(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/deleteFavorite")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.shop.example/product/deleteFavorite",condition);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response,"https://api.shop.example/product/deleteFavorite",condition);


                    }
                });
    }
}
