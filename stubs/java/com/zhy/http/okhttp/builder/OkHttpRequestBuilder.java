// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// the common part of the request builders (url, parameters, headers, tag, id).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    public B tag(Object tag) {
        this.tag = tag;
        return (B) this;
    }

    public B id(int id) {
        this.id = id;
        return (B) this;
    }

    public B addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (B) this;
    }

    public B params(Map<String, String> params) {
        this.params = params;
        return (B) this;
    }

    public B addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return (B) this;
    }

    public abstract RequestCall build();
}
