/*
 * Abstract contract with one rebate-rate request keyed by buyer ID.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class ProductRebateRatePresenter {
    public abstract void getProductRebateRate(String buyerID);
}
