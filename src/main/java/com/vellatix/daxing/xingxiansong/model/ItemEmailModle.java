/*
 * Holds the status text and verification code returned for a mail check; both start as null and
 * are returned exactly as set.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Reply to a mail verification request.
 */
public class ItemEmailModle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String verifyCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
