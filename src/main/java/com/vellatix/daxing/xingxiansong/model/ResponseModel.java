/*
 * Carries a service reply as six independent Strings. Nothing here ties the message, status or
 * error text to the result code, or fills the two id fields.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Common reply of the app's services: result code and message, plus the ids some replies carry.
 */
public class ResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Result codes are Strings, so checks against an expected code need equals, and a reply
     * without one leaves this field null.
     */
    private String resultCode;
    private String resultMsg;
    private String status;
    private String errorMsg;
    private String rechargeRecordID;
    /**
     * Handled like every other field here: it is included when the object is serialized and
     * returned as the same String that was set.
     */
    private String wxPaySign;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRechargeRecordID() {
        return rechargeRecordID;
    }

    public void setRechargeRecordID(String rechargeRecordID) {
        this.rechargeRecordID = rechargeRecordID;
    }

    public String getWxPaySign() {
        return wxPaySign;
    }

    public void setWxPaySign(String wxPaySign) {
        this.wxPaySign = wxPaySign;
    }
}
