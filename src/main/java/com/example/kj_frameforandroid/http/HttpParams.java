package com.example.kj_frameforandroid.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one KJHttp request, kept in insertion order. A GET sends them as the query
 * string, a POST as a form body. Putting a key again replaces its value.
 */
public class HttpParams {

    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    /**
     * A null value is sent as an empty string.
     */
    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    /**
     * The parameters in insertion order, read-only.
     */
    public Map<String, String> getUrlParams() {
        return Collections.unmodifiableMap(urlParams);
    }
}
