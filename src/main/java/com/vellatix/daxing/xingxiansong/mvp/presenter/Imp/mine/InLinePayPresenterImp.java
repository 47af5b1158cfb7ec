/*
 * Sends a top-up submission from the view to InLinePayModelImp and relays the model's string
 * result through onSuccess or onError to the view methods of the same name.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.InLinePayModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.InLinePayPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.InLinePayView;

/**
 * 描述：MVP  我的：钱包：一起付：充值----中间类
 */
public class InLinePayPresenterImp extends InLinePayPresenter implements InLinePayModelImp.InLinePayOnclickListenr {
    public InLinePayView view;//接口对象
    public InLinePayModelImp modelImp = new InLinePayModelImp(this);//逻辑类

    public InLinePayPresenterImp(InLinePayView view) {
        this.view = view;
    }

    @Override
    public void submit(String data) {
        // data reaches the model untouched, because this presenter does no parsing or validation
        // of it.
        modelImp.submit(data);
    }

    @Override
    public void onSuccess(String responseModel) {
        view.onSuccess(responseModel);
    }

    @Override
    public void onError(String errorInfo) {
        view.onError(errorInfo);
    }
}
