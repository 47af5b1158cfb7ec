// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. A notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final int notificationId;
    private final int pushChannel;

    public XGPushShowedResult(long msgId, String title, String content, String customContent,
                              int notificationId, int pushChannel) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.notificationId = notificationId;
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

    public int getNotificationId() {
        return notificationId;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", notificationId=" + notificationId
                + ", pushChannel=" + pushChannel + "]";
    }
}
