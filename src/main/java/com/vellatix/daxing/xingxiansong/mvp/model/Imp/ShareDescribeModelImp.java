/*
 * Fetches a configuration record for a member with a signed GET and delivers it, already parsed
 * into a ShareDesc, to the listener given to the constructor. The member ID is signed with a fresh
 * timestamp and also sent as a query parameter. A parsed result goes to onSuccess, and a request
 * failure goes to onFailure with the exception itself.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp;

import com.vellatix.daxing.xingxiansong.base.presenter.JsonSerializatorPresenter;
import com.vellatix.daxing.xingxiansong.model.ShareDesc;
import com.vellatix.daxing.xingxiansong.mvp.model.ShareDescribeModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class ShareDescribeModelImp implements ShareDescribeModel {

    private OnListener listener;


    public ShareDescribeModelImp(OnListener listener) {
        this.listener = listener;
    }


    /**
     * 获取分享下载描述
     */
    @Override
    public void GetShareDescribe(String MemberID) {
        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
        LinkedHashMap.put("MemberID", MemberID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(LinkedHashMap, ts);
        String url = "https://net-api.example/api/Utility/GetSystemConfig";
        OkHttpUtils.get()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("MemberID", MemberID)
                .build()
                .execute(new GenericsCallback<ShareDesc>(new JsonSerializatorPresenter()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e);
                    }

                    @Override
                    public void onResponse(ShareDesc ShareDesc, int id) {
                        listener.onSuccess(ShareDesc);
                    }
                });
    }

    /**
     * The caller implements this interface: onSuccess receives the parsed ShareDesc, and onFailure
     * receives the Throwable from the request.
     */
    public interface OnListener {
        void onSuccess(ShareDesc desc);
        void onFailure(Throwable e);
        void onError(String msg);
    }
}
