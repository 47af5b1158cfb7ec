/*
 * Backs a member's own page with eight asynchronous calls: client profile, system notifications,
 * account balance, picture upload, adding, switching and deleting suppliers, and a buyer check.
 * Each method follows one pattern. It puts its parameters into an ordered map, signs that map with
 * a fresh timestamp through CommonUtil, then sends the same values plus ts and sign by GET or POST
 * through OkHttpUtils. Outcomes return only through the listener held in listenr, as raw response
 * strings. Some callbacks are shared between requests, so the extra string argument they carry is
 * what lets the listener tell the replies apart.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.mine.MyPageModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageModelImp implements MyPageModel {

    /**
     * Every callback dereferences this without a null check, so it must be non-null before any
     * reply arrives. It is public and may be replaced between calls.
     */
    public MyPageOnclickListenr listenr;

    public MyPageModelImp(MyPageOnclickListenr listenr) {
        this.listenr = listenr;
    }

    @Override
    public void loadBuyer(String memberID) {
        // If a put throws, the exception is only printed and the request still goes out with the
        // fields added so far. Because object is assigned before the puts, toString below still
        // has an object to call on.
        JSONObject object = null;
        try {
            object = new JSONObject();
            // appType is fixed at 1001 here, the same value PersonalInfoModelImp.loadInfo sends to
            // the same endpoint.
            object.put("appType", 1001);
            object.put("memberID", memberID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // The whole JSON string is signed and sent under the single key condition, not as separate
        // memberID and appType fields.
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
                        listenr.onloadError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onloadSuccess(response);
                    }
                });
    }

    @Override
    public void getSysInfo(String memberID) {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // Replies go to onGetError or onGetSuccess, a pair that no other method in this class
        // uses.
        params.put("MemberID",memberID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Account/GetSystemNotification")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",memberID)
                .build()
                .execute(new StringCallback() {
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


    @Override
    public void loadBalance(String MemberID) {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // This uses the same endpoint and parameters as MyWalletModelImp.loadBalance; only the
        // callbacks differ, here onBalanceError and onBalanceSuccess.
        params.put("MemberID",MemberID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .get()
                .url("https://netsvc.example/api/Account/GetMyFinanceAccountInfo")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",MemberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.onBalanceError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onBalanceSuccess(response);
                    }
                });
    }

    //上传图片
    @Override
    public void upLoadImg(String MemberID, String PicType, String FileName) {
        // Only these three text fields are sent, as POST form parameters; this method attaches no
        // file part.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("MemberID",MemberID);
        params.put("PicType",PicType);
        params.put("FileName",FileName);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://netsvc.example/api/Utility/UploadMemberPicV2")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("MemberID",MemberID)
                .addParams("PicType",PicType)
                .addParams("FileName",FileName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Upload results use the unpaired onFailure and onSuccess. onSuccess
                        // receives the response body even though its parameter is named error.
                        listenr.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.onSuccess(response);
                    }
                });
    }

    @Override
    public void addSupplier(String keyWords, final String memberID) {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // keyWords and memberID travel inside one JSON string under applyParam. A JSONException is
        // only printed, as in loadBuyer.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("keyWords", keyWords);
            object.put("memberID", memberID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("applyParam", object.toString());
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://apisvc.example/distributor/addSupplier")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("applyParam", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Here the second argument is memberID, while switchSuppliers fills the
                        // same slot with signFlag. A listener that handles addError and addSuccess
                        // must use that value to tell which request replied.
                        listenr.addError(e.getMessage(),memberID);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.addSuccess(response,memberID);
                    }
                });
    }
    //切换供应商
    @Override
    public void switchSuppliers(String memberID, String buyerID, final String signFlag) {
        // Only the two ids are signed and sent. signFlag never leaves the device; it is only
        // carried through to the callback.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("memberID", memberID);
        params.put("buyerID", buyerID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);

        OkHttpUtils
                .post()
                .url("https://apisvc.example/selectedSupplier/switchSuppliers")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("memberID", memberID)
                .addParams("buyerID", buyerID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // signFlag is echoed back unchanged so the caller can recognise this reply
                        // among the shared addError and addSuccess calls.
                        listenr.addError(e.getMessage(),signFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.addSuccess(response,signFlag);
                    }
                });
    }

    //检查是不是采购商
    @Override
    public void CheckIsBuyer(String memberID, final String addFlag) {
        // addFlag is not sent. It rides through to checkIsBuyerSuccess or checkIsBuyerError so the
        // caller gets back, with the reply, the value it passed in.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("memberID", memberID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://apisvc.example/member/selectBuyerInfoByMemberID")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("memberID", memberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.checkIsBuyerError(e.getMessage(),addFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.checkIsBuyerSuccess(response,addFlag);
                    }
                });
    }

    @Override
    public void delSupplier(String applyParam) {
        // applyParam arrives already serialised by the caller and is signed and posted as it is.
        // addSupplier, by contrast, builds its JSON itself.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("applyParam", applyParam);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, timestamp);
        OkHttpUtils
                .post()
                .url("https://apisvc.example/distributor/delSupplier")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("applyParam", applyParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenr.delSupplierError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listenr.delSupplierSuccess(response);
                    }
                });
    }

    /**
     * Fourteen callbacks, mostly paired per request; addError and addSuccess serve both
     * addSupplier and switchSuppliers.
     */
    public interface MyPageOnclickListenr{
        void onFailure(String error);

        void onGetError(String error);

        void onGetSuccess(String success);

        void onloadError(String error);

        void onloadSuccess(String success);

        void onBalanceError(String error);

        void onBalanceSuccess(String success);

        void onSuccess(String error);

        void addError(String error,String signFlag);

        void addSuccess(String success,String signFlag);

        void checkIsBuyerSuccess(String success,String addFlag);

        void checkIsBuyerError(String error,String addFlag);

        void delSupplierError(String error);

        void delSupplierSuccess(String success);
    }
}
