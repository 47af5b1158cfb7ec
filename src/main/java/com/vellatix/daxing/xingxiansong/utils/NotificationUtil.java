/*
 * Posts a status-bar notification that opens MainActivity with a message type and text, after a
 * one-second delay on a worker thread. All state is static. initGTNotification stores the context,
 * type and message, then starts a thread unless one is still pending. The thread reads those
 * fields only after its sleep, so calls within that window merge into one notification with the
 * latest values.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;

public class NotificationUtil {

    private static NotificationManager notificationManager;
    /**
     * True from just before a worker starts until it finishes; volatile so the calling thread sees
     * the worker's reset.
     */
    private static volatile boolean waitTing;
    private static Thread mThread;
    private static int mType;
    private static String mMsg;
    private static Context mContext;

    public static void initGTNotification(Context context, int type, String msg){
        mContext = context;
        mType = type;
        mMsg = msg;
        if (mThread != null) {
            // Example: a call with "a", then one with "b" 0.5 s later, posts only "b", because the
            // fields were overwritten before this early return.
            if (waitTing) {
                return;
            } else {
                mThread = null;
            }
        }

        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitTing = true;
                try {
                    Thread.sleep(1000);
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    // 兼容Android 8.0的通知渠道
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel whose id already exists leaves its earlier settings
                        // unchanged, so edits to the settings below reach only devices that have
                        // not created it yet.
                        NotificationChannel channel = new NotificationChannel(
                                "channel_id",
                                "channel_name",
                                NotificationManager.IMPORTANCE_DEFAULT
                        );
                        channel.enableLights(true);
                        channel.enableVibration(true); // 启用振动
                        channel.setLightColor(Color.RED);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 锁定屏幕上隐藏敏感内容
                        channel.setShowBadge(true); // 显示徽章
                        channel.setBypassDnd(true); // 绕过“请勿打扰”模式
                        channel.setVibrationPattern(new long[] { 100, 200, 300, 400 }); // 设置振动模式
                        notificationManager.createNotificationChannel(channel);
                    }

                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("msgType", mType);
                    intent.putExtra("msgContent", mMsg);
                    // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one
                    // PendingIntent whose extras are replaced by the newest type and message.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "channel_id")
                            .setSmallIcon(R.drawable.icon) // 通知的小图标
                            .setContentTitle("鲸品家") // 通知的标题
                            .setContentText(mMsg) // 通知的内容
                            .setOnlyAlertOnce(false) // 每次通知都显示
                            .setAutoCancel(true) // 点击后自动删除通知
                            .setTicker("新消息") // 通知到来时显示在状态栏上的文本
                            .setDefaults(Notification.DEFAULT_ALL) // 使用所有默认通知属性
                            .setContentIntent(pendingIntent);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH); // 设置通知优先级为高
                    }
                    // The type doubles as the notification id, so a new message of the same type
                    // replaces the one shown.
                    notificationManager.notify(mType, mBuilder.build());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Cleared in finally so an interrupted or failed post still lets the next call
                    // start a thread.
                    waitTing = false;
                }
            }
        });

        // Set before start so a call that arrives before run() begins already sees a pending
        // worker.
        waitTing = true;
        mThread.start();
    }
}
