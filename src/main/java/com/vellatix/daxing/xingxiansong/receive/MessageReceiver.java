/*
 * Receives Tencent XG push callbacks and mostly logs their results under the "mrs" tag. When a
 * notification is shown, it posts a MessageEvent on the default EventBus. When a text message
 * arrives, it logs any custom "key" value and then raises a local status-bar notification through
 * showNotinf. Register, unregister and set-tag results are logged as success for error code 0, and
 * as failure with the code for any other value. The delete-tag, attribute, account and query-tags
 * callbacks have empty bodies.
 */
package com.vellatix.daxing.xingxiansong.receive;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {


    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // Both arguments must be non-null; otherwise neither the event is posted nor the log line
        // written.
        if (context == null || xgPushShowedResult == null) {
            return;
        }
        // The event is posted before logging and does not depend on the result's contents. Its
        // "aa" payload is fixed, so subscribers learn only that a notification was shown.
        EventBus.getDefault().post(new MessageEvent("aa"));
        Log.d("mrs", "您有1条新消息, 通知被展示 ， " + xgPushShowedResult.toString() + ", PushChannel:" + xgPushShowedResult.getPushChannel());

    }


    /**
     * Builds a fixed local notification with a title, content, the MainActivity target and two
     * custom key/value pairs, then hands it to XGPushManager for display. Nothing from the
     * incoming message is copied into it.
     */
    public void showNotinf(Context context) {
        XGLocalMessage xgLocalMessage = new XGLocalMessage();
        // The type, builder, action-type and style values are fixed constants passed straight to
        // the SDK.
        xgLocalMessage.setType(1);
        xgLocalMessage.setTitle("您有一条新的订单，请注意查看");
        xgLocalMessage.setContent("我来订外卖了");
        xgLocalMessage.setBuilderId(0L);
        xgLocalMessage.setAction_type(1);
        xgLocalMessage.setActivity("com.vellatix.daxing.xingxiansong.activity.MainActivity");
        xgLocalMessage.setStyle_id(1);
        xgLocalMessage.setRing_raw("xxx");

        // xinge extra information -- begin
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key", "v1");
        map.put("key2", "v2");
        xgLocalMessage.setCustomContent(map);
        // xinge extra information -- end
        // 显示到状态栏
        XGPushManager.addLocalNotification(context, xgLocalMessage);
    }



    /**
     * Receives the unregister outcome; a null context skips logging entirely.
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Zero is treated as success; any other code is appended to the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("mrs", text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }


        String text = "";
        // Example: tag "vip" with code 0 logs the quoted name followed by the success text, while
        // a non-zero code appends the code after the failure text.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("mrs", text);
    }

    /**
     * Delete-tag results are ignored.
     */
    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        String text = "收到消息:" + xgPushTextMessage.toString();
        //获取自定义key-values
        String customContent = xgPushTextMessage.getCustomContent();
        // Null or empty custom content skips JSON parsing. Malformed JSON only prints a stack
        // trace, so the log line and the local notification below still follow.
        if (customContent != null && customContent.length() != 0) {
            try {
                // 自定义内容获取方式
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    // Reached only when "key" is present and not JSON null.
                    String value = obj.getString("key");
                    Log.d("mrs", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("mrs", text);
        // Every text message, with or without custom content, ends in the same fixed local
        // notification.
        showNotinf(context);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // A null context or a null result skips logging.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // On success the device token is logged; on failure the result object's string form comes
        // before the error code.
        if (errorCode == 0) {
            text = "注册成功，token：" + message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("mrs", text);
    }

    /**
     * Set-attribute results are ignored.
     */
    @Override
    public void onSetAttributeResult(Context context, int i, String s) {

    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        if (context == null || xgPushClickedResult == null) {
            return;
        }
        String text = "";
        // Action types other than clicked or delete leave text empty, so an empty line is logged
        // at the end.
        if (xgPushClickedResult.getActionType() == NotificationAction.clicked.getType()) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + xgPushClickedResult;
        } else if (xgPushClickedResult.getActionType() == NotificationAction.delete.getType()) {
            // 通知被清除
            text = "通知被清除 :" + xgPushClickedResult;
        }
        // 获取自定义key-value
        String customContent = xgPushClickedResult.getCustomContent();
        // The custom content is handled as in onTextMessage: null or empty content is skipped, and
        // a parse failure is only printed.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("mrs", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("mrs", text);
    }

    /**
     * Set-account results are ignored.
     */
    @Override
    public void onSetAccountResult(Context context, int i, String s) {

    }

    /**
     * Delete-attribute results are ignored.
     */
    @Override
    public void onDeleteAttributeResult(Context context, int i, String s) {

    }

    /**
     * Query-tags results are ignored.
     */
    @Override
    public void onQueryTagsResult(Context context, int i, String s, String s2) {

    }

    /**
     * Delete-account results are ignored.
     */
    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {

    }

}
