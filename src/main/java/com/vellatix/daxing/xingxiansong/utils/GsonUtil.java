package com.vellatix.daxing.xingxiansong.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON with Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * The object of class type read from json, or null when json is empty or not valid.
     */
    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The object of the given generic type (e.g. a TypeToken's type) read from json, or null.
     */
    public static <T> T parseJsonWithGson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The JSON text of object.
     */
    public static String cteatJsonWithGson(Object object) {
        return GSON.toJson(object);
    }
}
