/*
 * Abstract contract for one paged bill request by buyer and type.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class MyBillPresenter {
    public abstract void getBill(String buyerID, String pageIndex, String type);
}
