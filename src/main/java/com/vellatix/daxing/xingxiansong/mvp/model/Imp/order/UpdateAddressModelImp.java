/*
 * Reads and updates the delivery address of an order, and loads the address-code data used to pick
 * one. Each of these goes through a signed request to a fixed endpoint. Replies reach the listener
 * as raw strings, through one success and error pair per method.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.order;

import com.vellatix.daxing.xingxiansong.mvp.model.order.UpdateAddressModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class UpdateAddressModelImp implements UpdateAddressModel {

    /**
     * This field is public and is read by each callback when its reply arrives. Replacing it
     * therefore redirects replies that are still pending.
     */
    public UpdateAddressOnclickLisenter lisenter;

    public UpdateAddressModelImp(UpdateAddressOnclickLisenter lisenter) {
        this.lisenter=lisenter;
    }
    public interface UpdateAddressOnclickLisenter{
        void loadCountrySuccess(String json);
        void loadCountryError(String msg);
        void loadInfoSuccess(String json);
        void loadInfoError(String msg);
        void updateInfoSuccess(String json);
        void updateInfoError(String msg);
    }

    @Override
    public void loadInfo(String id) {
        // LinkedHashMap keeps insertion order, so the order of the put calls is the order in which
        // createIntnetSign sees the entries.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderId", id);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        // This is a GET, so orderId rides in the query string.
        OkHttpUtils.get().url("https://net.shop.example/api/Order/GetOrderAddress")
                .addParams("ts", timestamp).addParams("sign", sign)
                .addParams("orderId", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                lisenter.loadInfoError(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                lisenter.loadInfoSuccess(s);
            }
        });
    }

    @Override
    public void loadCountry() {
        // The map stays empty, so the sign is built from the timestamp alone and no other
        // parameter is sent.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        OkHttpUtils.get().url("https://api.shop.example/common/getAllAddressCodeData")
                .addParams("ts", timestamp).addParams("sign", sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                lisenter.loadCountryError(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                lisenter.loadCountrySuccess(s);
            }
        });
    }

    @Override
    public void updateInfo(String oid, String json) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderId", oid);
        map.put("orderAddressInfo", json);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        // This is a POST with form parameters. The signed map holds the same two entries in the
        // same order.
        OkHttpUtils.post().url("https://net.shop.example/api/Order/UpdateOrderAddress")
                .addParams("ts", timestamp).addParams("sign", sign)
                .addParams("orderId", oid)
                .addParams("orderAddressInfo", json).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The exception message may be null.
                lisenter.updateInfoError(e.getMessage());
            }
            @Override
            public void onResponse(String s, int i) {
                lisenter.updateInfoSuccess(s);
            }
        });
    }
}
