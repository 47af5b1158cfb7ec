/*
 * Serializable user profile: account status, identity, names, contact details, avatar, slogan,
 * merchant type, pricing permission, distributor and multi-account flags, and a city order value,
 * plus a result code, result message and token. It has no behaviour, since every accessor reads or
 * writes one field as given. Three fields (IsUpgradeToDistributor, resultCode, CityOrder) are
 * public, so they can be set without their setters.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

public class UserModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes. Changing it makes those streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户账号状态
     */
    private String Status;
    private String memberFlag;
    /**
     * 是否开通多账号功能
     */
    private boolean ifMulitAccount;
    /**
     * This field is read and written by two accessor pairs,
     * isUpgradeToDistributor/setUpgradeToDistributor and
     * IsUpgradeToDistributor/setIsUpgradeToDistributor, and also by direct public access; all
     * three routes touch this one field.
     */
    public boolean IsUpgradeToDistributor;
    /**
     * 用户编号
     */
    private String MemberID;
    /**
     * 用户类型
     */
    private String UserType;
    /**
     * 用户名称
     */
    private String MemberName;
    /**
     * 呢称
     */
    private String NickName;
    /**
     * 手机号
     */
    private String Mobile;
    /**
     * 登录帐号（登录账号不能重复）
     */
    private String LoginName;
    /**
     * 用户头像路径
     */
    private String AvatarPic;
    /**
     * 是否商家（1.是普通用户2.是商户）
     */
    private String MerchantType;
    /**
     * 个性签名
     */
    private String Slogan;
    /**
     * 假账号呢称
     */
    private String MemberNickName;
    /**
     * 用户名称我（用户）
     */
    private String MemberNameMe;
    /**
     * 手机国际区号
     */
    private String MobileCountryCode;
    /**
     * 本地账号模式，用户可以修改售价
     */
    private String IsCanSetSalesPrice;
    private String resultMsg;

    /**
     * Token is declared further down, after its accessors; Java allows a method body to use a
     * field declared later in the class.
     */
    public String getToken() {
        return Token;
    }

    public void setToken(String value) {
        this.Token = value;
    }

    private String Token;
    /**
     * resultCode is a String here, while SubmitMemberInfoJsonModel keeps its result code as an
     * int, so comparisons here use equals rather than ==.
     */
    public String resultCode;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public boolean isIfMulitAccount() {
        return ifMulitAccount;
    }

    public void setIfMulitAccount(boolean ifMulitAccount) {
        this.ifMulitAccount = ifMulitAccount;
    }

    public boolean isUpgradeToDistributor() {
        return IsUpgradeToDistributor;
    }

    public void setUpgradeToDistributor(boolean upgradeToDistributor) {
        IsUpgradeToDistributor = upgradeToDistributor;
    }

    public String getMemberFlag() {
        return memberFlag;
    }

    public void setMemberFlag(String memberFlag) {
        this.memberFlag = memberFlag;
    }


    public String getIsCanSetSalesPrice() {
        return IsCanSetSalesPrice;
    }

    public void setIsCanSetSalesPrice(String value) {
        this.IsCanSetSalesPrice = value;
    }

    /**
     * MerchantType is stored as text here but as an int in UserItemModel, so copying between the
     * two needs a conversion that handles non-numeric text.
     */
    public String getMerchantType() {
        return MerchantType;
    }

    public void setMerchantType(String value) {
        this.MerchantType = value;
    }

    public String getMobileCountryCode() {
        return MobileCountryCode;
    }

    public void setMobileCountryCode(String value) {
        this.MobileCountryCode = value;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String value) {
        this.NickName = value;
    }

    public String getMemberNameMe() {
        return MemberNameMe;
    }

    public void setMemberNameMe(String value) {
        this.MemberNameMe = value;
    }

    /**
     * This is a capitalised duplicate of isUpgradeToDistributor() and returns the same field. Bean
     * introspection matches only the lower-case is/get prefixes, so it does not treat this method
     * as a property reader.
     */
    public boolean IsUpgradeToDistributor() {
        return IsUpgradeToDistributor;
    }

    /**
     * Sets the same field as setUpgradeToDistributor; the two setters are interchangeable.
     */
    public void setIsUpgradeToDistributor(boolean value) {
        this.IsUpgradeToDistributor = value;
    }

    /**
     * CityOrder is declared among the methods and is public, so it can be read or written without
     * its accessors.
     */
    public String CityOrder;

    public String getCityOrder() {
        return CityOrder;
    }

    public void setCityOrder(String value) {
        this.CityOrder = value;
    }

    public String getMemberNickName() {
        return MemberNickName;
    }

    public void setMemberNickName(String value) {
        this.MemberNickName = value;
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

    public String getSlogan() {
        return Slogan;
    }

    public void setSlogan(String value) {
        this.Slogan = value;
    }


    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
