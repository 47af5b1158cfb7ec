/*
 * Carries one order as a plain mutable bean: buyer and receiver details, status, price and
 * quantity, message counters and two nested lists. Each field has one getter and one setter that
 * pass the value through unchanged, with no checks, conversion or derived values, so the object
 * holds exactly what was last set. Being Serializable with a fixed version id, it can be written
 * out whole, but only if both list instances and every element in them are serializable too.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One order of the distribution order list.
 */
public class OrderListModel implements Serializable {

    /**
     * Kept at 1 so that streams written before fields were added or removed still read back, with
     * new fields at their defaults; a different value makes such streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String orderID;
    private String buyerName;
    /**
     * The creation date stays a String, and nothing here parses or checks its format.
     */
    private String createDate;
    /**
     * Status comes as a code and a separate name, and setting one does not change the other; the
     * code is a String, so it has to be compared with equals rather than ==.
     */
    private String orderStatusCode;
    private String orderStatusName;
    private String orderSubmitterMobile;
    private String payComments;
    private String postID;
    private String receiverAddress;
    private String receiverName;
    private String receiverTel;
    /**
     * BigDecimal keeps the exact decimal amount, so 19.90 stays 19.90 with scale 2; it is null
     * until set, unlike the int fields, which start at 0.
     */
    private BigDecimal orderPrice;
    private int quantity;
    private int saleType;
    /**
     * The unread count and hasMsg are stored separately, so a count of 3 does not set hasMsg, and
     * the two can disagree unless the caller sets both.
     */
    private int newMsgNum;
    private boolean hasMsg;
    private boolean hasIDCardPic;
    private List<LeaeMessageModel> leavingMessages;
    private List<DetailsInfo> lstBuyerOrderDetailsInfo;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getOrderSubmitterMobile() {
        return orderSubmitterMobile;
    }

    public void setOrderSubmitterMobile(String orderSubmitterMobile) {
        this.orderSubmitterMobile = orderSubmitterMobile;
    }

    public String getPayComments() {
        return payComments;
    }

    public void setPayComments(String payComments) {
        this.payComments = payComments;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }

    public boolean isHasMsg() {
        return hasMsg;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

    public boolean isHasIDCardPic() {
        return hasIDCardPic;
    }

    public void setHasIDCardPic(boolean hasIDCardPic) {
        this.hasIDCardPic = hasIDCardPic;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * order; it is null until a list is set.
     */
    public List<LeaeMessageModel> getLeavingMessages() {
        return leavingMessages;
    }

    public void setLeavingMessages(List<LeaeMessageModel> leavingMessages) {
        this.leavingMessages = leavingMessages;
    }

    public List<DetailsInfo> getLstBuyerOrderDetailsInfo() {
        return lstBuyerOrderDetailsInfo;
    }

    /**
     * Stores the caller's list reference as it is, so later changes the caller makes to that list
     * show through this order.
     */
    public void setLstBuyerOrderDetailsInfo(List<DetailsInfo> lstBuyerOrderDetailsInfo) {
        this.lstBuyerOrderDetailsInfo = lstBuyerOrderDetailsInfo;
    }
}
