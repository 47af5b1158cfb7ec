/*
 * Connects the remittance screen with InternationalremittanceModelImp for two independent
 * requests: loading the country list and submitting a remittance. Load results arrive as strings
 * through onloadSuccess and onloadError and go to the view's onLoadSuccess and onLoadError. Submit
 * results arrive as a ResponseModel or an error string. Nothing here requires the country list to
 * load before submit is called.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.InternationalremittanceModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.InternationalremittancePresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.InternationalremittanceView;

/**
 * 描述：MVP  我的：钱包：国际汇款---中间类
 */
public class InternationalremittancePresenterImp extends InternationalremittancePresenter implements InternationalremittanceModelImp.InternationalremittanceOnclickListener {
    public InternationalremittanceView view;//接口对象
    public InternationalremittanceModelImp modelImp = new InternationalremittanceModelImp(this);//逻辑类

    public InternationalremittancePresenterImp(InternationalremittanceView view) {
        this.view = view;
    }

    @Override
    public void loadCountry() {
        modelImp.loadCountry();
    }

    @Override
    public void submit(String data) {
        modelImp.submit(data);
    }

    @Override
    public void onloadSuccess(String responseModel) {
        view.onLoadSuccess(responseModel);
    }

    @Override
    public void onloadError(String errorInfo) {
        view.onLoadError(errorInfo);
    }

    @Override
    public void onSubmitSuccess(ResponseModel responseModel) {
        // Unlike the load path, which passes a raw string, the success result here is passed on as
        // a ResponseModel.
        view.onSubmitSuccess(responseModel);
    }

    @Override
    public void onSubmitError(String errorInfo) {
        view.onSubmitError(errorInfo);
    }
}
