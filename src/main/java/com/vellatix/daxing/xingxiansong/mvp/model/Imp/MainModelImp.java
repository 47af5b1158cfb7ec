/*
 * Sends a signed form POST with a member ID, a picture type and a file name, then hands the raw
 * response text or the error message to the listener given to the constructor. upLoadImg returns
 * nothing, so the result reaches the caller only through the listener callbacks.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp;

import com.vellatix.daxing.xingxiansong.mvp.model.MainModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class MainModelImp implements MainModel {
    /**
     * Public, and the callbacks read it only when the response arrives, so reassigning it in
     * between changes which listener gets that result.
     */
    public OnListener listener;

    public interface OnListener {//在外面实现这个接口
        void onSuccess(String result);
        void onFailure(String msg);
    }
    public MainModelImp(OnListener listener){//定义构造方法
        this.listener = listener;
    }


    @Override
    public void upLoadImg(final String MemberID, String PicType, String FileName) {
        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
        LinkedHashMap.put("MemberID", MemberID);
        LinkedHashMap.put("PicType", PicType);
        LinkedHashMap.put("FileName", FileName);
        String ts = CommonUtil.getTimestamp();
        // The sign covers exactly the three entries above plus ts, and the same values go out as
        // form fields below, so any field added to one side only is not reflected in the
        // signature.
        String sign = CommonUtil.createIntnetSign(LinkedHashMap, ts);

        String url = "https://net-api.example/api/Utility/UploadMemberPicV2";
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("MemberID", MemberID)
                .addParams("PicType", PicType)
                .addParams("FileName", FileName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(String orderJsonDataList, int id) {
                        listener.onSuccess(orderJsonDataList);
                    }
                });
    }
}
