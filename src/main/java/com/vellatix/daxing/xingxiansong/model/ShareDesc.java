/*
 * Holds the share texts and related settings as one serializable record. It covers descriptions
 * for buyer, order, product and promotion shares, the variants used on submit and for activities,
 * a fee, a credit-card flag, a picture address, a cache date and one boolean. Each field has a
 * plain getter and setter with no checks, so the record is exactly what was last set. Only the
 * last field is a primitive; the rest start as null.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Share texts and settings the app caches at start.
 */
public class ShareDesc implements Serializable {

    private static final long serialVersionUID = 1L;

    private String buyerShareDesc;
    /**
     * The field and its accessors carry the spelling ordertShareDesc, so anything that maps by
     * name has to use the same spelling.
     */
    private String ordertShareDesc;
    private String productShareDesc;
    /**
     * The ForSubmit fields and their Activity variants come in pairs for product, buyer and
     * promotion. Each of the six is set on its own, so one field of a pair can be filled while the
     * other stays null.
     */
    private String productShareForSubmitDesc;
    private String productShareForSubmitActivityDesc;
    private String buyerShareForSubmitDesc;
    private String buyerShareForSubmitActivityDesc;
    private String promotionShareForSubmitDesc;
    private String promotionShareForSubmitActivityDesc;
    /**
     * The fee is a String, not a number, and nothing here parses it, so any arithmetic needs a
     * conversion by the caller.
     */
    private String internationalTransferFee;
    /**
     * A flag held as text rather than as a boolean; its meaning depends on the string value, which
     * this class never checks.
     */
    private String isCreditCardRepayments;
    private String promotionPicUrl;
    /**
     * The cache date is plain text; nothing here compares it to the current time or expires the
     * record.
     */
    private String cacheDate;
    /**
     * The accessors drop the is prefix, so JavaBeans introspection sees a property named
     * upgradeToDistributor, while the field itself is named isUpgradeToDistributor.
     */
    private boolean isUpgradeToDistributor;

    public String getBuyerShareDesc() {
        return buyerShareDesc;
    }

    public void setBuyerShareDesc(String buyerShareDesc) {
        this.buyerShareDesc = buyerShareDesc;
    }

    public String getOrdertShareDesc() {
        return ordertShareDesc;
    }

    public void setOrdertShareDesc(String ordertShareDesc) {
        this.ordertShareDesc = ordertShareDesc;
    }

    public String getProductShareDesc() {
        return productShareDesc;
    }

    public void setProductShareDesc(String productShareDesc) {
        this.productShareDesc = productShareDesc;
    }

    public String getProductShareForSubmitDesc() {
        return productShareForSubmitDesc;
    }

    public void setProductShareForSubmitDesc(String productShareForSubmitDesc) {
        this.productShareForSubmitDesc = productShareForSubmitDesc;
    }

    public String getProductShareForSubmitActivityDesc() {
        return productShareForSubmitActivityDesc;
    }

    public void setProductShareForSubmitActivityDesc(String productShareForSubmitActivityDesc) {
        this.productShareForSubmitActivityDesc = productShareForSubmitActivityDesc;
    }

    public String getBuyerShareForSubmitDesc() {
        return buyerShareForSubmitDesc;
    }

    public void setBuyerShareForSubmitDesc(String buyerShareForSubmitDesc) {
        this.buyerShareForSubmitDesc = buyerShareForSubmitDesc;
    }

    public String getBuyerShareForSubmitActivityDesc() {
        return buyerShareForSubmitActivityDesc;
    }

    public void setBuyerShareForSubmitActivityDesc(String buyerShareForSubmitActivityDesc) {
        this.buyerShareForSubmitActivityDesc = buyerShareForSubmitActivityDesc;
    }

    public String getPromotionShareForSubmitDesc() {
        return promotionShareForSubmitDesc;
    }

    public void setPromotionShareForSubmitDesc(String promotionShareForSubmitDesc) {
        this.promotionShareForSubmitDesc = promotionShareForSubmitDesc;
    }

    public String getPromotionShareForSubmitActivityDesc() {
        return promotionShareForSubmitActivityDesc;
    }

    public void setPromotionShareForSubmitActivityDesc(String promotionShareForSubmitActivityDesc) {
        this.promotionShareForSubmitActivityDesc = promotionShareForSubmitActivityDesc;
    }

    public String getInternationalTransferFee() {
        return internationalTransferFee;
    }

    public void setInternationalTransferFee(String internationalTransferFee) {
        this.internationalTransferFee = internationalTransferFee;
    }

    public String getIsCreditCardRepayments() {
        return isCreditCardRepayments;
    }

    public void setIsCreditCardRepayments(String isCreditCardRepayments) {
        this.isCreditCardRepayments = isCreditCardRepayments;
    }

    public String getPromotionPicUrl() {
        return promotionPicUrl;
    }

    public void setPromotionPicUrl(String promotionPicUrl) {
        this.promotionPicUrl = promotionPicUrl;
    }

    public String getCacheDate() {
        return cacheDate;
    }

    public void setCacheDate(String cacheDate) {
        this.cacheDate = cacheDate;
    }

    public boolean isUpgradeToDistributor() {
        return isUpgradeToDistributor;
    }

    public void setUpgradeToDistributor(boolean isUpgradeToDistributor) {
        this.isUpgradeToDistributor = isUpgradeToDistributor;
    }
}
