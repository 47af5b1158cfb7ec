// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq, MobTech): a plain stand-in that lets the
// code run. The client app is not installed, so it behaves as Platform says.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
