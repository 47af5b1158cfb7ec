/*
 * Abstract contract for loading logistics information for one order by its id.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.order;

public abstract class LookLogisticsPresenter {
    public  abstract  void getLogistics(String orderId);
}
