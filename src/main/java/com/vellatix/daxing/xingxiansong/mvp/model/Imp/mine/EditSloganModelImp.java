/*
 * Saves a member's slogan by posting one signed "condition" value to a remote endpoint. The raw
 * response text is handed to the listener.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.EditSloganModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class EditSloganModelImp implements EditSloganModel{
    public EditSloganOnclickListenr listenr;

    public EditSloganModelImp(EditSloganOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void saveSlogan(String condition) {
        // The one-entry map is only the signature input. The value itself is sent again as its own
        // form field below.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/member/setSloganAndProfit";

        // The signed value and the posted "condition" value must be the same string, or the sign
        // field no longer matches the data sent.
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listenr.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is passed on unparsed, so the listener must interpret it.
                listenr.onSuccess(response);
            }
        });
    }

    public interface EditSloganOnclickListenr {
        void onError(String message);

        void onSuccess(String response);
    }
}
