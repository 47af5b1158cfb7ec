// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// a GET request; the parameters go into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new OkHttpRequest(OkHttpRequest.METHOD_GET, url, tag, params, headers, id).build();
    }
}
