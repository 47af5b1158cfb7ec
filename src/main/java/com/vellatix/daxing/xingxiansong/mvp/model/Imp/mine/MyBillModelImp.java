/*
 * Fetches a member's payment records one page at a time. The member ID, page number and page size
 * are packed into a JSON "condition" string, which is signed with a timestamp and sent as a GET
 * query parameter. The raw response text is handed to the listener.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.mvp.model.mine.MyBillModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class MyBillModelImp implements MyBillModel{
    public MyBillOnclickListenr listenr;

    public MyBillModelImp(MyBillOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void getBill(String memberID, String currentPage , String pageSize) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // currentPage and pageSize are put in as strings, so they appear quoted in the JSON. For
        // example, "m1", "1", "10" become fields "memberID":"m1", "currentPage":"1" and
        // "pageSize":"10" inside one object.
        JSONObject json = new JSONObject();
        json.put("memberID", memberID);
        json.put("currentPage", currentPage);
        json.put("pageSize",pageSize);
        // The signed value is the JSON text. The object is not changed afterwards, so the second
        // toString below produces the same string and the sent condition matches the signed one.
        params.put("condition", json.toString());
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/member/getPayRecord";
        // This is a GET, so the JSON string is URL-encoded into the query string along with ts and
        // sign.
        OkHttpUtils.get().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("condition", json.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listenr.onGetError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                listenr.onGetSuccess(response);
            }
        });
    }

    public interface MyBillOnclickListenr {
        void onGetError(String message);

        void onGetSuccess(String response);
    }
}
