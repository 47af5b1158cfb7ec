/*
 * Abstract contract to fetch or cancel an appeal for an order and member.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.order;

public abstract class AppealPresenter {
    public abstract void getAppeal(String orderId,String memberId);
    public abstract void cancelAppeal(String orderId,String memberId);
}
