/*
 * Sends contact and customer-group requests to the server and returns each reply to one
 * MailListOnListener. Every method takes a single string, signs it as the only business field with
 * a fresh timestamp, and sends it with ts and sign. The three list queries use GET; the add,
 * update and delete calls use POST. Replies from all methods except addContactsInfo reach
 * onSuccess or onError together with the endpoint URL and the caller's flag, so one listener can
 * tell which request answered. addContactsInfo has its own pair of callbacks.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.maillist;

import com.vellatix.daxing.xingxiansong.mvp.model.maillist.MailListModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class MailListModelImp implements MailListModel {

    /**
     * Public and non-final, so other code can replace the listener after construction; each
     * callback reads this field when the reply arrives, not when the request is sent.
     */
    public MailListOnListener listener;

    public MailListModelImp(MailListOnListener listener) {
        this.listener = listener;
    }

    /**
     * failF is never sent to the server; the callback captures it and hands it back unchanged, so
     * the caller can attach its own tag to the reply.
     */
    @Override
    public void getMailList(String condition, final String failF) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        // condition is signed and sent as one value, with no parsing or checking here.
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        // The list queries use GET, so condition goes into the query string, while the write
        // methods below send theirs as a POST form field.
        OkHttpUtils
                .get()
                .url("https://api.service.example/contacts/selectContactsMemberList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The URL literal is written out again in both callbacks, and a listener
                        // that matches replies by URL sees only this copy, so change it together
                        // with the request URL. e.getMessage() may be null when the exception has
                        // no message.
                        listener.onError(e.getMessage(), "https://api.service.example/contacts/selectContactsMemberList", failF);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A successful reply carries the raw body, the same URL string and failF
                        // back to the listener.
                        listener.onSuccess(response, "https://api.service.example/contacts/selectContactsMemberList", failF);
                    }
                });
    }

    @Override
    public void getMailList1ByOwnerID(String condition, final String failF) {
        // Same steps as getMailList; only the endpoint differs, and that endpoint is also the url
        // the listener receives.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .get()
                .url("https://api.service.example/contacts/selectMemberListByOwnerID")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.service.example/contacts/selectMemberListByOwnerID", failF);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response, "https://api.service.example/contacts/selectMemberListByOwnerID", failF);
                    }
                });
    }

    @Override
    public void getCustomerGroupList(String condition, final String failF) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .get()
                .url("https://api.service.example/contacts/selectCustomerGroupList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.service.example/contacts/selectCustomerGroupList", failF);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response, "https://api.service.example/contacts/selectCustomerGroupList", failF);
                    }
                });
    }

    @Override
    public void addUpdCustomerGroupMemberInfo(String condition, final String failF) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.service.example/contacts/addUpdCustomerGroupMemberInfo")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.service.example/contacts/addUpdCustomerGroupMemberInfo", failF);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response, "https://api.service.example/contacts/addUpdCustomerGroupMemberInfo", failF);
                    }
                });
    }

    @Override
    public void updateClientGroupMemberInfo(String condition, final String failF) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        // The listener receives this URL text exactly as written here, so a listener comparing
        // URLs must use this exact string.
        OkHttpUtils
                .post()
                .url("https://api.service.example//client/saveClientInfo")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.service.example//client/saveClientInfo", failF);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response, "https://api.service.example//client/saveClientInfo", failF);
                    }
                });
    }

    @Override
    public void deleteCustomerGroupMember(String cGMID, final String failF) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The only method whose business field is not condition: the caller passes the cGMID value
        // directly, and it alone is signed and sent.
        params.put("cGMID", cGMID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.service.example/contacts/deleteCustomerGroupMember")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("cGMID", cGMID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), "https://api.service.example/contacts/deleteCustomerGroupMember", failF);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(response, "https://api.service.example/contacts/deleteCustomerGroupMember", failF);
                    }
                });
    }

    /**
     * Here the tag is named failFlag, and replies bypass the shared URL-carrying callbacks.
     */
    @Override
    public void addContactsInfo(String condition, final String failFlag) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://api.service.example/contacts/addContactsInfoToGroupMemberInfo")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure reports only the message and failFlag; no URL is needed
                        // because this callback is used by this one request.
                        listener.addContactsInfoError(e.getMessage(), failFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.addContactsInfoSuccess(response, failFlag);
                    }
                });
    }

    /**
     * One listener serves all seven requests; six of them share onSuccess and onError and are told
     * apart by url, with fail echoing the caller's flag.
     */
    public interface MailListOnListener {
        void onSuccess(String result, String url, String fail);

        void onError(String err, String url, String fail);

        void addContactsInfoSuccess(String response, String failFlag);

        void addContactsInfoError(String message, String failFlag);
    }
}
