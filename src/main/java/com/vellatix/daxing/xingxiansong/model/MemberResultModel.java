/*
 * Describes one selectable account with its ID, names, avatar and a selection flag, as a
 * serializable bean with plain accessors.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * An account the user can switch to.
 */
public class MemberResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberID;
    private String memberNickName;
    private String buyerName;
    private String avatarPic;
    /**
     * selectFlag starts false. Nothing here clears the flag on other entries, so keeping a single
     * account selected across a list is up to the caller.
     */
    private boolean selectFlag;

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}
