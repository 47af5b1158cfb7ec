/*
 * Wraps seven signed endpoints, each run as one asynchronous HTTP call: selecting and switching
 * suppliers, setting a default buyer, submitting a funds transaction, updating a supplier status,
 * and checking a transaction password. Every method takes the same steps: put the fields to sign
 * into a LinkedHashMap, take a timestamp, compute sign from the map and that timestamp, then send
 * ts, sign and the same fields. Nothing is returned. The one listener from the constructor gets
 * the raw response text or the error message, along with the request URL and the caller's tagFlag,
 * so it can tell which call and which caller each reply belongs to.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.boutiqueseller;

import com.vellatix.daxing.xingxiansong.mvp.model.boutiqueseller.BoutiquesellerModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class BoutiquesellerModeImp implements BoutiquesellerModel {

    private OnListener listener;

    public interface OnListener {//在外面实现这个接口
        /**
         * urlName is the full endpoint URL of the request and tagFlag is passed through unchanged.
         * For example, a reply whose urlName ends in switchSuppliers is the answer to
         * switchSuppliers.
         */
        void onSuccess(String result, String urlName, String tagFlag);

        void onError(String msg, String urlName, String tagFlag);
    }

    public BoutiquesellerModeImp(OnListener listener) {//定义构造方法
        this.listener = listener;
    }


    /**
     * 获取记录
     *
     * @param memberId
     * @param tagFlag
     */
    @Override
    public void selectSelectedSuppliers(String memberId, String rechargeType, final String tagFlag) {
        // The map holds only the signed fields, and LinkedHashMap keeps insertion order, so the
        // signer sees memberID first and then appType. appType is fixed at "1001" and sent with
        // the same value below.
        LinkedHashMap<String, String> treeMap = new LinkedHashMap<String, String>();
        treeMap.put("memberID", memberId);
        treeMap.put("appType", "1001");
        String ts = CommonUtil.getTimestamp();
        String signValue = CommonUtil.createIntnetSign(treeMap, ts);
        /**获取已选供应商*/
        final String url = "https://app-api.example/selectedSupplier/selectSelectedSuppliers";
        // Each map entry is repeated as a form parameter with the same name and value, so changing
        // a value in one place but not the other makes sign describe different data than what is
        // sent.
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", signValue)
                .addParams("memberID", memberId)
                .addParams("appType", "1001")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // url and tagFlag are final so this anonymous callback can capture them;
                        // e.getMessage() can be null for exceptions without a message.
                        listener.onError(e.getMessage(), url, tagFlag);
                    }

                    @Override
                    public void onResponse(String orderJsonDataList, int id) {
                        // The body is passed on unparsed, so the listener decodes
                        // orderJsonDataList itself.
                        listener.onSuccess(orderJsonDataList, url, tagFlag);
                    }
                });
    }

    @Override
    public void switchSuppliers(String memberId, String rechargeType, String WithdrawalAmount, final String tagFlag) {
        LinkedHashMap<String, String> treeMap = new LinkedHashMap<String, String>();
        treeMap.put("memberID", memberId);
        // The rechargeType argument is the value signed and sent as buyerID.
        treeMap.put("buyerID", rechargeType);
        String ts = CommonUtil.getTimestamp();
        String signValue = CommonUtil.createIntnetSign(treeMap, ts);
        /**选择供应商*/
        final String url = "https://app-api.example/selectedSupplier/switchSuppliers";
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", signValue)
                .addParams("memberID", memberId)
                .addParams("buyerID", rechargeType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), url, tagFlag);
                    }

                    @Override
                    public void onResponse(String orderJsonDataList, int id) {
                        listener.onSuccess(orderJsonDataList, url, tagFlag);
                    }
                });
    }


    @Override
    public void monetaryTransaction(String transactionInfo, String status, final String tagFlag) {
        LinkedHashMap<String, String> treeMap = new LinkedHashMap<String, String>();
        // Only transactionInfo is signed and sent, so the whole transaction travels as this one
        // string field.
        treeMap.put("transactionInfo", transactionInfo);
        String ts = CommonUtil.getTimestamp();
        String signValue = CommonUtil.createIntnetSign(treeMap, ts);
        /**提交资金交易*/
        final String url = "https://app-api.example/rechargeRecord/monetaryTransaction";
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", signValue)
                .addParams("transactionInfo", transactionInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), url, tagFlag);
                    }

                    @Override
                    public void onResponse(String orderJsonDataList, int id) {
                        listener.onSuccess(orderJsonDataList, url, tagFlag);
                    }
                });
    }

    @Override
    public void settingDefaultBuyer(String memberId, String rechargeType, String WithdrawalAmount, final String tagFlag) {
        LinkedHashMap<String, String> treeMap = new LinkedHashMap<String, String>();
        treeMap.put("memberID", memberId);
        // Same fields and order as switchSuppliers, with only the endpoint differing, so a shared
        // listener tells the two replies apart by urlName.
        treeMap.put("buyerID", rechargeType);
        String ts = CommonUtil.getTimestamp();
        String signValue = CommonUtil.createIntnetSign(treeMap, ts);
        /**设置默认采购商*/
        final String url = "https://app-api.example/selectedSupplier/settingDefaultBuyer";
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", signValue)
                .addParams("memberID", memberId)
                .addParams("buyerID", rechargeType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), url, tagFlag);
                    }

                    @Override
                    public void onResponse(String orderJsonDataList, int id) {
                        listener.onSuccess(orderJsonDataList, url, tagFlag);
                    }
                });
    }

    @Override
    public void addOrUpdateSuppliersByCondition(String memberId, String userId, int moderateRise, String status, final String tagFlag) {
        JSONObject jsonObject = null;
        // All three values in the condition object are strings: moderateRise is turned into text
        // (for example, 2 becomes "2" for statusCode), and userId goes in as buyerID.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("memberID", memberId);
            jsonObject.put("buyerID", userId);
            jsonObject.put("statusCode", moderateRise + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinkedHashMap<String, String> treeMap = new LinkedHashMap<String, String>();
        // The serialized JSON is the only signed field, and the same jsonObject is serialized
        // again for the form parameter below, so it must not change between the two toString()
        // calls.
        treeMap.put("condition", jsonObject.toString());
        String ts = CommonUtil.getTimestamp();
        String signValue = CommonUtil.createIntnetSign(treeMap, ts);
        /**添加或更新供应商状态*/
        final String url = "https://app-api.example/selectedSupplier/addOrUpdateSuppliersByCondition";
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", signValue)
                .addParams("condition", jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onError(e.getMessage(), url, tagFlag);
            }

            @Override
            public void onResponse(String orderJsonDataList, int id) {
                listener.onSuccess(orderJsonDataList, url, tagFlag);
            }
        });
    }


    @Override
    public void checkPassword(String memberId, String status, String userId, final String tagFlag) {
        // The status argument carries the password: it is signed and sent as Password together
        // with MemberID. The field names are capitalized here, unlike the memberID used by the
        // supplier endpoints.
        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
        LinkedHashMap.put("MemberID", memberId);
        LinkedHashMap.put("Password", status);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(LinkedHashMap, ts);
        final String url = "https://net-api.example/api/Account/CheckIsTransactionPasswordRight";
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("MemberID", memberId)
                .addParams("Password", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), url, tagFlag);
                    }

                    @Override
                    public void onResponse(String orderJsonDataList, int id) {
                        listener.onSuccess(orderJsonDataList, url, tagFlag);
                    }
                });
    }

    @Override
    public void isHasPassword(String memberId, String status, final String tagFlag) {
        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
        LinkedHashMap.put("MemberID", memberId);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(LinkedHashMap, ts);
        final String url = "https://net-api.example/api/Account/ChecklsHasTransactionPassword";
        // A GET, so ts, sign and MemberID travel as query parameters rather than a form body, and
        // only MemberID is signed.
        OkHttpUtils.get()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("MemberID", memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e.getMessage(), url, tagFlag);
                    }

                    @Override
                    public void onResponse(String orderJsonDataList, int id) {
                        listener.onSuccess(orderJsonDataList, url, tagFlag);
                    }
                });
    }
}
