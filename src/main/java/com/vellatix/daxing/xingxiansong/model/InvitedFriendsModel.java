/*
 * Carries one invited partner's nickname, mobile number, order counts and transaction totals as a
 * serializable bean whose accessors only store and return fields.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * An invited partner with his orders and sales.
 */
public class InvitedFriendsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberNickName;
    private String mobile;
    /**
     * The order counts are Integer, so they stay null until set, and unboxing them, as in int n =
     * getOrderNum(), then throws NullPointerException.
     */
    private Integer orderNumToMonth;
    private Integer orderNum;
    /**
     * The amounts are primitive doubles: they default to 0.0 and carry binary rounding, so 0.1 +
     * 0.2 reads as 0.30000000000000004.
     */
    private double transactionAmountToMonth;
    private double transactionAmount;

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getOrderNumToMonth() {
        return orderNumToMonth;
    }

    public void setOrderNumToMonth(Integer orderNumToMonth) {
        this.orderNumToMonth = orderNumToMonth;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public double getTransactionAmountToMonth() {
        return transactionAmountToMonth;
    }

    public void setTransactionAmountToMonth(double transactionAmountToMonth) {
        this.transactionAmountToMonth = transactionAmountToMonth;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
