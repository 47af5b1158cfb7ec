/*
 * Serializable bean for one bill entry: identity, date and note strings, a status code and pay
 * type kept as text, the amount as a double, three boolean flags, and an optional nested
 * BillDetailsModel breakdown. Getters and setters pass values straight through, so any flag or
 * reference left unset reads as false or null.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * One entry of the wallet bill.
 */
public class BillModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guID;
    private String createDate;
    private String comments;
    private String statusCode;
    private String payType;
    /**
     * Stored as a binary double, so sums of amounts can pick up rounding error; nothing here
     * rounds.
     */
    private double payMoney;
    private boolean ifShow;
    private boolean ifHaveDetails;
    private boolean ifHaveDetailsList;
    /**
     * Null unless set; the ifHaveDetails flags are separate fields, not derived from or checked
     * against this reference, so nothing here keeps them in step.
     */
    private BillDetailsModel detailsInfo;

    public String getGuID() {
        return guID;
    }

    public void setGuID(String guID) {
        this.guID = guID;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public boolean getIfShow() {
        return ifShow;
    }

    public void setIfShow(boolean ifShow) {
        this.ifShow = ifShow;
    }

    public boolean getIfHaveDetails() {
        return ifHaveDetails;
    }

    public void setIfHaveDetails(boolean ifHaveDetails) {
        this.ifHaveDetails = ifHaveDetails;
    }

    public boolean getIfHaveDetailsList() {
        return ifHaveDetailsList;
    }

    public void setIfHaveDetailsList(boolean ifHaveDetailsList) {
        this.ifHaveDetailsList = ifHaveDetailsList;
    }

    public BillDetailsModel getDetailsInfo() {
        return detailsInfo;
    }

    public void setDetailsInfo(BillDetailsModel detailsInfo) {
        this.detailsInfo = detailsInfo;
    }
}
