// Stand-in for the Aliyun short-video upload SDK (com.alibaba.sdk.android.vod.upload): a plain
// stand-in that lets the code run. What an upload reports. Only the first three must be written; the
// others do nothing unless overridden.
package com.alibaba.sdk.android.vod.upload;

public interface VODSVideoUploadCallback {

    void onUploadSucceed(String videoId, String imageUrl);

    void onUploadFailed(String code, String message);

    void onUploadProgress(long uploadedSize, long totalSize);

    default void onSTSTokenExpried() {
    }

    default void onUploadRetry(String code, String message) {
    }

    default void onUploadRetryResume() {
    }
}
