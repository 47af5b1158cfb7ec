/*
 * Plain Serializable holder of a withdrawal account and its request, with getters and setters only
 * and no checks or defaults beyond Java's, so every String starts null and appType starts 0.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A bank account for withdrawals, and the withdrawal request sent with it.
 */
public class AccountModel implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable as long as the fields are kept compatible.
     */
    private static final long serialVersionUID = 1L;

    private String maid;
    private String memberId;
    private String cardHolder;
    private String cardNumber;
    private String bankName;
    /**
     * Kept as text; nothing here parses it or checks its format or sign.
     */
    private String amount;
    private String type;
    private String comments;
    /**
     * A primitive, so an unset value reads 0 rather than null, unlike the String fields.
     */
    private int appType;

    public String getMaid() {
        return maid;
    }

    public void setMaid(String maid) {
        this.maid = maid;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
