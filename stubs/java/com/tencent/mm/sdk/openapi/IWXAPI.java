// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): a plain stand-in that lets the code run.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands a request to WeChat; false when WeChat can't take it. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer out of an intent; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
