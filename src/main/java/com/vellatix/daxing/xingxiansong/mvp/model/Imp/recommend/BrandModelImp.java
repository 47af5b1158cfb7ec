/*
 * Fetches the buyer brand list from the shop API and passes the raw response text to the listener
 * given to the constructor. Both request methods send the same signed GET: a timestamp, a sign
 * computed over the condition and that timestamp, and the condition itself. They differ only in
 * which listener method receives a successful response, so the caller can tell a first load from
 * an extra page. Failures from either method go to the same onFailure callback.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.recommend.BrandModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class BrandModelImp implements BrandModel {
    private BrandOnListener listener;

    /**
     * Callbacks the requests report to. brandData and loadMoreBrandData receive the unparsed
     * response String, typed as Object.
     */
    public interface BrandOnListener {
        void onFailure(Throwable throwable);

        void brandData(Object object);

        void loadMoreBrandData(Object object);

    }

    public BrandModelImp(BrandOnListener brandOnListener) {
        this.listener = brandOnListener;
    }

    @Override
    public void getBrandData(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        // The sign is built from this map and ts, and the same ts and condition are sent below. A
        // parameter added to the request but not to the map would not be covered by the sign.
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example//brand/selectBuyerBrandList")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Receives the exception itself, not only its message.
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.brandData(response);


                    }
                });
    }

    @Override
    public void getLoadMoreBrandData(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example//brand/selectBuyerBrandList")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.loadMoreBrandData(response);


                    }
                });
    }
}
