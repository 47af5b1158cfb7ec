/*
 * Sends asynchronous GET and POST requests through OkHttp and reports each one to an HttpCallBack
 * on the main thread. get and post turn the url and params into a Request, and send registers the
 * Call in the instance's calls set before enqueueing it. The OkHttp callback hands the outcome to
 * deliver, which posts it to the main handler and reports only a call it can still remove from
 * calls. Because cancelAll empties that set, results that arrive after it are dropped. Instances
 * made with the no-argument constructor share one lazily built client.
 */
package com.example.kj_frameforandroid;

import android.os.Handler;
import android.os.Looper;

import com.example.kj_frameforandroid.http.HttpCallBack;
import com.example.kj_frameforandroid.http.HttpParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous GET and POST requests on OkHttp, reporting to an HttpCallBack on the main thread.
 * Each instance remembers its requests in flight so that cancelAll can drop them (a screen does
 * this when it is destroyed). All instances share one OkHttpClient.
 */
public class KJHttp {

    /**
     * Built once by defaultClient and reused by every instance made with the no-argument
     * constructor.
     */
    private static OkHttpClient sharedClient;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor: send adds from the caller's thread, deliver removes on the main
     * thread, and cancelAll may run on any thread.
     */
    private final Set<Call> calls = new HashSet<>();

    public KJHttp() {
        this(defaultClient());
    }

    public KJHttp(OkHttpClient client) {
        this.client = client;
    }

    /**
     * synchronized so that two first calls on different threads cannot each build a client;
     * connect, read and write each time out after 10 seconds.
     */
    private static synchronized OkHttpClient defaultClient() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    /**
     * GET url with the params appended to its query string (params may be null).
     */
    public void get(String url, HttpParams params, HttpCallBack callback) {
        // HttpUrl.parse returns null for text that is not an http or https url, so a null or
        // unparsable url ends in failBadUrl rather than in a thrown exception.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            failBadUrl(url, callback);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                // A null value is sent as an empty string, so a param a with value null gives ?a=
                // in the query.
                builder.addQueryParameter(e.getKey(), valueOf(e.getValue()));
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /**
     * POST the params to url as a form body (params may be null: an empty form).
     */
    public void post(String url, HttpParams params, HttpCallBack callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            failBadUrl(url, callback);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                form.add(e.getKey(), valueOf(e.getValue()));
            }
        }
        send(new Request.Builder().url(httpUrl).post(form.build()).build(), callback);
    }

    /**
     * Cancels this instance's requests in flight; their callbacks get nothing more.
     */
    public void cancelAll() {
        List<Call> inFlight;
        // The set is copied and cleared under the lock, and the calls are cancelled outside it.
        // Clearing the set is what makes deliver drop a result that is already on its way.
        synchronized (calls) {
            inFlight = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call call : inFlight) {
            call.cancel();
        }
    }

    private void send(Request request, final HttpCallBack callback) {
        // onPreStart runs at once when send is called on the main thread. Otherwise it is posted
        // before the call is enqueued, so it reaches the handler ahead of any result.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPreStart();
                }
            }
        });
        // The call is added to the set before enqueue, so a result can never arrive for a call
        // that is not yet tracked.
        final Call call = client.newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Connection errors, timeouts and cancellations arrive here and are reported with
                // code -1.
                deliver(call, callback, false, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    // The body is read in full on OkHttp's worker thread, and a missing body
                    // counts as "". The finally closes the response whether or not reading
                    // succeeded.
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliver(call, callback, false, -1, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // isSuccessful means a 2xx status. A 404, for example, goes to onFailure with code
                // 404 and the body of the error page.
                if (response.isSuccessful()) {
                    deliver(call, callback, true, response.code(), body);
                } else {
                    deliver(call, callback, false, response.code(), body);
                }
            }
        });
    }

    private void deliver(final Call call, final HttpCallBack callback, final boolean success,
                         final int code, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean tracked;
                synchronized (calls) {
                    // remove returns false when cancelAll has already cleared this call, and then
                    // the callback hears nothing.
                    tracked = calls.remove(call);
                }
                // The call is still removed from the set when callback is null.
                if (!tracked || call.isCanceled() || callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(code, text);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * The failure is posted rather than run in place. Even on the main thread, get or post
     * therefore returns before onFailure and onFinish, and onPreStart comes first.
     */
    private void failBadUrl(final String url, final HttpCallBack callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onPreStart();
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1, "Invalid url: " + url);
                callback.onFinish();
            }
        });
    }

    private void runOnMain(Runnable r) {
        // Comparing loopers tells whether the current thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
