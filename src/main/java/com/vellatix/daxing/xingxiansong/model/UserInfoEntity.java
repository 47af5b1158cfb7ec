/*
 * Holds one third-party login as plain fields: ids, name, picture address, mobile, password, a
 * promotion member id, a device id and four int codes. Each getter and setter passes the value
 * through unchanged, with no validation or derived values.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Third-party (WeChat, Weibo) login data sent to the server.
 */
public class UserInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    /**
     * The picture address is a String only; nothing here loads or checks it.
     */
    private String image_Url;
    private String mobile;
    /**
     * The password is an ordinary String field, not transient, so it is part of the serialized
     * form and stays in the object until overwritten.
     */
    private String password;
    private String promotionMemberID;
    private String deviceID;
    /**
     * The four int codes start at 0, so an unset code reads the same as a code of 0; the setters
     * take any int, negative ones included.
     */
    private int userType;
    private int platType;
    private int userGender;
    private int registerAppType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImage_Url() {
        return image_Url;
    }

    public void setImage_Url(String image_Url) {
        this.image_Url = image_Url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPromotionMemberID() {
        return promotionMemberID;
    }

    public void setPromotionMemberID(String promotionMemberID) {
        this.promotionMemberID = promotionMemberID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPlatType() {
        return platType;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public int getRegisterAppType() {
        return registerAppType;
    }

    public void setRegisterAppType(int registerAppType) {
        this.registerAppType = registerAppType;
    }
}
