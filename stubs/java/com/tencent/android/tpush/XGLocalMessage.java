// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. A notification the app builds itself; XGPushManager.addLocalNotification
// shows it.
package com.tencent.android.tpush;

import java.util.HashMap;

public class XGLocalMessage {

    private int type = 1;
    private String title = "";
    private String content = "";
    private long builderId;
    private int actionType = 1;
    private String activity = "";
    private int styleId = 1;
    private String ringRaw = "";
    private HashMap<String, Object> customContent = new HashMap<String, Object>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getBuilderId() {
        return builderId;
    }

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public int getAction_type() {
        return actionType;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }

    /** Class name of the activity a click opens. */
    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getStyle_id() {
        return styleId;
    }

    public void setStyle_id(int styleId) {
        this.styleId = styleId;
    }

    public String getRing_raw() {
        return ringRaw;
    }

    public void setRing_raw(String ringRaw) {
        this.ringRaw = ringRaw;
    }

    public HashMap<String, Object> getCustomContent() {
        return customContent;
    }

    public void setCustomContent(HashMap<String, Object> customContent) {
        this.customContent = customContent == null ? new HashMap<String, Object>() : customContent;
    }
}
