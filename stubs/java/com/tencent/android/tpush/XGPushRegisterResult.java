// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;
    private final String account;
    private final int pushChannel;

    public XGPushRegisterResult(String token, String account, int pushChannel) {
        this.token = token;
        this.account = account;
        this.pushChannel = pushChannel;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + ", account=" + account
                + ", pushChannel=" + pushChannel + "]";
    }
}
