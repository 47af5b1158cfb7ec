// Stand-in for ShareSDK (cn.sharesdk, MobTech): a plain stand-in that lets the code run.
// The signed-in user's data of one platform, kept in the app's SharedPreferences. It stays empty
// unless a sign-in (showUser with a profile a test gave the Platform) puts values in it.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    private final Map<String, String> memory = new HashMap<String, String>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private SharedPreferences prefs() {
        Context context = ShareSDK.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("sharesdk_db_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return memory.get(key);
        }
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            memory.put(key, value);
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    void clear() {
        memory.clear();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** "m", "f", or null when unknown. */
    public String getUserGender() {
        return get("gender");
    }

    public boolean isValid() {
        String token = getToken();
        return token != null && token.length() > 0;
    }
}
