/*
 * Serializable bean for one product in goods lists: an id, two title fields, two picture fields, a
 * sold count, price and revenue as doubles, a distributor flag and a selected flag. All values
 * pass through unchanged; salesRevenue is stored, not computed from price and saledNum.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A product of the shop's goods management lists.
 */
public class GoodsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productID;
    /**
     * Two titles and two pictures are separate fields; nothing here makes one fall back to the
     * other when it is null.
     */
    private String showTitle;
    private String picture;
    private String productTitle;
    private String productPicUrl;
    private int saledNum;
    /**
     * Doubles, so a price of 0.1 multiplied by 3 sold gives 0.30000000000000004 if a caller
     * multiplies them; round before display.
     */
    private double price;
    private double salesRevenue;
    private boolean ifDistributorProduct;
    private boolean ifSelect;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public int getSaledNum() {
        return saledNum;
    }

    public void setSaledNum(int saledNum) {
        this.saledNum = saledNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSalesRevenue() {
        return salesRevenue;
    }

    public void setSalesRevenue(double salesRevenue) {
        this.salesRevenue = salesRevenue;
    }

    public boolean isIfDistributorProduct() {
        return ifDistributorProduct;
    }

    public void setIfDistributorProduct(boolean ifDistributorProduct) {
        this.ifDistributorProduct = ifDistributorProduct;
    }

    /**
     * This boolean getter uses the get prefix, while isIfDistributorProduct uses is.
     */
    public boolean getIfSelect() {
        return ifSelect;
    }

    public void setIfSelect(boolean ifSelect) {
        this.ifSelect = ifSelect;
    }
}
