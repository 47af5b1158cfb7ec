// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. Keeps the settings in the app's SharedPreferences; the token is the local
// one XGPushManager.registerPush hands out.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public final class XGPushConfig {

    static final String PREFS = "tpush_stand_in";
    static final String KEY_TOKEN = "token";

    private XGPushConfig() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setMiPushAppId(Context context, String appId) {
        prefs(context).edit().putString("miPushAppId", appId).apply();
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("miPushAppKey", appKey).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }

    public static void enableShowInMsg(Context context, boolean enable) {
        prefs(context).edit().putBoolean("showInMsg", enable).apply();
    }

    public static void enableDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    /** The device token given by the last registration, or "" before any. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }
}
