/*
 * Fetches STS credentials on a background thread, then, back on the main thread, builds a VOD
 * session for the video and its cover and starts the SDK upload with the caller's client. Success
 * goes to the single listener held in a static weak reference, so the caller must keep its own
 * strong reference to it. Failures at any stage go through fail, which closes the loading dialog
 * and shows a toast on the UI thread.
 */
package com.vellatix.daxing.xingxiansong.utils.upload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.vellatix.daxing.xingxiansong.utils.AliyunTokenUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Uploads a video with its cover image to Aliyun VOD with the temporary credentials of
 * AliyunTokenUtil, and hands the new video id to the registered listener.
 */
public class AliyunUploadVideo {

    private static final String TAG = "AliyunUploadVideo";

    /**
     * Weak so a registered activity or fragment can still be collected; it is shared by all
     * uploads, the last registration wins and null clears it.
     */
    private static WeakReference<OnUploadVideoSuccessListener> listenerRef;

    public interface OnUploadVideoSuccessListener {
        /**
         * videoId: the VOD id of the uploaded video; path: its local file.
         */
        void OnUploadVideoSuccess(String videoId, String path);
    }

    public static void setOnUploadVideoSuccessListener(OnUploadVideoSuccessListener listener) {
        listenerRef = listener == null ? null : new WeakReference<>(listener);
    }

    /**
     * Starts the upload (the credentials are read or fetched off the main thread). A failure is
     * shown as a toast and closes the loading dialog opened for the upload.
     */
    public static void upLoadVideo(final Activity activity, final VODSVideoUploadClientImpl client,
                                   final String imagePath, final String videoPath) {
        // Created here so the worker thread can hand the credentials back to the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // The credential lookup blocks, so it runs on a plain new thread instead of the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject credentials = AliyunTokenUtil.getCredentialsBlocking(activity.getApplicationContext());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null credentials end the upload here, before the SDK is touched.
                        if (credentials == null) {
                            fail(activity, "上传凭证获取失败");
                            return;
                        }
                        start(activity, client, imagePath, videoPath, credentials);
                    }
                });
            }
        }).start();
    }

    private static void start(final Activity activity, VODSVideoUploadClientImpl client,
                              String imagePath, final String videoPath, JSONObject credentials) {
        SvideoInfo info = new SvideoInfo();
        // The VOD title is the video's file name, e.g. clip_01.mp4 for /sdcard/clip_01.mp4, and
        // the description is left empty.
        info.setTitle(new File(videoPath).getName());
        info.setDesc("");
        VodHttpClientConfig httpConfig = VodHttpClientConfig.builder()
                .setMaxRetryCount(2)
                .setConnectionTimeout(15 * 1000)
                .setSocketTimeout(15 * 1000)
                .build();
        // The session carries the STS fields plus their expiration and asks VOD to transcode the
        // video; the HTTP config gives 15 s timeouts and two retries.
        VodSessionCreateInfo session = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath)
                .setVideoPath(videoPath)
                .setAccessKeyId(credentials.getString("accessKeyId"))
                .setAccessKeySecret(credentials.getString("accessKeySecret"))
                .setSecurityToken(credentials.getString("securityToken"))
                .setExpriedTime(credentials.getString("expiration"))
                .setIsTranscode(true)
                .setSvideoInfo(info)
                .setVodHttpClientConfig(httpConfig)
                .build();
        try {
            client.uploadWithVideoAndImg(session, new VODSVideoUploadCallback() {
                @Override
                public void onUploadSucceed(String videoId, String imageUrl) {
                    // If no listener was set, it was cleared or it has already been collected, the
                    // success is silently dropped.
                    OnUploadVideoSuccessListener listener = listenerRef == null ? null : listenerRef.get();
                    if (listener != null) {
                        // Passes the local video path, not the image URL the SDK reports.
                        listener.OnUploadVideoSuccess(videoId, videoPath);
                    }
                }

                @Override
                public void onUploadFailed(String code, String message) {
                    Log.w(TAG, "video upload failed: " + code + " " + message);
                    fail(activity, "视频上传失败");
                }

                @Override
                public void onUploadProgress(long uploadedSize, long totalSize) {
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "video upload could not start", e);
            fail(activity, "视频上传失败");
        }
    }

    private static void fail(final Activity activity, final String message) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so fail
        // can be called from the main-thread start path or from a callback on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DailogUtil.cancleLoadingDialog();
                // The dialog is closed even for a finishing activity; only the toast is skipped
                // then.
                if (!activity.isFinishing()) {
                    ToastUtil.showShort(activity, message);
                }
            }
        });
    }
}
