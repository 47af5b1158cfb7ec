// Stand-in for ShareSDK (cn.sharesdk, MobTech): a plain stand-in that lets the code run.
// No sign-in or share client is installed here, so every platform reports itself unusable (unless a
// test gave it a profile: see Platform). Each start of the SDK begins with fresh platforms.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static Context appContext;
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        PLATFORMS.clear();
        appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
    }

    static synchronized Context getContext() {
        return appContext;
    }

    /** The platform of that name, one instance a name; null for a name this stand-in does not know. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null) {
            return null;
        }
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
