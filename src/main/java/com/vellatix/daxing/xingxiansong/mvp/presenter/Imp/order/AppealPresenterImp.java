/*
 * Sends appeal and cancel-appeal requests for an order to the model and forwards their results to
 * the view. Both requests share one onSuccess and one onError callback. The view gets the order id
 * back, but the callback signature alone does not say which of the two requests finished.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.order.AppealModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.order.AppealPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.order.AppealVeiw;

public class AppealPresenterImp extends AppealPresenter implements AppealModelImp.MyOrderOnclickListenr {
    public AppealVeiw view;
    public AppealModelImp modelImp = new AppealModelImp(this);

    public AppealPresenterImp(AppealVeiw view) {
        this.view = view;
    }

    @Override
    public void getAppeal(String data, String orderId) {
        modelImp.getAppeal(data, orderId);
    }

    @Override
    public void cancelAppeal(String data, String orderId) {
        modelImp.cancelAppeal(data, orderId);
    }

    @Override
    public void onSuccess(String data, String orderId) {
        view.onSuccess(data, orderId);
    }

    @Override
    public void onError(String message, String orderId) {
        view.onError(message, orderId);
    }



}
