// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. Registration gives a local device token (a UUID kept in the app's
// SharedPreferences, the same on every call); local notifications go to the NotificationManager.
// Results are also broadcast, inside the app, to its XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class XGPushManager {

    static final String CHANNEL_ID = "tpush_local";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    private XGPushManager() {
    }

    /**
     * This stub always calls onSuccess, with flag 0 and a token it makes on the device, and never
     * calls onFail. The real SDK gets its token by registering with Tencent's push service, and it
     * can report failure through the callback.
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        final String token = localToken(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
                Intent feedback = feedback(app, XGPushBaseReceiver.TYPE_REGISTER);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
                app.sendBroadcast(feedback);
            }
        });
    }

    /** Shows the message in the status bar now; answers the notification's id. */
    public static long addLocalNotification(Context context, XGLocalMessage message) {
        Context app = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || message == null) {
            return -1L;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = NEXT_ID.incrementAndGet();
        String customContent = new JSONObject(message.getCustomContent()).toString();

        int icon = app.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        int ring = 0;
        if (message.getRing_raw() != null && message.getRing_raw().length() > 0) {
            ring = app.getResources().getIdentifier(message.getRing_raw(), "raw", app.getPackageName());
        }
        if (ring != 0) {
            builder.setSound(Uri.parse("android.resource://" + app.getPackageName() + "/" + ring));
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        if (message.getActivity() != null && message.getActivity().length() > 0) {
            Intent open = new Intent();
            open.setComponent(new ComponentName(app.getPackageName(), message.getActivity()));
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            open.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(app, id, open, flags));
        }
        manager.notify(id, builder.build());

        Intent feedback = feedback(app, XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED);
        feedback.putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, (long) id);
        feedback.putExtra(XGPushBaseReceiver.EXTRA_TITLE, message.getTitle());
        feedback.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, message.getContent());
        feedback.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        feedback.putExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ID, id);
        app.sendBroadcast(feedback);
        return id;
    }

    private static synchronized String localToken(Context app) {
        String token = XGPushConfig.getToken(app);
        if (token == null || token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(app).edit().putString(XGPushConfig.KEY_TOKEN, token).commit();
        }
        return token;
    }

    private static Intent feedback(Context app, int type) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(app.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type);
        return intent;
    }
}
