// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): a plain stand-in that lets the code run.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
