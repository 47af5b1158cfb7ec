package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * One sub-parcel of an order, named by its logistics number.
 */
public class ChildLogisticsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String logisticsNoCn;

    public String getLogisticsNoCn() {
        return logisticsNoCn;
    }

    public void setLogisticsNoCn(String logisticsNoCn) {
        this.logisticsNoCn = logisticsNoCn;
    }
}
