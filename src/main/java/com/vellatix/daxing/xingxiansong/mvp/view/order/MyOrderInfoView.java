/*
 * Callbacks for an order-detail screen, grouped as success/error pairs for loading, order
 * messages, supplier messages and leaving. Each callback carries a string except one.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.order;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;

public interface MyOrderInfoView   {

    /**
     * 成功
     */
    void onLoadSuccess(String msg);

    /**
     * 错误
     */
    void onLoadError(String msg);

    /**
     * 获取订单信息加载数据
     */
    void onGetMessageSuccess(String msg);

    void onGetMessageError(String msg);

    /**
     * 获取供货商信息
     */
    void onGetSupplierMessageSuccess(String msg);

    void onGetSupplierMessageError(String msg);


    /**
     * Unlike its siblings, this success callback hands over the whole ResponseModel rather than a
     * message string.
     */
    void onleaveSuccess(ResponseModel responseModel);

    void onleaveError(String msg);

}
