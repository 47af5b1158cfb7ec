/*
 * Mutable serializable bean holding six text fields of an appeal. Each field is read and written
 * only through its own getter and setter, with no checks, so any field may be null until it is
 * set.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * An appeal on an order and its answer.
 */
public class AppealInfoModel implements Serializable {

    /**
     * Fixed stream version: Java serialization rejects a stream whose stored value differs, so
     * changing this breaks reading instances written before.
     */
    private static final long serialVersionUID = 1L;

    private String buyerName;
    private String appealStatusName;
    private String appealComments;
    private String appealResponse;
    private String appealTypeName;
    /**
     * Kept as raw text; nothing here parses or validates the date, so its format is whatever the
     * caller stores.
     */
    private String appealDate;

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getAppealStatusName() {
        return appealStatusName;
    }

    public void setAppealStatusName(String appealStatusName) {
        this.appealStatusName = appealStatusName;
    }

    public String getAppealComments() {
        return appealComments;
    }

    public void setAppealComments(String appealComments) {
        this.appealComments = appealComments;
    }

    public String getAppealResponse() {
        return appealResponse;
    }

    public void setAppealResponse(String appealResponse) {
        this.appealResponse = appealResponse;
    }

    public String getAppealTypeName() {
        return appealTypeName;
    }

    public void setAppealTypeName(String appealTypeName) {
        this.appealTypeName = appealTypeName;
    }

    public String getAppealDate() {
        return appealDate;
    }

    public void setAppealDate(String appealDate) {
        this.appealDate = appealDate;
    }
}
