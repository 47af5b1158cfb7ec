// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): a plain stand-in that lets the code run.
// QQ is not installed here, so a share reports onError to its listener on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    /** Error code given when no QQ client is there to take the request. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = -6;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context == null ? null : context.getApplicationContext());
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final UiError error = new UiError(ERROR_CLIENT_NOT_INSTALLED,
                "QQ client is not installed", "share to QQ is not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
