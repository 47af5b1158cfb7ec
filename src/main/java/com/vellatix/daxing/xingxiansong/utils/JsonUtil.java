/*
 * Parses data as a JSON object and returns the string value for key v. When parsing fails or the
 * key is missing it returns null, and the error is only printed.
 */
package com.vellatix.daxing.xingxiansong.utils;

import org.json.JSONObject;

public class JsonUtil {
    public static String getJsonValue(String data,String v){

        String value = null;
        try {
            JSONObject jsonObject=new JSONObject(data);
            value = jsonObject.getString(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
