/*
 * Loads an order's details and its leave-message threads, and posts new messages, each as a signed
 * request to a fixed endpoint. Every method puts its business parameters in a map, signs them with
 * a fresh timestamp, and sends ts, sign and the same parameters. It then reports to the listener
 * through a method pair specific to that request. Only leaveMessage parses the reply, into a
 * ResponseModel; the others pass the raw string on.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.order;

import com.vellatix.daxing.xingxiansong.base.presenter.JsonSerializatorPresenter;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.order.MyOrderInfoModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class MyOrderInfoModelImp implements MyOrderInfoModel {

    /**
     * This field is public, so it can be swapped after construction. Each callback reads it when
     * the reply arrives, not when the request was made.
     */
    public MyOrderInfoOnclickListenr listenr;

    public MyOrderInfoModelImp(MyOrderInfoOnclickListenr listenr) {
        this.listenr=listenr;
    }

    /**
     * There is one success and error pair per request, so one listener can serve all four methods
     * without telling replies apart.
     */
    public interface  MyOrderInfoOnclickListenr{
        void onleaeSuccess(ResponseModel json);
        void onleaelError(String msg);
        void onloadSuccess(String json);
        void onloadError(String msg);
        void onGetMessageSuccess(String json);
        void onGetMessageError(String msg);


        void onGetSupplierMessageSuccess(String json);
        void onGetSupplierMessageError(String msg);
    }

    @Override
    public void loadInfo(String id, String memberId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // These keys are lower-case. The signing map and the request parameters must use the same
        // names and values.
        map.put("orderID",id);
        map.put("memberID",memberId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        // This is a GET request, so the four parameters travel in the query string.
        OkHttpUtils.get().url("https://api.shop.example/order/getOrderDetails") .addParams("ts",timestamp)
                .addParams("sign",sign).addParams("orderID",id).addParams("memberID",memberId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listenr.onloadError(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                listenr.onloadSuccess(s);
            }
        });
    }

    @Override
    public void loadMessage(String condition) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // condition is passed through as one opaque string whose format is set by the caller.
        map.put("condition",condition);

        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/orderLeavingMessage/selectByOrderID")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",condition)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listenr.onGetMessageError(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                listenr.onGetMessageSuccess(s);
            }
        });


    }

    @Override
    public void loadSupplierMessage(String condition) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("condition",condition);

        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        // This uses the same endpoint and parameters as loadMessage, and only the listener methods
        // differ. The caller picks which pair gets the reply by choosing this method instead.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/orderLeavingMessage/selectByOrderID")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        listenr.onGetSupplierMessageError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        listenr.onGetSupplierMessageSuccess(s);
                    }
                });
    }

    @Override
    public void leaveMessage(String condition) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("condition",condition);

        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        // GenericsCallback with JsonSerializatorPresenter converts the reply body into a
        // ResponseModel before onResponse runs. This is the only method here whose listener gets a
        // parsed object.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/orderLeavingMessage/addMessage")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",condition)
                .build()
                .execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Exception messages can be null, so onleaelError may receive null.
                listenr.onleaelError(e.getMessage());
            }

            @Override
            public void onResponse(ResponseModel s, int i) {
                listenr.onleaeSuccess(s);
            }
        });
    }
}
