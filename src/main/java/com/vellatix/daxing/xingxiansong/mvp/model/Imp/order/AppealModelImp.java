/*
 * Fetches or cancels an order appeal through a signed POST to a URL the caller chooses. Both
 * methods sign a single OrderID with a fresh timestamp. They then send ts, sign and OrderID, and
 * report the raw reply or the exception message to the listener. The URL goes back with each
 * result, so one listener can tell the two requests apart.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.order;

import com.vellatix.daxing.xingxiansong.mvp.model.order.AppealModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class AppealModelImp implements AppealModel {


    private MyOrderOnclickListenr listenr;


    public AppealModelImp(MyOrderOnclickListenr listenr) {
        this.listenr=listenr;
    }

    public interface  MyOrderOnclickListenr{
        void onSuccess(String json,String url);
        void onError(String msg,String url);
    }

    @Override
    public void getAppeal(String id, final String url) {
        // The map is used only to build the sign, and OrderID is added to the request again below.
        // The two must change together, or the sign covers different values from those sent.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("OrderID", id);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils.post().url(url).addParams("ts", timestamp).addParams("sign", sign)
                .addParams("OrderID", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listenr.onError(e.getMessage(),url);
            }

            @Override
            public void onResponse(String s, int i) {
                listenr.onSuccess(s,url);
            }
        });
    }

    @Override
    public void cancelAppeal(String applyID, final String url) {
        // This is the same request as getAppeal. The applyID goes out under the OrderID key.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("OrderID", applyID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils.post().url(url).addParams("ts", timestamp).addParams("sign", sign)
                .addParams("OrderID", applyID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listenr.onError(e.getMessage(),url);
            }

            @Override
            public void onResponse(String s, int i) {
                listenr.onSuccess(s,url);
            }
        });
    }
}
