/*
 * Validates its inputs and the bucket settings, obtains STS credentials, builds a fresh OSS client
 * and performs a synchronous put. Only when the put returns without an exception does it fire an
 * asynchronous, signed notice with the bucket and key to a sync URL taken from preferences. Every
 * failure is logged and reported as false, and the notice's own outcome never changes the result.
 */
package com.vellatix.daxing.xingxiansong.utils.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.vellatix.daxing.xingxiansong.utils.AliyunTokenUtil;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * Uploads a local file to the OSS bucket (Pref BUCKETNAME at Pref ENDPOINT, from OssInfoUtil) with
 * the temporary credentials of AliyunTokenUtil. Blocking: call it off the main thread.
 */
public class AliyunUpload {

    private static final String TAG = "AliyunUpload";

    /**
     * Puts the file at localPath under the object key; true when OSS accepted it. After an upload
     * the key is sent to the server's file-sync queue (Pref SENDTOSYNCFILEQUENUEURL) when one is
     * set.
     */
    public static boolean upyload(String key, String localPath, Context context) {
        // A missing context, an empty key or path, or a path that is not a regular file ends early
        // with false, before any network work.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            Log.w(TAG, "nothing to upload for " + key);
            return false;
        }
        // Both settings must already be stored; until they are, every upload returns false.
        String endpoint = Pref.getString(context, "ENDPOINT", null);
        String bucket = Pref.getString(context, "BUCKETNAME", null);
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(bucket)) {
            Log.w(TAG, "no bucket settings yet");
            return false;
        }
        // Blocks the calling thread; a null answer ends the upload with false.
        JSONObject credentials = AliyunTokenUtil.getCredentialsBlocking(context);
        if (credentials == null) {
            Log.w(TAG, "no upload credentials");
            return false;
        }
        // The three STS fields from the credential JSON sign each request; a field missing from
        // the JSON is passed on as null by getString.
        OSSCredentialProvider provider = new OSSStsTokenCredentialProvider(
                credentials.getString("accessKeyId"),
                credentials.getString("accessKeySecret"),
                credentials.getString("securityToken"));
        // The 15 s connect and socket timeouts and at most two retries limit how long the blocking
        // put can hang on a bad network.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // the bucket's host is resolved by the system, not by the SDK's HTTP DNS service
        conf.setHttpDnsEnable(false);
        try {
            // A client is built per upload so it always carries the credentials just fetched; any
            // exception from building it or from the put counts as a failure and skips the sync
            // notice.
            OSS oss = new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
            oss.putObject(new PutObjectRequest(bucket, key, localPath));
        } catch (Exception e) {
            Log.w(TAG, "upload of " + key + " failed", e);
            return false;
        }
        // Reached only after the put returned normally.
        notifySyncQueue(context, bucket, key);
        return true;
    }

    private static void notifySyncQueue(Context context, String bucket, String key) {
        String url = Pref.getString(context, "SENDTOSYNCFILEQUENUEURL", null);
        // Anything that is not an http or https URL, including an unset preference, silently skips
        // the notice.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("bucketName", bucket);
        params.put("fileKey", key);
        String ts = CommonUtil.getTimestamp();
        // The signature covers bucketName and fileKey in insertion order, which LinkedHashMap
        // keeps, together with the timestamp; the same ts and sign are posted next to those two
        // fields.
        String sign = CommonUtil.createIntnetSign(params, ts);
        // Sent asynchronously, so upyload has usually returned true before this completes; errors
        // here are only logged.
        OkHttpUtils.post()
                .url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("bucketName", bucket)
                .addParams("fileKey", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, "file-sync notice failed", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }
}
