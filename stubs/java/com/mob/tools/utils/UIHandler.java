// Stand-in for MobTools' UIHandler (com.mob.tools.utils, MobTech): a plain stand-in that lets the
// code run. Hands a message to a callback on the main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UIHandler {

    private UIHandler() {
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
