package com.example.kj_frameforandroid.http;

/**
 * Result of a KJHttp request. Every method runs on the main thread and does nothing by default.
 * Order: onPreStart, then onSuccess or onFailure, then onFinish. A request cancelled with
 * KJHttp.cancelAll reports nothing after the cancel.
 */
public abstract class HttpCallBack {

    /**
     * Before the request is sent.
     */
    public void onPreStart() {
    }

    /**
     * The server answered with a 2xx status; t is the response body.
     */
    public void onSuccess(String t) {
    }

    /**
     * errorNo is -1 when no answer came (no network, timeout, bad url), otherwise the HTTP status
     * of a non-2xx answer; strMsg is the exception message or the response body.
     */
    public void onFailure(int errorNo, String strMsg) {
    }

    /**
     * After onSuccess or onFailure.
     */
    public void onFinish() {
    }
}
