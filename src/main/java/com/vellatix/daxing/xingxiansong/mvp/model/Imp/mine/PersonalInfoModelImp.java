/*
 * Loads and edits a member's personal profile against remote services: client info, pictures by
 * type, profile updates, picture deletion and upload, and address-code data. Every method signs
 * its parameters with a fresh timestamp through CommonUtil and sends them with ts and sign over
 * GET or POST. Each then reports back asynchronously through the listener held in lisenter.
 * Several replies also carry values taken from the request, such as the picture type, the deleted
 * picture id or a list position. These let the listener match a reply to the item it concerns
 * without parsing the response.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.PersonalInfoModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoModelImp implements PersonalInfoModel {

    /**
     * Every callback dereferences this without a null check, so it must be non-null before any
     * reply arrives.
     */
    public PersonalInfoOnclickLisenter lisenter;

    public PersonalInfoModelImp(PersonalInfoOnclickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void loadInfo(String memberID) {
        // This builds the same condition JSON as MyPageModelImp.loadBuyer, with the two fields put
        // in the opposite order. A JSONException is only printed, and the request still goes out.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("memberID", memberID);
            object.put("appType", 1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // The whole JSON string is signed and sent under the single key condition.
        params.put("condition",object.toString());
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .get()
                .url("https://apisvc.example/member/getClientInfo")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lisenter.getError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        lisenter.getSuccess(response);
                    }
                });
    }

    @Override
    public void loadImg(String memberID, final String picType) {
        // picType is final so the callback can read it and choose which success method receives
        // the reply.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",memberID);
        params.put("PicType",picType);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Utility/GetMemberPic")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",memberID)
                .addParams("PicType",picType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lisenter.loadImgError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is dispatched by picType: "2" goes to loadImgSuccessIDs, "3"
                        // to loadImgSuccessAgreement, and any other value, including null, to
                        // loadImgSuccessBill. equals is called on the literal, so a null picType
                        // does not throw. Errors for every type share loadImgError.
                        if("2".equals(picType))
                        lisenter.loadImgSuccessIDs(response);
                        else if("3".equals(picType))
                        lisenter.loadImgSuccessAgreement(response);
                        else
                        lisenter.loadImgSuccessBill(response);
                    }
                });
    }

    //更新用户信息
    @Override
    public void updateBuyerInfo(String clientInfo) {
        // clientInfo is an already built string from the caller, and it is both signed and posted
        // unchanged.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("clientInfo",clientInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://netsvc.example/api/Account/UpdateClientInfo")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("clientInfo",clientInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lisenter.updateInfoError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        lisenter.updateInfoSuccess(response);
                    }
                });

    }

    @Override
    public void deletePic(String memberID, final String picID) {
        // picID is final so the success callback can return it. The error callback does not, so a
        // failed delete reaches deleteError without the id.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",memberID);
        params.put("PicID",picID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://netsvc.example/api/Utility/DeleteMemberPic")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",memberID)
                .addParams("PicID",picID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lisenter.deleteError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        lisenter.deleteSuccess(response,picID);
                    }
                });
    }
    //获取地址编码数据
    @Override
    public void loadCountry() {
        // The map stays empty, so the signature is computed from an empty map and the timestamp,
        // and the request carries only ts and sign.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://apisvc.example/common/getAllAddressCodeData")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        lisenter.loadCountryError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        lisenter.loadCountrySuccess(response);
                    }
                });
    }

    //公共上传个人图片
    @Override
    public void upLoadImg(String memberID,final String picType, String fileName,final int addPosition) {
        // This uses the same endpoint and fields as MyPageModelImp.upLoadImg. picType and
        // addPosition are not sent but are handed back with the success reply. For example, a call
        // with picType "2" and addPosition 3 ends in upLoadImgSuccess(response, "2", 3).
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",memberID);
        params.put("PicType",picType);
        params.put("FileName",fileName);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://netsvc.example/api/Utility/UploadMemberPicV2")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",memberID)
                .addParams("PicType",picType)
                .addParams("FileName",fileName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors carry only the message, without picType or addPosition.
                        lisenter.upLoadImgError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        lisenter.upLoadImgSuccess(response,picType,addPosition);
                    }
                });
    }

    /**
     * Replies for the three picture types land in separate success methods, while errors for all
     * of them share loadImgError.
     */
    public interface PersonalInfoOnclickLisenter{
        void getError(String error);

        void getSuccess(String success);

        void loadImgError(String error);
        void updateInfoError(String error);

        void updateInfoSuccess(String success);

        void deleteError(String error);

        void loadImgSuccessIDs(String success);

        void deleteSuccess(String success,String picID);

        void loadImgSuccessAgreement(String success);

        void loadImgSuccessBill(String success);

        void loadCountryError(String error);

        void loadCountrySuccess(String success);

        void upLoadImgError(String error);

        void upLoadImgSuccess(String success,String type,int addPosition);
    }
}
