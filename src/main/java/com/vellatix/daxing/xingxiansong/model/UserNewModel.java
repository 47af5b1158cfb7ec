/*
 * Holds one login reply as a flat record: result code and message, member id and login name,
 * token, mobile with its country code, several profile strings, two int codes and one boolean.
 * Each accessor pair passes the value through unchanged, so a failed reply can still leave any
 * field null or 0.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Login reply. Like UserModel, but the merchant type is a number and it carries the courier's
 * delivery status; UserModel answers getMerchantType() with a String, so this cannot extend it.
 */
public class UserNewModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The result code is a String and has no checked meaning here; the other fields are filled
     * independently of it.
     */
    private String resultCode;
    private String resultMsg;
    private String memberID;
    private String loginName;
    /**
     * The token is kept as a plain String and is serialized with the rest of the object because it
     * is not transient.
     */
    private String token;
    private String mobile;
    private String mobileCountryCode;
    /**
     * The user type is a String while merchantType below is an int, so the two compare
     * differently: equals for one and == for the other.
     */
    private String userType;
    private String slogan;
    private String memberFlag;
    private String memberNickName;
    private String avatarPic;
    private int merchantType;
    /**
     * Starts at 0, so an unset status reads the same as a status code of 0.
     */
    private int deliverStatusCode;
    private boolean ifMulitAccount;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getMemberFlag() {
        return memberFlag;
    }

    public void setMemberFlag(String memberFlag) {
        this.memberFlag = memberFlag;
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

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public int getDeliverStatusCode() {
        return deliverStatusCode;
    }

    public void setDeliverStatusCode(int deliverStatusCode) {
        this.deliverStatusCode = deliverStatusCode;
    }

    /**
     * For the field ifMulitAccount the accessors are isIfMulitAccount and setIfMulitAccount, so
     * the bean property keeps that exact spelling.
     */
    public boolean isIfMulitAccount() {
        return ifMulitAccount;
    }

    public void setIfMulitAccount(boolean ifMulitAccount) {
        this.ifMulitAccount = ifMulitAccount;
    }
}
