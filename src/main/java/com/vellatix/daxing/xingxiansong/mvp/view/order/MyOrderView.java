/*
 * Order-list callbacks grouped as success/error pairs for loading, deleting, cancelling and
 * signing. Load results add an int code, and the delete and cancel successes pass back the
 * affected OrderListModel.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.order;

import com.vellatix.daxing.xingxiansong.model.OrderListModel;

public interface MyOrderView {
    /**
     * 加载数据
     */
    void onLoadSuccess(String msg, int code);

    void onLoadError(String msg, int code);

    /**
     * 删除订单
     */
    void onDeleteSuccess(String msg, OrderListModel position);

    void onDeleteError(String msg);

    /**
     * 取消订单
     */
    void onCancelSuccess(String msg, OrderListModel model);

    void onCancelError(String msg);


    void signSuccess(String msg);

    void signError(String msg);
}
