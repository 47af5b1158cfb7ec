// Stand-in for ShareSDK's WeChat moments platform (cn.sharesdk.wechat.moments, MobTech): a plain stand-in that lets the
// code run. The client app is not installed, so it behaves as Platform says.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
