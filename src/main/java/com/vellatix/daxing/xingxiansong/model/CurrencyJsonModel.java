/*
 * Serializable bean for one currency: an integer code plus name, rate and price, all three kept as
 * strings.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A currency with its exchange rate; price sums what is paid in it.
 */
public class CurrencyJsonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Numeric code; an unset value reads 0.
     */
    private int currencyCode;
    private String currencyName;
    /**
     * Rate and price are text, so a caller doing arithmetic must parse them and handle null or
     * malformed values; nothing here converts them.
     */
    private String exchangeRate;
    private String price;

    public int getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
