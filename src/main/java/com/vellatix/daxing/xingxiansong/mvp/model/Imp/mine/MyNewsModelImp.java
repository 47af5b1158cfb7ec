/*
 * Fetches a member's paged message list and marks a message as viewed against a remote service,
 * handing the raw reply strings to the listener given at construction. Each call puts its
 * parameters into an ordered map, signs that map with a fresh timestamp through CommonUtil, then
 * sends the same values plus ts and sign as a GET query. The requests are asynchronous and the
 * methods return at once. Results come back only through the four listener callbacks, one error
 * and one success callback for each request.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.MyNewsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class MyNewsModelImp implements MyNewsModel {
    /**
     * Every callback dereferences this without a null check, so it must be set before any request
     * completes. It is public and can be replaced between calls.
     */
    public MyNewsOnclickListenr listenr;

    public MyNewsModelImp(MyNewsOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void getNews(String memberID, String page, String pageSize) {
        // The map only feeds the signature. Each entry is repeated below with addParams, so the
        // map and the request must list the same keys and values in step.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",memberID);
        params.put("Page",page);
        params.put("PageSize",pageSize);
        // A new timestamp is taken for each call and sent as ts next to the sign built from it.
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Utility/GetMessageList")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",memberID)
                .addParams("Page",page)
                .addParams("PageSize",pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception message reaches the listener; the Call and the
                        // request id are dropped.
                        listenr.onGetError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is passed on unparsed, so any failure status written inside it
                        // is for the listener to detect.
                        listenr.onGetSuccess(response);
                    }
                });
    }

    @Override
    public void viewMessage(String messageID) {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",messageID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Utility/ViewMessage")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",messageID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onViewError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onViewSuccess(response);
                    }
                });
    }

    public interface MyNewsOnclickListenr{
        void onGetError(String error);

        void onGetSuccess(String success);

        void onViewError(String error);

        void onViewSuccess(String success);
    }
}
