/*
 * Serializable summary of one user: status, ID, type, name, mobile, login name, avatar, pricing
 * permission, distributor-upgrade flag, multi-account flag and merchant type. Ten of the eleven
 * fields are public and also have accessors, so values can be changed either way. ifMulitAccount
 * is the only private one and is reached only through its accessors.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

public class UserItemModel implements Serializable {

    /**
     * 用户账号状态
     */
    public String Status;
    /**
     * 用户编号
     */
    public String MemberID;
    /**
     * 用户类型，1.普通用户；2微信用户；3经销商
     */
    public String UserType;
    /**
     * 用户名称
     */
    public String MemberName;
    /**
     * 手机号
     */
    public String Mobile;
    /**
     * 登录帐号（登录账号不能重复）
     */
    public String LoginName;
    /**
     * 用户头像路径
     */
    public String AvatarPic;
    /**
     * 用户是否可以设置售价
     */
    public String IsCanSetSalesPrice;
    /**
     * 是否用用户升级经销商
     */
    public boolean isUpgradeToDistributor;

    /**
     * 是否开通多账号功能
     */
    private boolean ifMulitAccount;
    /**
     * 商家类型（角色）
     */
    public int MerchantType;

    /**
     * MerchantType is an int here but a String in UserModel. It has no setter, so it is written
     * through the public field.
     */
    public int getMerchantType() {
        return MerchantType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String value) {
        this.MemberID = value;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String value) {
        this.UserType = value;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String value) {
        this.MemberName = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String value) {
        this.LoginName = value;
    }

    public String getAvatarPic() {
        return AvatarPic;
    }

    public void setAvatarPic(String value) {
        this.AvatarPic = value;
    }

    public String getIsCanSetSalesPrice() {
        return IsCanSetSalesPrice;
    }

    public void setIsCanSetSalesPrice(String value) {
        this.IsCanSetSalesPrice = value;
    }

    /**
     * This method shares its name with the field, which Java allows because fields and methods are
     * kept apart. Bean introspection maps this pair to a property named upgradeToDistributor.
     */
    public boolean isUpgradeToDistributor() {
        return isUpgradeToDistributor;
    }

    /**
     * No "this." is needed because the parameter name differs from the field name.
     */
    public void setUpgradeToDistributor(boolean upgradeToDistributor) {
        isUpgradeToDistributor = upgradeToDistributor;
    }

    public boolean isIfMulitAccount() {
        return ifMulitAccount;
    }

    public void setIfMulitAccount(boolean ifMulitAccount) {
        this.ifMulitAccount = ifMulitAccount;
    }
}
