/*
 * Runs order-list actions for the current member: loading a page of orders, and deleting,
 * cancelling or signing for an order. Each method signs its parameters with a fresh timestamp,
 * sends ts, sign and the same parameters, and reports through the listener. loadOrder echoes the
 * page number, and deleteOrder and cancelOrder echo the OrderListModel they were given. This lets
 * the listener match each reply to its page or row. None of the replies is parsed here.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.order;

import com.vellatix.daxing.xingxiansong.model.OrderListModel;
import com.vellatix.daxing.xingxiansong.mvp.model.order.OrderListInfoModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * 我的订单
 */
public class MyOrderModelImp implements OrderListInfoModel {

    private MyOrderOnclickListenr listenr;


    public MyOrderModelImp(MyOrderOnclickListenr listenr) {
        this.listenr=listenr;
    }
    /**
     * Success calls carry what the request was about, a page or a bill. The delete and cancel
     * error calls get only a fixed message.
     */
    public interface  MyOrderOnclickListenr{
        void onloadSuccess(String json,int page);
        void onloadError(String msg,int page);
        void onDeleteSuccess(String json,OrderListModel Bill);
        void onDeleteError(String msg);
        void onCancelSuccess(String json,OrderListModel Bill);
        void onCancelError(String msg);
        void  signSuccess(String json);
        void  signError(String msg);
    }

    @Override
    public void loadOrder(String condition, String url, final int page) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils.get().url(url).addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("Condition",condition).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listenr.onloadError(e.getMessage(),page);
            }
            @Override
            public void onResponse(String s, int i) {
                listenr.onloadSuccess(s,page);
            }
        });
    }

    @Override
    public void deleteOrder(final OrderListModel bill, String userId) {
        final String url = "https://net.shop.example/api/Order/UpdateOrderStatus";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("memberID", userId);
        map.put("orderId", bill.getOrderID());
        // The fixed statusCode value is also part of the signed map, so changing it means changing
        // both places.
        map.put("statusCode", "1");
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils.post().url(url).addParams("ts", timestamp)
                .addParams("sign", sign).addParams("memberID",userId)
                .addParams("orderId",bill.getOrderID()).addParams("statusCode","1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Any failure becomes the same fixed message, and the exception is not passed on.
                listenr.onDeleteError("网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                // The same bill object goes back, so the listener can act on that row.
                listenr.onDeleteSuccess(s,bill);
            }
        });

    }

    @Override
    public void cancelOrder(final OrderListModel bill, String memberID) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("OrderID", bill.getOrderID());
        map.put("MemberID", memberID);
        // Type is fixed here. Like statusCode in deleteOrder, it is both signed and sent, so both
        // copies must agree.
        map.put("Type", "1");
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils.post().url("https://net.shop.example/api/Order/CancelOrder")
                .addParams("ts", timestamp).addParams("sign", sign)
                .addParams("OrderID",bill.getOrderID()).addParams("MemberID",memberID)
                .addParams("Type","1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                listenr.onCancelError("网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                listenr.onCancelSuccess(s,bill);
            }
        });
    }

    @Override
    public void signOrder(String orderID, String memberID) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("OrderID", orderID);
        map.put("MemberID", memberID);

        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils
                .post()
                .url("https://net.shop.example/api/Order/SignOrder")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("OrderID",orderID)
                .addParams("MemberID",memberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Unlike delete and cancel, signing reports the exception message, which
                        // may be null.
                        listenr.signError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        listenr.signSuccess(s);
                    }
                });
    }


}
