// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. A pass-through (text) message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String title;
    private final String content;
    private final String customContent;
    private final int pushChannel;

    public XGPushTextMessage(String title, String content, String customContent, int pushChannel) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.pushChannel = pushChannel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The message's key-values as JSON text, or null. */
    public String getCustomContent() {
        return customContent;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", pushChannel=" + pushChannel + "]";
    }
}
