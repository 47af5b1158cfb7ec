/*
 * Loads the product activity list from the shop API for a given condition and sends the raw
 * response text to a listener set at construction. Both methods send the same signed GET: a
 * timestamp, a sign computed over the condition and that timestamp, and the condition. The
 * first-load and load-more paths share the endpoint and parameters and differ only in the success
 * callback. Errors from both go to onFailure with the exception object.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.recommend.ClassifyModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class ClassifyModelImp implements ClassifyModel {

    /**
     * This field is public, so other code can replace the listener after construction. Later
     * callbacks go to whatever listener is set when the response arrives.
     */
    public ClassifyOnListener listener;

    /**
     * ClassfiyData and loadMoreClassfiyData receive the response String as Object, with no
     * parsing.
     */
    public interface ClassifyOnListener {
        void onFailure(Throwable throwable);

        void ClassfiyData(Object object);

        void loadMoreClassfiyData(Object object);

    }

    public ClassifyModelImp(ClassifyOnListener listener) {
        this.listener = listener;
    }

    @Override
    public void getClassfiyData(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        // The sign covers exactly the map entries and ts. Because condition is both signed and
        // sent, the two values always match.
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/productActivity/getProductActivityList")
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
                        listener.ClassfiyData(response);


                    }
                });
    }

    @Override
    public void getLoadMoreClassfiyData(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/productActivity/getProductActivityList")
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
                        listener.loadMoreClassfiyData(response);


                    }
                });
    }
}
