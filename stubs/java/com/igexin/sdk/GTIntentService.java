// Stand-in for the Getui push SDK (com.igexin.sdk): a plain stand-in that lets the code run.
// There is no push service here: this Service turns each intent it is started with (by the host
// or by PushManager) into the matching callback, on the main thread, then stops itself.
//   ACTION_SERVICE_PID          extra "pid" (int)                        -> onReceiveServicePid
//   ACTION_CLIENT_ID            extra "clientid"                          -> onReceiveClientId
//   ACTION_MESSAGE_DATA         extras "payload" (byte[] or String), "taskid", "messageid",
//                               "appid", "pkgname", "clientid"            -> onReceiveMessageData
//   ACTION_ONLINE_STATE         extra "online" (boolean)                  -> onReceiveOnlineState
//   ACTION_COMMAND_RESULT       extras "action" (int), "code", "sn"       -> onReceiveCommandResult
//   ACTION_NOTIFICATION_ARRIVED / ACTION_NOTIFICATION_CLICKED
//                               extras "taskid", "messageid", "title", "content"
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

public abstract class GTIntentService extends Service {

    public static final String ACTION_SERVICE_PID = "com.igexin.sdk.action.SERVICE_PID";
    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    public static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.action.MESSAGE_DATA";
    public static final String ACTION_ONLINE_STATE = "com.igexin.sdk.action.ONLINE_STATE";
    public static final String ACTION_COMMAND_RESULT = "com.igexin.sdk.action.COMMAND_RESULT";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.igexin.sdk.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.igexin.sdk.action.NOTIFICATION_CLICKED";

    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_PKG_NAME = "pkgname";
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_SN = "sn";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            dispatch(intent);
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Context context = this;
        String action = intent.getAction();
        if (ACTION_SERVICE_PID.equals(action)) {
            onReceiveServicePid(context, intent.getIntExtra(EXTRA_PID, android.os.Process.myPid()));
        } else if (ACTION_CLIENT_ID.equals(action)) {
            onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (ACTION_MESSAGE_DATA.equals(action)) {
            byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
            if (payload == null && intent.getStringExtra(EXTRA_PAYLOAD) != null) {
                payload = intent.getStringExtra(EXTRA_PAYLOAD).getBytes(Charset.defaultCharset());
            }
            onReceiveMessageData(context, new GTTransmitMessage(intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_APP_ID),
                    intent.getStringExtra(EXTRA_PKG_NAME), intent.getStringExtra(EXTRA_CLIENT_ID), payload));
        } else if (ACTION_ONLINE_STATE.equals(action)) {
            onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            onReceiveCommandResult(context, new GTCmdMessage(intent.getIntExtra(EXTRA_ACTION, 0),
                    intent.getStringExtra(EXTRA_CODE), intent.getStringExtra(EXTRA_SN)));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, notification(intent));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationMessageClicked(context, notification(intent));
        }
    }

    private static GTNotificationMessage notification(Intent intent) {
        return new GTNotificationMessage(intent.getStringExtra(EXTRA_TASK_ID),
                intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT));
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
