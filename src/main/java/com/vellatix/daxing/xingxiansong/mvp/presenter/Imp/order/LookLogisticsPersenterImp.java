/*
 * Fetches logistics for an order through the model and passes the result to the view. The model's
 * onSuccess and onError are mapped to the view's onGetSuccess and onGetError. Unlike the sibling
 * presenters, both fields are private.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.order.LookLogisticsModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.order.LookLogisticsPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.order.LookLogisticsView;

public class LookLogisticsPersenterImp extends LookLogisticsPresenter implements LookLogisticsModelImp.LookLogisticsOnclickListenr {

    private LookLogisticsModelImp modelImp = new LookLogisticsModelImp(this);
    private LookLogisticsView view;

    public LookLogisticsPersenterImp(LookLogisticsView view) {
        this.view = view;
    }

    @Override
    public void getLogistics(String order) {
        modelImp.getLogistics(order);
    }

    @Override
    public void onSuccess(String message) {
        view.onGetSuccess(message);
    }

    @Override
    public void onError(String message) {
        view.onGetError(message);
    }
}
