/*
 * Serializable bean for one product line of an order: text fields for picture, name, points,
 * colour, size and a date range, an exact BigDecimal price and an int quantity. No line total is
 * kept; a caller that needs one multiplies price by quantity itself.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One product line of an order.
 */
public class DetailsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productPic;
    private String productName;
    /**
     * Points are stored as text, not as a number.
     */
    private String memberPoints;
    private String color;
    private String freeSize;
    /**
     * Range ends are plain strings; nothing here parses them or checks that the start comes before
     * the end.
     */
    private String orderDateFrom;
    private String orderDateTo;
    /**
     * BigDecimal keeps decimal amounts exact, so 19.99 multiplied by a quantity of 3 gives 59.97.
     * The field is null until set, unlike quantity, which reads 0.
     */
    private BigDecimal price;
    private int quantity;

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(String memberPoints) {
        this.memberPoints = memberPoints;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(String freeSize) {
        this.freeSize = freeSize;
    }

    public String getOrderDateFrom() {
        return orderDateFrom;
    }

    public void setOrderDateFrom(String orderDateFrom) {
        this.orderDateFrom = orderDateFrom;
    }

    public String getOrderDateTo() {
        return orderDateTo;
    }

    public void setOrderDateTo(String orderDateTo) {
        this.orderDateTo = orderDateTo;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
