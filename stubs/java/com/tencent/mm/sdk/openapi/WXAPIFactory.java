// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): a plain stand-in that lets the code run.
// WeChat is not installed here: the API says so, refuses every request, and so no payment or
// sign-in happens.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoClientApi(appId);
    }

    private static final class NoClientApi implements IWXAPI {

        private String appId;

        NoClientApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Registering needs the WeChat client to accept it.
            if (appId != null) {
                this.appId = appId;
            }
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
