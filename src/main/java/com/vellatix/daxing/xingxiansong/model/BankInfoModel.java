/*
 * Serializable holder of a single bank name, set and read through one setter and getter with no
 * checks.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A bank of the bank picker.
 */
public class BankInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bankName;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
