/*
 * Plain Serializable holder of one address record: the country, state, city and area names are
 * held as text next to their numeric codes, plus the receiver, phones, ID number and the two ID
 * picture addresses. It has getters and setters only; nothing keeps a name and its code in step,
 * so changing one through its setter leaves the other as it was.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A delivery address with the receiver and his ID card pictures.
 */
public class AddressInfoModel implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String addressID;
    private String memberID;
    private String address;
    private String receiver;
    private String mobile;
    private String tel;
    /**
     * Reached through getIDNumber and setIDNumber; the field itself starts with a lower-case i.
     */
    private String iDNumber;
    private String countryName;
    private String stateName;
    private String cityName;
    private String areaName;
    /**
     * Both picture addresses are stored as given; nothing checks that they are set or well formed.
     */
    private String frontIDPicUrl;
    private String backIDPicUrl;
    /**
     * The codes are Integer, so an unset code is null, not 0; unboxing one into an int, as
     * AddressModel's codes are, throws NullPointerException.
     */
    private Integer countryCode;
    private Integer stateCode;
    private Integer cityCode;
    private Integer areaCode;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIDNumber() {
        return iDNumber;
    }

    public void setIDNumber(String iDNumber) {
        this.iDNumber = iDNumber;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getFrontIDPicUrl() {
        return frontIDPicUrl;
    }

    public void setFrontIDPicUrl(String frontIDPicUrl) {
        this.frontIDPicUrl = frontIDPicUrl;
    }

    public String getBackIDPicUrl() {
        return backIDPicUrl;
    }

    public void setBackIDPicUrl(String backIDPicUrl) {
        this.backIDPicUrl = backIDPicUrl;
    }

    public Integer getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Integer countryCode) {
        this.countryCode = countryCode;
    }

    public Integer getStateCode() {
        return stateCode;
    }

    public void setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Integer areaCode) {
        this.areaCode = areaCode;
    }
}
