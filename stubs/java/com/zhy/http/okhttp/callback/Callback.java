// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// base of the callbacks; parse runs on the network thread, the on* methods on the main looper.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** A callback that ignores the result. */
    public static final Callback NONE = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    /** Main looper, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Main looper, after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Main looper, download or upload progress (0..1) of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Network thread: whether the answer counts as a success (2xx by default). */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Network thread: turns the answer into the result handed to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
