/*
 * Adapts Gson to OkHttpUtils' generic serializer hook, turning a response string into an instance
 * of the requested class with one Gson per instance.
 */
package com.vellatix.daxing.xingxiansong.base.presenter;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

/**
 * 解析json数据，在OKHttpUtils的时候用.
 */
public class JsonSerializatorPresenter implements IGenericsSerializator {

    Gson mGson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }

}
