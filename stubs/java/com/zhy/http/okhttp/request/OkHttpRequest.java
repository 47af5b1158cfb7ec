// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// turns what a builder collected into an okhttp3 Request.
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class OkHttpRequest {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final int id;

    public OkHttpRequest(String method, String url, Object tag, Map<String, String> params,
                         Map<String, String> headers, int id) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public int getId() {
        return id;
    }

    /** Throws IllegalArgumentException when the URL is missing or malformed. */
    public Request generateRequest() {
        // okhttputils rejects a null URL in the OkHttpRequest constructor, so build() throws. This
        // stub checks only here, when execute builds the call, which turns the failure into an
        // onError report.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (METHOD_POST.equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        return builder.build();
    }
}
