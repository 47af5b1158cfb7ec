// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. A notification that was clicked or cleared (see NotificationAction).
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final int actionType;
    private final String activityName;
    private final int pushChannel;

    public XGPushClickedResult(long msgId, String title, String content, String customContent,
                               int actionType, String activityName, int pushChannel) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
        this.activityName = activityName;
        this.pushChannel = pushChannel;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    /** One of the NotificationAction types. */
    public int getActionType() {
        return actionType;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", actionType=" + actionType
                + ", activityName=" + activityName + ", pushChannel=" + pushChannel + "]";
    }
}
