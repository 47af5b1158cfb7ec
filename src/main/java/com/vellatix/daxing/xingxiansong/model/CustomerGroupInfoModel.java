/*
 * Serializable bean for one customer group: id and name strings, four integer counts and two
 * double money sums, all set and read as given. Nothing here derives one value from another, so
 * the counts and sums are only as consistent as whoever fills them.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A customer group with its counts and sums.
 */
public class CustomerGroupInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customerGroupID;
    private String customerGroupName;
    /**
     * Counts are int, so each holds up to 2147483647 and reads 0 when unset; the class never
     * checks that purchasing customers stay within the total.
     */
    private int sumPurchasedCustomerNum;
    private int numberOfLogins;
    private int sumCustomerNum;
    private int orderCount;
    /**
     * Money sums are doubles, so 0.1 plus 0.2 comes out as 0.30000000000000004; format or round
     * before showing them.
     */
    private double distributionCommission;
    private double sumConsumption;

    public String getCustomerGroupID() {
        return customerGroupID;
    }

    public void setCustomerGroupID(String customerGroupID) {
        this.customerGroupID = customerGroupID;
    }

    public String getCustomerGroupName() {
        return customerGroupName;
    }

    public void setCustomerGroupName(String customerGroupName) {
        this.customerGroupName = customerGroupName;
    }

    public int getSumPurchasedCustomerNum() {
        return sumPurchasedCustomerNum;
    }

    public void setSumPurchasedCustomerNum(int sumPurchasedCustomerNum) {
        this.sumPurchasedCustomerNum = sumPurchasedCustomerNum;
    }

    public int getNumberOfLogins() {
        return numberOfLogins;
    }

    public void setNumberOfLogins(int numberOfLogins) {
        this.numberOfLogins = numberOfLogins;
    }

    public int getSumCustomerNum() {
        return sumCustomerNum;
    }

    public void setSumCustomerNum(int sumCustomerNum) {
        this.sumCustomerNum = sumCustomerNum;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getDistributionCommission() {
        return distributionCommission;
    }

    public void setDistributionCommission(double distributionCommission) {
        this.distributionCommission = distributionCommission;
    }

    public double getSumConsumption() {
        return sumConsumption;
    }

    public void setSumConsumption(double sumConsumption) {
        this.sumConsumption = sumConsumption;
    }
}
