/*
 * Mediates an order detail screen. It loads the order info, loads and leaves messages, and loads
 * supplier messages, forwarding each request to the model as given. Results come back in success
 * and error pairs and go to the view one to one. The leave-message success passes a ResponseModel,
 * while every other success passes a string. The callbacks onleaeSuccess and onleaelError map to
 * the view's onleaveSuccess and onleaveError, so match them by call, not by name.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.order.MyOrderInfoModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.order.MyOrderInfoPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.order.MyOrderInfoView;

public class MyOrderInfoPresenterImp extends MyOrderInfoPresenter implements MyOrderInfoModelImp.MyOrderInfoOnclickListenr {

    public MyOrderInfoView view;
    /**
     * Created with this presenter as its listener before the constructor assigns view.
     */
    public MyOrderInfoModelImp modelImp = new MyOrderInfoModelImp(this);

    public MyOrderInfoPresenterImp(MyOrderInfoView view) {
        this.view = view;
    }

    @Override
    public void loadInfo(String data, String orderId) {
        modelImp.loadInfo(data, orderId);
    }

    @Override
    public void loadMessage(String orderId) {
        modelImp.loadMessage(orderId);
    }

    @Override
    public void leaveMessage(String data) {
        modelImp.leaveMessage(data);
    }

    @Override
    public void loadSupplierMessage(String data) {
        modelImp.loadSupplierMessage(data);
    }

    @Override
    public void onloadSuccess(String data) {
        view.onLoadSuccess(data);
    }

    @Override
    public void onloadError(String message) {
        view.onLoadError(message);
    }

    @Override
    public void onGetSupplierMessageSuccess(String data) {
        view.onGetSupplierMessageSuccess(data);
    }

    @Override
    public void onGetSupplierMessageError(String message) {
        view.onGetSupplierMessageError(message);
    }

    @Override
    public void onGetMessageSuccess(String data) {
        view.onGetMessageSuccess(data);
    }

    @Override
    public void onGetMessageError(String message) {
        view.onGetMessageError(message);
    }

    @Override
    public void onleaeSuccess(ResponseModel model) {
        view.onleaveSuccess(model);
    }

    @Override
    public void onleaelError(String message) {
        view.onleaveError(message);
    }


}
