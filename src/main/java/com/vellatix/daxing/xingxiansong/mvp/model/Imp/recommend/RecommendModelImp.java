/*
 * Sends signed HTTP requests for the recommendation screens and reports each outcome to one
 * listener given at construction. Every request method follows the same steps. It puts its one
 * business parameter into an ordered map, takes a timestamp, computes a sign from the map and
 * timestamp, then sends ts, sign and that parameter asynchronously. Responses reach the listener
 * as raw strings and nothing here parses them. Each method has its own success and error callback
 * pair in OnListener, and extra arguments such as flags or positions are not sent but handed back,
 * so the caller can tell which request a result belongs to.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.recommend.RecommendModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class RecommendModelImp implements RecommendModel {
    /**
     * Set only by the constructor and called by every callback without a null check, so it must be
     * non-null before any request is made.
     */
    private OnListener listener;

    public RecommendModelImp(OnListener listener) {
        this.listener = listener;
    }

    /**
     * 推荐分销商品(全部商品)
     * @param condition 参数
     */
    @Override
    public void GetRecommend(String condition, final String signFlag) {
        // The map holds exactly the values covered by the sign. Its key and value match the
        // condition parameter sent below, so changing one without the other makes the sign
        // describe different data than the request carries.
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("condition",condition);
        // One timestamp is read and used both in the sign and as the ts parameter, so the two
        // always agree.
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap,timestamp);

        // execute with a callback is asynchronous: GetRecommend returns before the response
        // arrives, and the result reaches the listener only through onError or onResponse.
        OkHttpUtils
                .get()
                .url("https://api.shop.example/product/getAllProductList")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // signFlag is never sent to the server; it is captured, hence final, and
                        // echoed back so the listener can tell which call failed. e.getMessage()
                        // can be null for an exception without a message.
                        listener.onError(e.getMessage(),signFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                       listener.onSuccess(response,signFlag);
                    }
                });
    }

    //获取活动商品
    @Override
    public void getActivityPro(String condition, final int pageFalg) {
        // Same signing steps as GetRecommend; only the endpoint, the callback pair and the int
        // flag differ.
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("condition",condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap,timestamp);

        OkHttpUtils
                .get()
                .url("https://api.shop.example/product/getProductListByActivity")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // pageFalg is returned untouched on both paths so the caller can match the
                        // result to the page it asked for.
                        listener.getEorr(e.getMessage(),pageFalg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getSuccess(response,pageFalg);
                    }
                });
    }

    @Override
    public void setTop(final int position, String paramsInfo, final boolean isSetTop) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("paramsInfo",paramsInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap,timestamp);

        // This is a POST, so ts, sign and paramsInfo go as form parameters rather than in the
        // query string, and the signed key is paramsInfo, not condition.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/productActivity/setTopProductByActivity")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("paramsInfo",paramsInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // position and isSetTop are echoed back on both paths, so the listener
                        // knows which row and which requested isSetTop value the result is for.
                        listener.getTopEorr(position,e.getMessage(),isSetTop);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getTopSuccess(position,response,isSetTop);
                    }
                });
    }

    @Override
    public void setProductOptimization(final int position, String condition, final String isOptimization) {
        // Signed like the others; position and isOptimization are not sent and only travel back to
        // the listener on success or failure.
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("condition",condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap,timestamp);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/product/setProductOptimization")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.setOptimizationEorr(position,e.getMessage(),isOptimization);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.setOptimizationSuccess(position,response,isOptimization);
                    }
                });
    }

    @Override
    public void getBuyerListForDistribution(String memberId) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        // The key is memberID, the same name as the query parameter below; map key and parameter
        // name must stay identical for the sign to cover what is sent.
        keyValuesMap.put("memberID",memberId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap,timestamp);

        OkHttpUtils
                .get()
                .url("https://api.shop.example/distributor/getBuyerListForDistribution")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("memberID",memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No flag is echoed here, so the listener gets only the message and cannot
                        // tell overlapping calls apart.
                        listener.setBuyerListEorr(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getBuyerListSuccess(response);
                    }
                });
    }

    @Override
    public void selectPost(String condition, final int signFlag) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        keyValuesMap.put("condition",condition);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap,timestamp);

        OkHttpUtils
                .get()
                .url("https://api.shop.example/post/selectPost")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("condition",condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.setPostEorr(e.getMessage(),signFlag);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.getPostSuccess(response,signFlag);
                    }
                });
    }

    @Override
    public void selectThemeStyleByMemberID(String buyerId, String extra) {
        LinkedHashMap<String, String> keyValuesMap = new LinkedHashMap<String, String>();
        // Only buyerID is signed and sent, as a POST form parameter.
        keyValuesMap.put("buyerID",buyerId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(keyValuesMap,timestamp);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/member/selectThemeStyleByMemberID")
                .addParams("ts",timestamp)
                .addParams("sign",sign)
                .addParams("buyerID",buyerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.selectThemeStyleEorr(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.selectThemeStyleSuccess(response);
                    }
                });
    }

    /**
     * Seven success and error pairs, one per request method. Each error method gets the exception
     * message, each success method the raw response body, plus whatever arguments that request
     * method echoes back.
     */
    public interface OnListener {
        void onSuccess(String response, String signFlag);
        void onError(String error, String signFlag);

        void getSuccess(String response,int pageFalg);
        void getEorr(String error, int pageFalg);

        void getTopSuccess(int position, String response,boolean isSetTop);
        void getTopEorr(int position, String error,boolean isSetTop);

        void setOptimizationSuccess(int position, String response,String isOptimization);
        void setOptimizationEorr(int position, String error,String isOptimization);

        void getBuyerListSuccess(String response);
        void setBuyerListEorr(String error);

        void getPostSuccess(String response,int signFlag);
        void setPostEorr(String error,int signFlag);

        void selectThemeStyleSuccess(String response);
        void selectThemeStyleEorr(String error);
    }



}
