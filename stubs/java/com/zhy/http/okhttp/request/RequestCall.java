// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// a built request, ready to run through OkHttpUtils' client.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

public class RequestCall {

    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public Call buildCall() {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
    }

    /** Runs asynchronously; the callback hears back on the main looper. */
    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
