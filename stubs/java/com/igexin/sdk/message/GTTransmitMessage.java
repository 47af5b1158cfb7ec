// Stand-in for the Getui push SDK (com.igexin.sdk): a plain stand-in that lets the code run.
// A pass-through message with its raw payload.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final String taskId;
    private final String messageId;
    private final String appid;
    private final String pkgName;
    private final String clientId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, String appid, String pkgName,
                             String clientId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.appid = appid;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    /** The raw payload, or null when the message has none. */
    public byte[] getPayload() {
        return payload;
    }
}
