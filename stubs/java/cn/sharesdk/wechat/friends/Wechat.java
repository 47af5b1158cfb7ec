// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends, MobTech): a plain stand-in that lets the
// code run. The client app is not installed, so it behaves as Platform says.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
