/*
 * Holds one order message's sender, avatar, text, creation date and type as a serializable bean
 * with plain accessors.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * One message left on an order.
 */
public class LeaeMessageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String senderID;
    private String senderName;
    private String avatarPic;
    private String comment;
    /**
     * The creation date is kept as text, so any sort on it compares strings character by character
     * unless a caller parses it first.
     */
    private String createDate;
    /**
     * The type is a bare int that reads 0 when never set; this class gives its values no names.
     */
    private int type;

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
