/*
 * Handles messages from the push SDK's intent service. A transmitted payload is parsed as JSON
 * with a content string and an integer action type. If the app's process is in the foreground, the
 * message goes out as an in-app broadcast and the stored pending message is cleared. Otherwise the
 * type and content are saved to preferences and a system notification is posted. The other SDK
 * callbacks only log or do nothing.
 */
package com.vellatix.daxing.xingxiansong.getui.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vellatix.daxing.xingxiansong.utils.NotificationUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GeTuiIntentService extends GTIntentService {
    private String massege = "";
    private int actionType = 0;

    private Context mContext;

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // Kept so the background branch can pass the receiving context to the notification helper.
        mContext = context;
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset. The text must be a JSON object with
            // "msgCotent" (string) and "actionType" (int) keys.
            String data = new String(payload);
            JSONObject obj = null;
            try {
                obj = new JSONObject(data);
                //消息内容
                massege = obj.getString("msgCotent");
                //推送消息类型
                actionType = obj.getInt("actionType");
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed payload, or one missing either key, is dropped: nothing is stored,
                // broadcast or shown.
                return;
            }
            // The two branches keep the preference pair consistent. In the foreground the pair is
            // reset to -1 and "" so no stale pending message remains. In the background it holds
            // the latest type and content until something reads it.
            if (!isBackground(context)){//不在后台
                Pref.putInt(this, "geTui_msgType", -1);
                Pref.putString(this, "geTui_msgContent", "");
                sendMessage(massege, actionType);
            }else{
                Pref.putInt(this, "geTui_msgType", actionType);
                Pref.putString(this, "geTui_msgContent", massege);
                NotificationUtil.initGTNotification(mContext, actionType, massege);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i(getClass().getSimpleName(), clientId);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.i("=======", "是否在线：" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * description: 发送消息广播
     */
    private void sendMessage(String message, int msgType) {
        // Receivers must register for this exact action string and read the "msg" (String) and
        // "type" (int) extras.
        Intent intent = new Intent("com.GTTransmitMessage.msg");
        intent.putExtra("msg", message);
        intent.putExtra("type", msgType);
        sendBroadcast(intent);
    }

    //判断app运行的状态
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the entry whose process name equals the package name is checked. The app counts as
        // background when that entry's importance is anything other than IMPORTANCE_FOREGROUND,
        // for example a visible or service importance.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;

                }
            }
        }
        // If no running process matches the package, the app is treated as foreground, so the
        // caller broadcasts instead of notifying.
        return false;
    }
}
