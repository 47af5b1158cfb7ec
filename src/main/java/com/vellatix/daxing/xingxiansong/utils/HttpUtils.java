/*
 * Runs a GET or form POST through KJHttp and forwards each lifecycle callback, with the request
 * url, to a UrlConfig.MyHttpCallBack, so one callback object can serve several requests. Both
 * HttpRequest overloads end in send, and the withExtra flag it receives chooses between the
 * three-argument and four-argument onSuccess and onFailure.
 */
package com.vellatix.daxing.xingxiansong.utils;

import com.example.kj_frameforandroid.KJHttp;
import com.example.kj_frameforandroid.http.HttpCallBack;
import com.example.kj_frameforandroid.http.HttpParams;
import com.vellatix.daxing.xingxiansong.lxbase.UrlConfig;

/**
 * Sends a UrlConfig request through KJHttp and reports it to a MyHttpCallBack under the request's
 * url.
 */
public class HttpUtils {

    /**
     * isGet: GET with the params in the query string, else POST as a form.
     */
    public static void HttpRequest(KJHttp kjHttp, String url, HttpParams params,
                                   UrlConfig.MyHttpCallBack callBack, boolean isGet) {
        send(kjHttp, url, params, callBack, isGet, false, null);
    }

    /**
     * Same, and extra is handed back unchanged to the four-argument callbacks
     * (onSuccess(url, t, extra), onFailure(url, errorNo, strMsg, extra)).
     */
    public static void HttpRequest(KJHttp kjHttp, String url, HttpParams params,
                                   UrlConfig.MyHttpCallBack callBack, boolean isGet, String extra) {
        send(kjHttp, url, params, callBack, isGet, true, extra);
    }

    private static void send(KJHttp kjHttp, final String url, HttpParams params,
                             final UrlConfig.MyHttpCallBack callBack, boolean isGet,
                             final boolean withExtra, final String extra) {
        // Without a shared client, a new KJHttp is made for this one request.
        if (kjHttp == null) {
            kjHttp = new KJHttp();
        }
        // url, callBack, withExtra and extra are final so the anonymous callback can capture them,
        // and a null callBack makes every event a no-op.
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onPreStart() {
                if (callBack != null) {
                    callBack.onPreStart(url);
                }
            }

            @Override
            public void onSuccess(String t) {
                if (callBack == null) {
                    return;
                }
                // Only the extra overload passes extra on, even when extra itself is null, so the
                // caller's four-argument callbacks still run.
                if (withExtra) {
                    callBack.onSuccess(url, t, extra);
                } else {
                    callBack.onSuccess(url, t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack == null) {
                    return;
                }
                if (withExtra) {
                    callBack.onFailure(url, errorNo, strMsg, extra);
                } else {
                    callBack.onFailure(url, errorNo, strMsg);
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish(url);
                }
            }
        };
        // isGet picks the verb: params go into the query string for GET and into the form body for
        // POST.
        if (isGet) {
            kjHttp.get(url, params, httpCallBack);
        } else {
            kjHttp.post(url, params, httpCallBack);
        }
    }
}
