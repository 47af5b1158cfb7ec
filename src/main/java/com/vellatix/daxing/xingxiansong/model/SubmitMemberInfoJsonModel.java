/*
 * Serializable result holding a pay amount, a pay record ID and an integer result code, each
 * stored exactly as given.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

public class SubmitMemberInfoJsonModel implements Serializable {
    private float payAmount;
    private String payRecordID;
    private int resultCode;

    public float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayRecordID() {
        return payRecordID;
    }

    public void setPayRecordID(String payRecordID) {
        this.payRecordID = payRecordID;
    }

    /**
     * An unset code reads as 0, so a code of 0 and one never set look the same here.
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
