/*
 * Declares void calls: paged order loading, cancelling or deleting an OrderListModel with a key,
 * and signing an order.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.order;

import com.vellatix.daxing.xingxiansong.model.OrderListModel;

public interface OrderListInfoModel {
    void loadOrder(String id,String key,int pageIndex);
    void cancelOrder(OrderListModel model,String key);
    void deleteOrder(OrderListModel model,String key);
    void signOrder(String orderId,String userId);
}
