// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// parses the response body with an IGenericsSerializator into the subclass's type argument.
package com.zhy.http.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {

    protected final IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body() != null ? response.body().string() : "";
        Class<?> entityClass = resolveEntityClass();
        if (entityClass == String.class) {
            return (T) body;
        }
        return (T) mGenericsSerializator.transform(body, entityClass);
    }

    /** The class given as T by the (anonymous) subclass, e.g. GenericsCallback<ResponseModel>. */
    private Class<?> resolveEntityClass() {
        Class<?> cls = getClass();
        // okhttputils reads only the direct superclass's type argument and casts it straight to
        // Class. This stub walks up to GenericsCallback and takes the raw class of a parameterized
        // argument, so a List<Item> argument gives List.
        while (cls != null && cls.getSuperclass() != GenericsCallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        throw new IllegalStateException("GenericsCallback needs a concrete type argument");
    }
}
