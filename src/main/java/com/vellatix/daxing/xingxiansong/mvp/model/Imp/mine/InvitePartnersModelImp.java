/*
 * Loads data for an invited-partners screen through two signed POSTs. One fetches invited friends
 * by a "condition" string and the other fetches buyer details by buyer ID. Both report to the same
 * listener methods, and the caller's pageFlag is carried through unchanged so the listener can
 * tell which request, or which page, a result belongs to.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.InvitePartnersModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class InvitePartnersModelImp implements InvitePartnersModel{
    /**
     * Shared by both requests. Results are distinguished only by the pageFlag the caller passes,
     * because both use the same two methods.
     */
    public InvitePartnersOnclickListener listener;

    public InvitePartnersModelImp(InvitePartnersOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public void getPartnersList(String condition , int pageFlag) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", condition);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/selectedSupplier/getInvitedFriendsByMemberID";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onloadError(e.getMessage() , pageFlag);
            }

            @Override
            public void onResponse(String response, int id) {
                // If the caller fires several requests with different pageFlag values, replies may
                // arrive in any order. The flag, not the arrival order, identifies each result.
                listener.onloadSuccess(response , pageFlag);
            }
        });
    }

    @Override
    public void selectByBuyerID(String buyerID, int pageFlag) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("buyerID", buyerID);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign( params,current);
        String url = "https://service-b.example/member/selectBuyerInfoByBuyerID";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("buyerID", buyerID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onloadError(e.getMessage(), pageFlag);
            }

            @Override
            public void onResponse(String response, int id) {
                listener.onloadSuccess(response, pageFlag);
            }
        });
    }

    public interface InvitePartnersOnclickListener {
        void onloadError(String message , int pageFlag);

        void onloadSuccess(String response , int pageFlag );
    }
}
