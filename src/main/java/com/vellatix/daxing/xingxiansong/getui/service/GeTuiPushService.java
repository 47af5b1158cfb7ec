package com.vellatix.daxing.xingxiansong.getui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The custom push service handed to the Getui SDK (PushManager.initialize). It runs in its own
 * ":pushservice" process and keeps that process alive; it offers no binding.
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
