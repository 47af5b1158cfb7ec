/*
 * Saves a product's share text by POSTing it to the shop API and reports the outcome to a
 * listener. The text travels under the key shareInfo, both in the signed map and as a request
 * parameter. A success passes on the raw response, and a failure passes on only the exception
 * message.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.recommend.EditShareTextModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class EditShareTextModelImp implements EditShareTextModel {
    public OnListener listener;

    /**
     * Both callbacks receive plain Strings. saveError gets the exception message, which may be
     * null.
     */
    public interface OnListener {
        void saveSuccess(String object);

        void saveError(String error);
    }

    public EditShareTextModelImp(OnListener onListener) {
        this.listener = onListener;
    }

    @Override
    public void saveShareContentInfo(String condition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The key here must match the request parameter name below, because the sign is computed
        // over this map.
        params.put("shareInfo", condition);
        String ts = CommonUtil.getTimestamp();
        String sing = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/addUpdProductShareContent")
                .addParams("ts", ts)
                .addParams("sign", sing)
                .addParams("shareInfo", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the message is passed on, so the exception type and stack are not
                        // available to the listener.
                        listener.saveError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.saveSuccess(response);
                    }
                });
    }

}
