// Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo, MobTech): a plain stand-in that lets the
// code run. The client app is not installed, so it behaves as Platform says.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
