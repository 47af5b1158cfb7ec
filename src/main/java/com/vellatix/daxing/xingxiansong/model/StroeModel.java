/*
 * Serializable holder for one shop's member ID, shop name and auto-accept flag; each accessor only
 * stores or returns its field, with no checks.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

public class StroeModel implements Serializable {

    /**
     * 商铺编号
     */
    private String memberID;
    /**
     * 表示店铺名字
     */
    private String shopName;
    /**
     * 商家是否自动接单
     */
    private boolean ifShopAutoTakeOrder;

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Bean introspection reads this as a boolean property named ifShopAutoTakeOrder, which is
     * false until set.
     */
    public boolean isIfShopAutoTakeOrder() {
        return ifShopAutoTakeOrder;
    }

    public void setIfShopAutoTakeOrder(boolean ifShopAutoTakeOrder) {
        this.ifShopAutoTakeOrder = ifShopAutoTakeOrder;
    }
}
