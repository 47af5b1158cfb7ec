/*
 * Holds one contact's identifiers, group, order count, spending and commission as a serializable
 * bean with plain accessors and no logic. Text fields start as null and numeric ones as 0.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A customer of the contacts list with his group and what he bought.
 */
public class MaillistInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Because the getter is getCGMID, bean introspection names this property CGMID while the field
     * is cGMID, so name-based and property-based mappers use different keys.
     */
    private String cGMID;
    private String memberName;
    /**
     * mobile and showMobile are independent fields; setting one never updates the other, so each
     * needs its own setter call.
     */
    private String mobile;
    private String showMobile;
    private String socialContactID;
    private String passportNo;
    private String email;
    private String customerGroupID;
    private String customerGroupName;
    /**
     * orderCount and status are primitive ints, so a contact with no value set reads as 0 orders
     * and status 0.
     */
    private int orderCount;
    private int status;
    /**
     * Spending and commission are doubles with binary rounding: adding 0.1 three times gives
     * 0.30000000000000004, so totals shown to users need rounding first.
     */
    private double sumConsumption;
    private double distributionCommission;

    public String getCGMID() {
        return cGMID;
    }

    public void setCGMID(String cGMID) {
        this.cGMID = cGMID;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShowMobile() {
        return showMobile;
    }

    public void setShowMobile(String showMobile) {
        this.showMobile = showMobile;
    }

    public String getSocialContactID() {
        return socialContactID;
    }

    public void setSocialContactID(String socialContactID) {
        this.socialContactID = socialContactID;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerGroupID() {
        return customerGroupID;
    }

    public void setCustomerGroupID(String customerGroupID) {
        this.customerGroupID = customerGroupID;
    }

    public String getCustomerGroupName() {
        return customerGroupName;
    }

    public void setCustomerGroupName(String customerGroupName) {
        this.customerGroupName = customerGroupName;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getSumConsumption() {
        return sumConsumption;
    }

    public void setSumConsumption(double sumConsumption) {
        this.sumConsumption = sumConsumption;
    }

    public double getDistributionCommission() {
        return distributionCommission;
    }

    public void setDistributionCommission(double distributionCommission) {
        this.distributionCommission = distributionCommission;
    }
}
