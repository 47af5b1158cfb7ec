/*
 * Caches short-lived upload credentials in Pref and fetches new ones when none are stored or they
 * are within five minutes of their end. getCredentials is the single validity check. initData
 * refreshes asynchronously, guarded by a loading flag, while getCredentialsBlocking fetches
 * synchronously and then reads back through getCredentials. Both paths send a signed GET with
 * memberID and hand the reply to store, which saves it only when resultCode is "0" and the keys
 * and end time are usable.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the temporary (STS) credentials for the Aliyun uploads. They are stored in Pref
 * aliyunToken (JSON: accessKeyId, accessKeySecret, securityToken, expiration) with their end time
 * in ms in Pref aliyunLoseTime; logging out clears both.
 */
public class AliyunTokenUtil {

    private static final String STS_TOKEN_URL = "https://api.shop.example/common/getAliyunStsToken";
    /** Credentials are renewed this long before they run out. */
    private static final long RENEW_MARGIN_MS = 5 * 60 * 1000L;

    private static AliyunTokenUtil instance;

    /**
     * The application context is kept instead of the caller's, so the long-lived singleton does
     * not hold a finished activity.
     */
    private final Context context;
    /**
     * True while an asynchronous fetch is in flight; it is read and written only under this
     * object's lock.
     */
    private boolean loading;

    private AliyunTokenUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AliyunTokenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunTokenUtil(context);
        }
        return instance;
    }

    /**
     * Fetches new credentials in the background unless valid ones are stored (or no member is
     * signed in).
     */
    public void initData() {
        // Valid stored credentials make the call a no-op, so repeated calls cost no network
        // request while the credentials last.
        if (getCredentials(context) != null) {
            return;
        }
        final String memberID = Pref.getString(context, "MEMBERID", null);
        if (TextUtils.isEmpty(memberID)) {
            return;
        }
        // Checking and setting the flag in one locked block stops two overlapping calls from both
        // seeing false and starting two requests.
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberID);
        String ts = CommonUtil.getTimestamp();
        // The sign covers memberID then ts, in insertion order: the MD5 of
        // "memberID=<id>&ts=<ts>". The same values are then sent as query parameters.
        String sign = CommonUtil.createIntnetSign(params, ts);
        OkHttpUtils.get()
                .url(STS_TOKEN_URL)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("memberID", memberID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clearing the flag on failure lets a later call try again. Without it,
                        // loading would stay true and block every later refresh.
                        loadingDone();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // store drops bad replies silently, and loading is reset either way.
                        store(context, response);
                        loadingDone();
                    }
                });
    }

    private synchronized void loadingDone() {
        loading = false;
    }

    /**
     * Valid stored credentials, or fresh ones fetched now (blocking: call off the main thread);
     * null when none can be had.
     */
    public static JSONObject getCredentialsBlocking(Context context) {
        JSONObject credentials = getCredentials(context);
        if (credentials != null) {
            return credentials;
        }
        String memberID = Pref.getString(context, "MEMBERID", null);
        if (TextUtils.isEmpty(memberID)) {
            return null;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("memberID", memberID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);
        Response response = null;
        try {
            response = OkHttpUtils.get()
                    .url(STS_TOKEN_URL)
                    .addParams("ts", ts)
                    .addParams("sign", sign)
                    .addParams("memberID", memberID)
                    .build()
                    .buildCall()
                    .execute();
            // A non-success status or an empty body stores nothing.
            if (response.isSuccessful() && response.body() != null) {
                store(context, response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                // Closing releases the connection whether the body was read or an exception cut
                // the read short.
                response.close();
            }
        }
        // Reading back through getCredentials applies the same margin and key checks to the fresh
        // reply. Credentials ending within five minutes are still rejected.
        return getCredentials(context);
    }

    /**
     * The stored credentials while they are still valid, else null.
     */
    public static JSONObject getCredentials(Context context) {
        String token = Pref.getString(context, "aliyunToken", null);
        String loseTime = Pref.getString(context, "aliyunLoseTime", null);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(loseTime)) {
            return null;
        }
        try {
            long end = Long.parseLong(loseTime);
            // Example: with end at 1,000,000 ms and the 300,000 ms margin, this returns null once
            // the clock reaches 700,000.
            if (end - RENEW_MARGIN_MS <= System.currentTimeMillis()) {
                return null;
            }
            JSONObject credentials = JSON.parseObject(token);
            if (credentials == null || TextUtils.isEmpty(credentials.getString("accessKeyId"))
                    || TextUtils.isEmpty(credentials.getString("accessKeySecret"))) {
                return null;
            }
            return credentials;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the answer {resultCode:"0", accessKeyId, accessKeySecret, securityToken, expiration}
     * (expiration in ms or as an ISO-8601 UTC time); other answers are ignored.
     */
    private static void store(Context context, String response) {
        try {
            JSONObject answer = JSON.parseObject(response);
            if (answer == null || !"0".equals(answer.getString("resultCode"))) {
                return;
            }
            String accessKeyId = answer.getString("accessKeyId");
            String accessKeySecret = answer.getString("accessKeySecret");
            // A missing or unparseable expiration gives 0, which the check below rejects.
            long end = parseTime(answer.getString("expiration"));
            if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || end <= 0) {
                return;
            }
            JSONObject credentials = new JSONObject(true);
            credentials.put("accessKeyId", accessKeyId);
            credentials.put("accessKeySecret", accessKeySecret);
            credentials.put("securityToken", answer.getString("securityToken"));
            credentials.put("expiration", answer.getString("expiration"));
            // getCredentials needs both keys. The raw expiration text is kept in the token, while
            // the parsed milliseconds go into aliyunLoseTime.
            Pref.putString(context, "aliyunToken", credentials.toJSONString());
            Pref.putString(context, "aliyunLoseTime", String.valueOf(end));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long parseTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // A plain number is taken as epoch milliseconds; for example, "123000" gives 123000.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ignored) {
            // not a number: an ISO-8601 time follows
        }
        // Both forms end in a literal Z and are read in UTC. A time with a numeric offset matches
        // neither and yields 0.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"};
        for (String pattern : patterns) {
            try {
                // A new formatter is made for each attempt because SimpleDateFormat is not
                // thread-safe, and both fetch paths can reach this static method at once.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(value.trim()).getTime();
            } catch (Exception ignored) {
                // try the next form
            }
        }
        return 0;
    }
}
