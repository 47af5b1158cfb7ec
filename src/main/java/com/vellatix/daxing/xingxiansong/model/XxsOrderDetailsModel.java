/*
 * Carries one page of order records: the outer class pairs a total count with the page's list, and
 * the nested class holds one order's fields as strings, ints, doubles and booleans behind plain
 * getters and setters. Nothing here checks or converts a value. A field left unset keeps the Java
 * default of null, 0, 0.0 or false, so a caller can't tell a missing number from a real zero.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of courier/shop/dispatcher orders: the total count and the orders of this page.
 */
public class XxsOrderDetailsModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized pages readable after compatible changes such as an
     * added field. Changing it makes data serialized with the old value fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This total may exceed the size of list. With a page size of 20, for example, a count of 45
     * means three pages, the last holding 5 orders.
     */
    private int count;
    /**
     * Null until setList is called. getList hands out this same list, so changes a caller makes to
     * it show in this model.
     */
    private List<XxsOrderDetails> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<XxsOrderDetails> getList() {
        return list;
    }

    public void setList(List<XxsOrderDetails> list) {
        this.list = list;
    }

    /**
     * One order as the order lists show it.
     */
    public static class XxsOrderDetails implements Serializable {

        /**
         * Each serializable class carries its own value, so this one is separate from the outer
         * class's; the same compatibility rule applies.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The order id is held as text, so leading zeros and long digit runs survive unchanged.
         */
        private String orderID;
        /**
         * The status arrives as a string code plus a display name, while orderTrackCode below is
         * an int. These are separate fields, and nothing here keeps them in step.
         */
        private String orderStatusCode;
        private String orderStatusName;
        private String promotionAvatarPic;
        private String receiverName;
        private String receiverMobile;
        private String receiverAddress;
        private String shopName;
        private String shopAddress;
        private String shopOrderTel;
        /**
         * Date and time values such as this one, payDate and estimatedDeliveryTime stay unparsed
         * strings, so any ordering or arithmetic needs parsing by the caller.
         */
        private String createDate;
        /**
         * payment is text, unlike the numeric payPrice, and the two are set independently.
         */
        private String payment;
        private String payDate;
        private String productDesc;
        private String orderComments;
        private String pickUpNumber;
        private String estimatedDeliveryTime;
        /**
         * userRefundType is a string, while refundStatus is an int; both are stored values only.
         */
        private String userRefundType;
        private String refundDesc;
        private String pickUpProblemDesc;
        /**
         * Pictures are held in one string, not a list, so any splitting into several pictures is
         * left to the reader.
         */
        private String pickUpProblemPics;
        private String deliverMemberName;
        /**
         * The bean property is deliverMemberMolile, taken from its getter and setter pair. Data
         * filled by property name must use exactly that key.
         */
        private String deliverMemberMolile;
        private String dispatcherMobile;
        /**
         * As a primitive int, a missing value reads as 0 minutes, the same as a real zero.
         */
        private int minutesRemaining;
        /**
         * receiverType, refundStatus, pickUpProblemType and orderTrackCode are numeric codes whose
         * meanings this class does not define.
         */
        private int receiverType;
        private int refundStatus;
        private int pickUpProblemType;
        private int orderTrackCode;
        /**
         * Money amounts are binary doubles, so sums are not exact: 0.1 + 0.2 gives
         * 0.30000000000000004. Totals shown to users therefore need rounding to two decimals.
         */
        private double payPrice;
        private double offCutAmount;
        private double couponAmount;
        /**
         * Nothing here ties totalProductPrice, the discount amounts, transferFee and payPrice
         * together; each holds whatever value was set.
         */
        private double totalProductPrice;
        private double platCouponAmount;
        private double newPersonOffAmount;
        private double transferFee;
        /**
         * The boolean flags use is-prefixed getters, so bean tools name the properties
         * ifConfirmMealDelivery, ifShopAutoTakeOrder and ifShowRefund, matching the setters.
         */
        private boolean ifConfirmMealDelivery;
        private boolean ifShopAutoTakeOrder;
        /**
         * This flag is stored, not derived from refundStatus or userRefundType, and it returns
         * whatever was set.
         */
        private boolean ifShowRefund;

        /**
         * Each accessor returns or replaces its field as is, with no null check, copy or
         * conversion.
         */
        public String getOrderID() {
            return orderID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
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

        public String getPromotionAvatarPic() {
            return promotionAvatarPic;
        }

        public void setPromotionAvatarPic(String promotionAvatarPic) {
            this.promotionAvatarPic = promotionAvatarPic;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getShopOrderTel() {
            return shopOrderTel;
        }

        public void setShopOrderTel(String shopOrderTel) {
            this.shopOrderTel = shopOrderTel;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public String getOrderComments() {
            return orderComments;
        }

        public void setOrderComments(String orderComments) {
            this.orderComments = orderComments;
        }

        public String getPickUpNumber() {
            return pickUpNumber;
        }

        public void setPickUpNumber(String pickUpNumber) {
            this.pickUpNumber = pickUpNumber;
        }

        public String getEstimatedDeliveryTime() {
            return estimatedDeliveryTime;
        }

        public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
            this.estimatedDeliveryTime = estimatedDeliveryTime;
        }

        public String getUserRefundType() {
            return userRefundType;
        }

        public void setUserRefundType(String userRefundType) {
            this.userRefundType = userRefundType;
        }

        public String getRefundDesc() {
            return refundDesc;
        }

        public void setRefundDesc(String refundDesc) {
            this.refundDesc = refundDesc;
        }

        public String getPickUpProblemDesc() {
            return pickUpProblemDesc;
        }

        public void setPickUpProblemDesc(String pickUpProblemDesc) {
            this.pickUpProblemDesc = pickUpProblemDesc;
        }

        public String getPickUpProblemPics() {
            return pickUpProblemPics;
        }

        public void setPickUpProblemPics(String pickUpProblemPics) {
            this.pickUpProblemPics = pickUpProblemPics;
        }

        public String getDeliverMemberName() {
            return deliverMemberName;
        }

        public void setDeliverMemberName(String deliverMemberName) {
            this.deliverMemberName = deliverMemberName;
        }

        public String getDeliverMemberMolile() {
            return deliverMemberMolile;
        }

        public void setDeliverMemberMolile(String deliverMemberMolile) {
            this.deliverMemberMolile = deliverMemberMolile;
        }

        public String getDispatcherMobile() {
            return dispatcherMobile;
        }

        public void setDispatcherMobile(String dispatcherMobile) {
            this.dispatcherMobile = dispatcherMobile;
        }

        public int getMinutesRemaining() {
            return minutesRemaining;
        }

        public void setMinutesRemaining(int minutesRemaining) {
            this.minutesRemaining = minutesRemaining;
        }

        public int getReceiverType() {
            return receiverType;
        }

        public void setReceiverType(int receiverType) {
            this.receiverType = receiverType;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public int getPickUpProblemType() {
            return pickUpProblemType;
        }

        public void setPickUpProblemType(int pickUpProblemType) {
            this.pickUpProblemType = pickUpProblemType;
        }

        public int getOrderTrackCode() {
            return orderTrackCode;
        }

        public void setOrderTrackCode(int orderTrackCode) {
            this.orderTrackCode = orderTrackCode;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public double getOffCutAmount() {
            return offCutAmount;
        }

        public void setOffCutAmount(double offCutAmount) {
            this.offCutAmount = offCutAmount;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
        }

        public double getTotalProductPrice() {
            return totalProductPrice;
        }

        public void setTotalProductPrice(double totalProductPrice) {
            this.totalProductPrice = totalProductPrice;
        }

        public double getPlatCouponAmount() {
            return platCouponAmount;
        }

        public void setPlatCouponAmount(double platCouponAmount) {
            this.platCouponAmount = platCouponAmount;
        }

        public double getNewPersonOffAmount() {
            return newPersonOffAmount;
        }

        public void setNewPersonOffAmount(double newPersonOffAmount) {
            this.newPersonOffAmount = newPersonOffAmount;
        }

        public double getTransferFee() {
            return transferFee;
        }

        public void setTransferFee(double transferFee) {
            this.transferFee = transferFee;
        }

        public boolean isIfConfirmMealDelivery() {
            return ifConfirmMealDelivery;
        }

        public void setIfConfirmMealDelivery(boolean ifConfirmMealDelivery) {
            this.ifConfirmMealDelivery = ifConfirmMealDelivery;
        }

        public boolean isIfShopAutoTakeOrder() {
            return ifShopAutoTakeOrder;
        }

        public void setIfShopAutoTakeOrder(boolean ifShopAutoTakeOrder) {
            this.ifShopAutoTakeOrder = ifShopAutoTakeOrder;
        }

        public boolean isIfShowRefund() {
            return ifShowRefund;
        }

        public void setIfShowRefund(boolean ifShowRefund) {
            this.ifShowRefund = ifShowRefund;
        }
    }
}
