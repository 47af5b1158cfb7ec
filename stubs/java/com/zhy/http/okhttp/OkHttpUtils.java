// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// builds okhttp3 requests and delivers the results to callbacks on the main looper.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mMainHandler;

    private OkHttpUtils(OkHttpClient client) {
        mOkHttpClient = client != null ? client : new OkHttpClient();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /** Sets the client every later request goes through. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            // okhttputils' initClient keeps an instance that already exists. This stub replaces it
            // on every call, so a later initClient swaps the client for all later requests.
            sInstance = new OkHttpUtils(client);
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(null);
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** Runs the call in the background and reports to the callback on the main looper. */
    public void execute(final RequestCall requestCall, Callback callback) {
        final Callback cb = callback != null ? callback : Callback.NONE;
        final int id = requestCall.getOkHttpRequest().getId();
        final Call call;
        try {
            call = requestCall.buildCall();
        } catch (final RuntimeException e) {
            // A malformed URL or header: reported like a failed call.
            sendFailResult(null, e, cb, id);
            return;
        }
        // okhttputils calls onBefore directly on the thread that called execute, before
        // enqueueing. This stub posts it to the main looper, so it may run after the call has
        // already started.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(call.request(), id);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFailResult(c, e, cb, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFailResult(c, new IOException("Canceled!"), cb, id);
                        return;
                    }
                    if (!cb.validateResponse(response, id)) {
                        sendFailResult(c, new IOException("request failed , reponse's code is : "
                                + response.code()), cb, id);
                        return;
                    }
                    Object result = cb.parseNetworkResponse(response, id);
                    sendSuccessResult(result, cb, id);
                } catch (Exception e) {
                    sendFailResult(c, e, cb, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void runOnMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private void sendFailResult(final Call call, final Exception e, final Callback cb, final int id) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, id);
                cb.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object result, final Callback cb, final int id) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cb.onResponse(result, id);
                cb.onAfter(id);
            }
        });
    }
}
