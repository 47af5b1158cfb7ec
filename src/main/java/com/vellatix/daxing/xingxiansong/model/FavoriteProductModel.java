/*
 * Serializable bean for one product offered in a picker: id, title and picture text, exact
 * BigDecimal price and rebate amounts, and a boolean chosen flag kept on the bean itself.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product of the note product picker and whether it is chosen.
 */
public class FavoriteProductModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id text; nothing here checks that it is non-empty.
     */
    private String productID;
    private String productTitle;
    private String productPicUrl;
    private BigDecimal productPrice;
    /**
     * Both amounts are BigDecimal and null until set; compare them with compareTo, since equals
     * treats 1.0 and 1.00 as different.
     */
    private BigDecimal rebateAmount;
    /**
     * Defaults to false; nothing here saves the choice anywhere but in this object.
     */
    private boolean ifFavorite;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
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

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public BigDecimal getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(BigDecimal rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public boolean isIfFavorite() {
        return ifFavorite;
    }

    public void setIfFavorite(boolean ifFavorite) {
        this.ifFavorite = ifFavorite;
    }
}
