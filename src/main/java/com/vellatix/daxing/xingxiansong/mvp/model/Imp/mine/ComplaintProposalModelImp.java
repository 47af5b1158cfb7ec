/*
 * Sends a member's feedback text to a remote endpoint as a signed form POST and passes the outcome
 * to a listener given at construction. feedBack puts the two inputs into a map, derives a
 * signature from that map and a fresh timestamp, then posts the timestamp, the signature and the
 * same two values. The response body is parsed into a ResponseModel through
 * JsonSerializatorPresenter before the listener's success method receives it.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.base.presenter.JsonSerializatorPresenter;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.mine.ComplaintProposalModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class ComplaintProposalModelImp implements ComplaintProposalModel{
    /**
     * Both callbacks dereference this without a check, so it must be non-null before a request
     * completes.
     */
    public ComplaintProposalOnclickLisenter lisenter;

    public ComplaintProposalModelImp(ComplaintProposalOnclickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void feedBack(String memberID, String comments) {
        // The map exists only as signing input. LinkedHashMap keeps MemberID before Comments, so
        // the signature always sees them in the same order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("MemberID", memberID);
        params.put("Comments", comments);
        String current = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, current);
        String url = "https://service-a.example/api/Utility/FeedBack";
        OkHttpUtils.post().url(url)
                .addParams("ts", current)
                .addParams("sign", sign)
                .addParams("MemberID", memberID)
                .addParams("Comments",comments)
                .build().execute(new GenericsCallback<ResponseModel>(new JsonSerializatorPresenter()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the message string is passed on. It can be null for exceptions created
                // without one.
                lisenter.onError(e.getMessage());
            }

            @Override
            public void onResponse(ResponseModel response, int id) {
                lisenter.onSuccess(response);
            }
        });
    }

    public interface ComplaintProposalOnclickLisenter {
        void onError(String message);

        void onSuccess(ResponseModel response);
    }
}
