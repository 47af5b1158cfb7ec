/*
 * Pairs a region's display name and code with the result code of the reply it came from, as three
 * independent Strings with no checks.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A storage region (country) for uploads.
 */
public class OssCountryInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resultCode;
    private String countryName;
    /**
     * Codes are Strings and are null until set, so they have to be compared with equals.
     */
    private String countryCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
