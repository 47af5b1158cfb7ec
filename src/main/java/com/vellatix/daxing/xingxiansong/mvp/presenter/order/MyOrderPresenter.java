/*
 * Abstract contract for an order list, with paged loading filtered by status and token plus
 * delete, cancel and sign actions on single orders.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.order;

import com.vellatix.daxing.xingxiansong.model.OrderListModel;

public abstract class MyOrderPresenter {

    public abstract void  deleteOrder(OrderListModel orderListModel,String salesId);
    public abstract void loadOrder(String status,String token,int page);
    public abstract  void cancelOrder(OrderListModel orderListModel,String token);
    public abstract void signOrder(String orderId, String managerId);
}
