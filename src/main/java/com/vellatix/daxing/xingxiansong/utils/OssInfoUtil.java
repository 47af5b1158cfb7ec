/*
 * Fetches country and OSS storage settings from the server and keeps them in Pref. getCountryInfo
 * stores the country name and code, and getOssCountryList(Context) stores the raw country list.
 * showOssDialog reads those stored values back and requests the bucket settings for the stored
 * country code, saving bucket name, endpoint, image URL and sync queue URL. showOssDialog
 * therefore relies on the other two having succeeded earlier; before that it gets whatever Pref
 * returns for the null default. Every request is signed with a timestamp by CommonUtil, and
 * network errors are ignored.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellatix.daxing.xingxiansong.model.OssBucketInfoModel;
import com.vellatix.daxing.xingxiansong.model.OssCountryInfoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class OssInfoUtil {
    private static String  countryName;
    private static String  countryCode;
    /**
     * Filled by showOssDialog from the stored ossClist JSON.
     */
    private static List<OssCountryInfoModel> ossClist = new ArrayList<>();

    public static void showOssDialog(final int showType, final Context context){
        try{
            countryName = Pref.getString(context, "ossCName", null);
            countryCode = Pref.getString(context, "ossCode", null);
            // The stored ossClist is the whole response body from getOssCountryList, so it parses
            // only if that body is a JSON array. A parse failure is caught below and skips the
            // bucket request.
            ossClist = new Gson().fromJson(Pref.getString(context, "ossClist", null),new TypeToken<List<OssCountryInfoModel>>(){}.getType());
            getOssCountryList(context,countryCode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void getOssCountryList(final Context context,String countryCode){

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        // The country code is both signed and posted, so the signed value and the sent one stay
        // the same.
        paramsMap.put("countryCode", countryCode);
        final String timestam = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramsMap, timestam);

        OkHttpUtils.post().
                url("https://api.delivery.example/common/getOssBucketInfo")
                .addParams("ts", timestam)
                .addParams("sign", sign)
                .addParams("countryCode", countryCode)
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, which leaves the previously stored bucket
                    // settings in Pref.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Values are stored only when resultCode is "0"; otherwise Pref keeps
                            // the stored ones.
                            OssBucketInfoModel ossBucketInfoModel = JSON.parseObject(response, OssBucketInfoModel.class);
                            if(ossBucketInfoModel == null || !"0".equals(ossBucketInfoModel.getResultCode())){
                                return;
                            }
                            // These four keys are written only here, each from the matching field
                            // of the reply.
                            Pref.putString(context,"BUCKETNAME", ossBucketInfoModel.getBucketName());
                            Pref.putString(context,"ENDPOINT", ossBucketInfoModel.getEndPoint());
                            Pref.putString(context,"IMG_URL", ossBucketInfoModel.getAccessUrl());

                            Pref.putString(context,"SENDTOSYNCFILEQUENUEURL", ossBucketInfoModel.getSendToSyncFileQuenueUrl());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }


    public static void getCountryInfo(final Context context) {

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        final String timestam = CommonUtil.getTimestamp();
        // The signed map is empty, matching a request that posts only ts and sign.
        String sign = CommonUtil.createIntnetSign(paramsMap, timestam);

        OkHttpUtils.post().
                url("https://api.delivery.example/common/getCountryInfo")
                .addParams("ts", timestam)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            OssCountryInfoModel ossCountryInfoModel = JSON.parseObject(response, OssCountryInfoModel.class);
                            // Name and code are saved only for resultCode "0". Any parse error is
                            // caught and printed, and the old values stay.
                            if("0".equals(ossCountryInfoModel.getResultCode())) {
                                Pref.putString(context,"ossCName", ossCountryInfoModel.getCountryName());
                                Pref.putString(context,"ossCode", ossCountryInfoModel.getCountryCode());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void getOssCountryList(final Context context){

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        final String timestam = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(paramsMap, timestam);

        OkHttpUtils.post().
                url("https://api.delivery.example/common/getOssCountryList")
                .addParams("ts", timestam)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is stored unparsed and unchecked, whatever its result code;
                        // showOssDialog parses it later.
                        Pref.putString(context,"ossClist", response);
                    }
                });
    }

}
