// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// turns a response body into an object of the given class.
package com.zhy.http.okhttp.callback;

public interface IGenericsSerializator {

    <T> T transform(String response, Class<T> classOfT);
}
