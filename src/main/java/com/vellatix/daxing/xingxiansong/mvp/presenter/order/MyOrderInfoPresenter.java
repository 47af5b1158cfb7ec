/*
 * Abstract contract for an order detail screen: loading the order, loading order and supplier
 * messages, and leaving a message.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.order;

public abstract class MyOrderInfoPresenter {

    public abstract void loadInfo(String salesManId, String orderId);

    public abstract void loadMessage(String orderId);
    public abstract void loadSupplierMessage(String orderId);
    public abstract void leaveMessage(String param);
}
