/*
 * Serializable bean describing one seller as shown in seller lists: an id, a nickname, four
 * picture links, a shop description and a default flag. BoutiqueSellerInfoModel.ListInfo extends
 * it, so fields added here also appear there.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A seller (supplier) of the buyer, as the seller lists show it.
 */
public class BuyerListForDistributionModel implements Serializable {

    /**
     * Subclasses such as ListInfo declare their own value, so changing this one affects only this
     * class's serialized form.
     */
    private static final long serialVersionUID = 1L;

    private String memberID;
    private String memberNickName;
    private String avatarPic;
    /**
     * Picture fields hold link text only; nothing here loads or checks them.
     */
    private String avatarBgPicURL;
    private String certPicURL;
    private String shopPicURL;
    private String shopDesc;
    /**
     * Flag per entry; nothing in this class ensures that only one entry in a list is marked
     * default.
     */
    private boolean ifDefault;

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

    public String getAvatarPic() {
        return avatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public String getAvatarBgPicURL() {
        return avatarBgPicURL;
    }

    public void setAvatarBgPicURL(String avatarBgPicURL) {
        this.avatarBgPicURL = avatarBgPicURL;
    }

    public String getCertPicURL() {
        return certPicURL;
    }

    public void setCertPicURL(String certPicURL) {
        this.certPicURL = certPicURL;
    }

    public String getShopPicURL() {
        return shopPicURL;
    }

    public void setShopPicURL(String shopPicURL) {
        this.shopPicURL = shopPicURL;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public boolean isIfDefault() {
        return ifDefault;
    }

    public void setIfDefault(boolean ifDefault) {
        this.ifDefault = ifDefault;
    }
}
