/*
 * Describes one product for list display as a serializable bean. Prices, rates and several flags
 * are text, while the type, stock and optimization flag are primitives. Every accessor simply
 * stores or returns its field, so no consistency between fields such as price and groupBuyPrice is
 * enforced here.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the distribution, preview and rebate lists show it.
 */
public class ItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This field is public while the others are private, so code can read or change it directly as
     * well as through getProductID and setProductID; both routes touch the same value.
     */
    public String productID;
    private String productName;
    /**
     * productPrice and price are two independent strings; setting one leaves the other unchanged.
     */
    private String productPrice;
    private String price;
    private String showTitle;
    private String showContent;
    private String picture;
    private String picUrls;
    private String selectedPicURL;
    private String refCode;
    /**
     * The rebate rate is text as well, so a caller that computes with it has to parse it first.
     * Double.parseDouble throws NumberFormatException on "" and NullPointerException on null.
     */
    private String rebateRate;
    private String groupBuyPrice;
    /**
     * Despite the if prefix this is a String, not a boolean, so it holds whatever text was set and
     * starts as null.
     */
    private String ifTimeLimitBuy;
    private String revenueMoney;
    /**
     * The list is stored and returned by reference, not copied: changing the caller's list after
     * setFullOffDesc also changes what getFullOffDesc returns.
     */
    private List<String> fullOffDesc;
    /**
     * The primitive ints and boolean below default to 0 and false, so an unset stock count reads
     * as 0 and cannot be told apart from real zero stock.
     */
    private int commodityType;
    private int inventoriesNum;
    /**
     * For a boolean field named ifOptimization the reader is isIfOptimization, which bean
     * introspection maps to the property ifOptimization.
     */
    private boolean ifOptimization;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getSelectedPicURL() {
        return selectedPicURL;
    }

    public void setSelectedPicURL(String selectedPicURL) {
        this.selectedPicURL = selectedPicURL;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getRebateRate() {
        return rebateRate;
    }

    public void setRebateRate(String rebateRate) {
        this.rebateRate = rebateRate;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public String getIfTimeLimitBuy() {
        return ifTimeLimitBuy;
    }

    public void setIfTimeLimitBuy(String ifTimeLimitBuy) {
        this.ifTimeLimitBuy = ifTimeLimitBuy;
    }

    public String getRevenueMoney() {
        return revenueMoney;
    }

    public void setRevenueMoney(String revenueMoney) {
        this.revenueMoney = revenueMoney;
    }

    public List<String> getFullOffDesc() {
        return fullOffDesc;
    }

    public void setFullOffDesc(List<String> fullOffDesc) {
        this.fullOffDesc = fullOffDesc;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public int getInventoriesNum() {
        return inventoriesNum;
    }

    public void setInventoriesNum(int inventoriesNum) {
        this.inventoriesNum = inventoriesNum;
    }

    public boolean isIfOptimization() {
        return ifOptimization;
    }

    public void setIfOptimization(boolean ifOptimization) {
        this.ifOptimization = ifOptimization;
    }
}
