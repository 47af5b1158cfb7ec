package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * One step of a parcel or order track: what happened and when.
 */
public class LogisticsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statusDesc;
    private String trackDate;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getTrackDate() {
        return trackDate;
    }

    public void setTrackDate(String trackDate) {
        this.trackDate = trackDate;
    }
}
