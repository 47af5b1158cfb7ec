// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// a POST request; the parameters go into a form body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        return new OkHttpRequest(OkHttpRequest.METHOD_POST, url, tag, params, headers, id).build();
    }
}
