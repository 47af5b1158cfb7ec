// Stand-in for the Aliyun video player (com.alivc.player): a plain stand-in that lets the code run.
package com.alivc.player;

import android.util.Log;

public final class VcPlayerLog {

    private VcPlayerLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
