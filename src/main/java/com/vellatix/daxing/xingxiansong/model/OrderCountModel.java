/*
 * Holds ten order counters and one mobile number as a serializable bean. Every accessor just
 * stores or returns its field, and no total or relation between counters is computed here.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Badge counts of the order tabs; the call-customer reply reuses it for the number to dial.
 */
public class OrderCountModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All counters are primitive ints starting at 0, so a count that was never set shows as 0, the
     * same as a real zero.
     */
    private int deliverWaitCount;
    private int deliverGoodsCount;
    private int deliverSignedCount;
    /**
     * deliverProblemCount, pickUpProblemCount and problemCount are three separate fields;
     * problemCount is not derived from the other two, so setting them does not change it.
     */
    private int deliverProblemCount;
    private int pickUpProblemCount;
    private int refundCount;
    private int newTaskCount;
    private int pickUpWaitCount;
    private int cancelCount;
    private int problemCount;
    /**
     * mobile is the one text field and stays null unless set; filling it does not touch the
     * counters, which then remain 0.
     */
    private String mobile;

    public int getDeliverWaitCount() {
        return deliverWaitCount;
    }

    public void setDeliverWaitCount(int deliverWaitCount) {
        this.deliverWaitCount = deliverWaitCount;
    }

    public int getDeliverGoodsCount() {
        return deliverGoodsCount;
    }

    public void setDeliverGoodsCount(int deliverGoodsCount) {
        this.deliverGoodsCount = deliverGoodsCount;
    }

    public int getDeliverSignedCount() {
        return deliverSignedCount;
    }

    public void setDeliverSignedCount(int deliverSignedCount) {
        this.deliverSignedCount = deliverSignedCount;
    }

    public int getDeliverProblemCount() {
        return deliverProblemCount;
    }

    public void setDeliverProblemCount(int deliverProblemCount) {
        this.deliverProblemCount = deliverProblemCount;
    }

    public int getPickUpProblemCount() {
        return pickUpProblemCount;
    }

    public void setPickUpProblemCount(int pickUpProblemCount) {
        this.pickUpProblemCount = pickUpProblemCount;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public int getNewTaskCount() {
        return newTaskCount;
    }

    public void setNewTaskCount(int newTaskCount) {
        this.newTaskCount = newTaskCount;
    }

    public int getPickUpWaitCount() {
        return pickUpWaitCount;
    }

    public void setPickUpWaitCount(int pickUpWaitCount) {
        this.pickUpWaitCount = pickUpWaitCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public int getProblemCount() {
        return problemCount;
    }

    public void setProblemCount(int problemCount) {
        this.problemCount = problemCount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
