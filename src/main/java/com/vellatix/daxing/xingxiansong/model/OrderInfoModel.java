/*
 * Holds one order's identifiers, buyer and receiver data, amounts, counts and flags, plus two
 * lists. One list holds the product lines, and the other holds nested RoomSpec entries that give a
 * room count and price per date. All accessors only store and return fields. Nothing here totals
 * the lines, applies coupons or checks that the amounts agree.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Details of one order, with its product lines and, for homestays, its rooms.
 */
public class OrderInfoModel implements Serializable {

    /**
     * Pinned at 1 like the nested RoomSpec, so adding a field keeps older serialized orders
     * readable, with the new field coming back as its default.
     */
    private static final long serialVersionUID = 1L;

    private String orderID;
    private String buyerName;
    private String coinName;
    private String orderStatusName;
    private String createDate;
    private String coMacketOrderID;
    private String receiverAddress;
    private String receiverName;
    private String receiverMobile;
    private String postID;
    private String transportModeName;
    /**
     * orderPrice is a BigDecimal while the other amounts are doubles, so combining them needs a
     * conversion. BigDecimal.valueOf(0.1) gives 0.1, whereas new BigDecimal(0.1) gives the exact
     * binary value 0.1000000000000000055511151231257827021181583404541015625. It is also null
     * until set, so orderPrice.add(...) on an unset order throws NullPointerException.
     */
    private BigDecimal orderPrice;
    /**
     * The five double amounts default to 0.0 and are independent; an order where couponAmount was
     * never set cannot be told apart from one with a zero coupon.
     */
    private double couponAmount;
    private double offCutAmount;
    private double consumeCoin;
    private double transferFee;
    private double taxFee;
    /**
     * couponType, quantity and saleType are bare ints defaulting to 0; the class gives their
     * values no names.
     */
    private int couponType;
    private int quantity;
    private int saleType;
    /**
     * The boolean reader is isIfSetTransferAndTaxFeeSeparately, so bean introspection names the
     * property ifSetTransferAndTaxFeeSeparately. The flag starts false and is not kept in step
     * with transferFee or taxFee.
     */
    private boolean ifSetTransferAndTaxFeeSeparately;
    /**
     * Both lists are stored and returned by reference and start as null. A caller iterating either
     * one must check for null, and changes to a list passed in show through the getter.
     */
    private List<DetailsInfo> listBuyerOrderSimpleDetailsDTO;
    private List<RoomSpec> listBuyerOrderHomestayDetailsSimpleDTO;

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

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCoMacketOrderID() {
        return coMacketOrderID;
    }

    public void setCoMacketOrderID(String coMacketOrderID) {
        this.coMacketOrderID = coMacketOrderID;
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

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getTransportModeName() {
        return transportModeName;
    }

    public void setTransportModeName(String transportModeName) {
        this.transportModeName = transportModeName;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getOffCutAmount() {
        return offCutAmount;
    }

    public void setOffCutAmount(double offCutAmount) {
        this.offCutAmount = offCutAmount;
    }

    public double getConsumeCoin() {
        return consumeCoin;
    }

    public void setConsumeCoin(double consumeCoin) {
        this.consumeCoin = consumeCoin;
    }

    public double getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(double transferFee) {
        this.transferFee = transferFee;
    }

    public double getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(double taxFee) {
        this.taxFee = taxFee;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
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

    public boolean isIfSetTransferAndTaxFeeSeparately() {
        return ifSetTransferAndTaxFeeSeparately;
    }

    public void setIfSetTransferAndTaxFeeSeparately(boolean ifSetTransferAndTaxFeeSeparately) {
        this.ifSetTransferAndTaxFeeSeparately = ifSetTransferAndTaxFeeSeparately;
    }

    public List<DetailsInfo> getListBuyerOrderSimpleDetailsDTO() {
        return listBuyerOrderSimpleDetailsDTO;
    }

    public void setListBuyerOrderSimpleDetailsDTO(List<DetailsInfo> listBuyerOrderSimpleDetailsDTO) {
        this.listBuyerOrderSimpleDetailsDTO = listBuyerOrderSimpleDetailsDTO;
    }

    public List<RoomSpec> getListBuyerOrderHomestayDetailsSimpleDTO() {
        return listBuyerOrderHomestayDetailsSimpleDTO;
    }

    public void setListBuyerOrderHomestayDetailsSimpleDTO(List<RoomSpec> listBuyerOrderHomestayDetailsSimpleDTO) {
        this.listBuyerOrderHomestayDetailsSimpleDTO = listBuyerOrderHomestayDetailsSimpleDTO;
    }

    /**
     * Rooms booked for one date.
     */
    public static class RoomSpec implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The date is text, so RoomSpec entries stay in whatever order the list holds them;
         * nothing sorts them by date.
         */
        private String date;
        /**
         * num and price are independent: nothing computes a line total such as num * price, which
         * for 2 rooms at 150.0 would be 300.0.
         */
        private int num;
        private double price;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
