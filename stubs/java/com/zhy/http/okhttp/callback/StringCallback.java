// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// hands the response body over as a String.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body() != null ? response.body().string() : "";
    }
}
