/*
 * Serializable bean of four strings: a name, an index letter and two code fields, each with a
 * plain getter and setter.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A country with its dialling code. CityOrder is the index letter the list sorts by.
 */
public class CountryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public fields, so callers may read or set the name and index letter directly, bypassing the
     * accessors.
     */
    public String countryName;
    public String CityOrder;
    private String standardCode;
    /**
     * Both codes are text; nothing here checks their format or that they agree.
     */
    private String countryCode;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCityOrder() {
        return CityOrder;
    }

    public void setCityOrder(String CityOrder) {
        this.CityOrder = CityOrder;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
