/*
 * Manages a member's payment accounts and account switching through four signed calls to one
 * remote host. The calls delete a pay account, list accounts by type, switch the device's account,
 * and switch from one member to another. Each call builds its own parameter map, signs it with a
 * fresh timestamp, and sends the same values as request fields. Each reports raw response text to
 * its own pair of methods on the single listener held in the field.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.model.AccountModel;
import com.vellatix.daxing.xingxiansong.mvp.model.mine.GetAccountModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class GetAccountModelImp implements GetAccountModel {
    /**
     * One listener serves all four requests. The method pair that is called tells which request
     * finished.
     */
    public GetAccountOnclickLisenter lisenter;

    public GetAccountModelImp(GetAccountOnclickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void delete(String maid , AccountModel accountModel) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("maid", maid);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params,current);
        String url = "https://service-b.example/account/deleteMemberPayAccount";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("maid", maid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                lisenter.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The accountModel here is the same reference the caller passed in. If the caller
                // mutates that object before the reply arrives, the listener sees the change.
                lisenter.onSuccess(response , accountModel);
            }
        });
    }

    @Override
    public void loadBankInfo(String memberID, String type) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberID);
        params.put("type", type);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/account/getMemberPayAccountList";
        // This is a GET, so the timestamp, signature, memberID and type travel as query parameters
        // rather than a form body. The signature still covers only memberID and type.
        OkHttpUtils.get().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("memberID", memberID)
                .addParams("type",type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                lisenter.onGetInfoError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                lisenter.onGetInfoSuccess(response);
            }
        });
    }

    @Override
    public void switchAccount(String memberID, String deviceID) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberID);
        params.put("deviceID", deviceID);
        // The constant appType goes into the map before signing, so it is part of the signature
        // input. It is sent again with the same value, and the two must stay equal.
        params.put("appType", "1001");
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/member/switchAccount";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("memberID", memberID)
                .addParams("deviceID", deviceID)
                .addParams("appType", "1001")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                lisenter.onSwitchError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                lisenter.onSwitchSuccess(response);
            }
        });
    }

    @Override
    public void switchToTagertAccount(String sourceMemberID, String targetMemberID , String deviceID) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("sourceMemberID", sourceMemberID);
        params.put("targetMemberID", targetMemberID);
        params.put("deviceID", deviceID);
        params.put("appType", "1001");
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/member/switchToTargetAccount";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("sourceMemberID", sourceMemberID)
                .addParams("targetMemberID", targetMemberID)
                .addParams("deviceID", deviceID)
                .addParams("appType", "1001")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                lisenter.onSwitchToTagertAccountError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                lisenter.onSwitchToTagertAccountSuccess(response);
            }
        });
    }

    /**
     * Every request error is reduced to its exception message. Every success carries the unparsed
     * body, plus the original AccountModel for deletes only.
     */
    public interface GetAccountOnclickLisenter {
        void onError(String message);

        void onSuccess(String response , AccountModel accountModel);

        void onGetInfoError(String message);

        void onGetInfoSuccess(String response);

        void onSwitchError(String message);

        void onSwitchSuccess(String response);

        void onSwitchToTagertAccountError(String message);

        void onSwitchToTagertAccountSuccess(String response);
    }
}
