// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. There is no push service here: this receiver turns the intents the host (or
// XGPushManager) broadcasts into the matching callback.
//   ACTION_PUSH_MESSAGE, extras "title", "content", "custom_content"      -> onTextMessage
//   ACTION_FEEDBACK, extra EXTRA_FEEDBACK_TYPE (one of the TYPE_* values)  -> the matching on*Result,
//   with the extras "error_code", "operation", "token", "account", "tags", "msg_id", "title",
//   "content", "custom_content", "action_type", "activity", "notification_id", "push_channel".
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_ACTIVITY = "activity";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_PUSH_CHANNEL = "push_channel";

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DELETE_TAG = 4;
    public static final int TYPE_NOTIFICATION_SHOWED = 5;
    public static final int TYPE_NOTIFICATION_CLICKED = 6;
    public static final int TYPE_SET_ACCOUNT = 7;
    public static final int TYPE_DELETE_ACCOUNT = 8;
    public static final int TYPE_SET_ATTRIBUTE = 9;
    public static final int TYPE_DELETE_ATTRIBUTE = 10;
    public static final int TYPE_QUERY_TAGS = 11;

    /** Push channel of messages that come through this stand-in (the app's own channel). */
    public static final int CHANNEL_LOCAL = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        int channel = intent.getIntExtra(EXTRA_PUSH_CHANNEL, CHANNEL_LOCAL);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
                    channel));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(
                        intent.getStringExtra(EXTRA_TOKEN), intent.getStringExtra(EXTRA_ACCOUNT), channel));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, errorCode, operation);
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, errorCode, operation);
                break;
            case TYPE_SET_ACCOUNT:
                onSetAccountResult(context, errorCode, operation);
                break;
            case TYPE_DELETE_ACCOUNT:
                onDeleteAccountResult(context, errorCode, operation);
                break;
            case TYPE_SET_ATTRIBUTE:
                onSetAttributeResult(context, errorCode, operation);
                break;
            case TYPE_DELETE_ATTRIBUTE:
                onDeleteAttributeResult(context, errorCode, operation);
                break;
            case TYPE_QUERY_TAGS:
                onQueryTagsResult(context, errorCode, intent.getStringExtra(EXTRA_TAGS), operation);
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotificationShowedResult(context, new XGPushShowedResult(
                        intent.getLongExtra(EXTRA_MSG_ID, 0L), intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
                        intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0), channel));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotificationClickedResult(context, new XGPushClickedResult(
                        intent.getLongExtra(EXTRA_MSG_ID, 0L), intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
                        intent.getIntExtra(EXTRA_ACTION_TYPE, NotificationAction.clicked.getType()),
                        intent.getStringExtra(EXTRA_ACTIVITY), channel));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onQueryTagsResult(Context context, int errorCode, String tags, String operation);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
