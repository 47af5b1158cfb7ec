/*
 * Serializable holder for a recharge record ID, a status and a wxPaySign string, each null until
 * set.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

public class SubmitPayInfoModel implements Serializable{
    private String rechargeRecordID;
    private String status;
    private String wxPaySign;

    public String getRechargeRecordID() {
        return rechargeRecordID;
    }

    public void setRechargeRecordID(String rechargeRecordID) {
        this.rechargeRecordID = rechargeRecordID;
    }

    /**
     * Status is plain text, not an enum, so callers compare it with equals and must allow for
     * null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWxPaySign(String wxPaySign) {
        this.wxPaySign = wxPaySign;
    }

    public String getWxPaySign() {
        return wxPaySign;
    }
}
