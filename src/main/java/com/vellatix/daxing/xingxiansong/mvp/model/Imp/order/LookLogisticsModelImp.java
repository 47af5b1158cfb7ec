/*
 * Fetches tracking data for one order with a signed GET to a fixed endpoint. It hands the raw
 * reply string, or a fixed error message, to the listener given at construction.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.order;

import com.vellatix.daxing.xingxiansong.mvp.model.order.LookLogisticsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class LookLogisticsModelImp implements LookLogisticsModel {

    private LookLogisticsOnclickListenr listenr;


    public LookLogisticsModelImp(LookLogisticsOnclickListenr listenr) {
        this.listenr=listenr;
    }

    public interface  LookLogisticsOnclickListenr{
        void onSuccess(String json);
        void onError(String msg);
    }
    @Override
    public void getLogistics(String orrid) {
        final String url = "https://net.shop.example/api/Order/GetOrderTracking";
        // Only OrderID is signed. It is also added as a request parameter, and the two values must
        // match for the sign to cover what is sent.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("OrderID", orrid);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils.get().url(url).addParams("ts", timestamp).addParams("sign", sign)
                .addParams("OrderID",orrid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The exception is dropped, and the listener always gets the same fixed message
                // whatever the failure.
                listenr.onError("网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                listenr.onSuccess(s);
            }

        });
    }
}
