/*
 * Loads the wallet balance through MyWalletModelImp and passes the model's string result or error
 * to the view's onGetSuccess or onGetError.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.MyWalletModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.MyWalletPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyWalletView;

/**
 * 描述：MVP  我的：钱包-----中间类
 */
public class MyWalletPresenterImp extends MyWalletPresenter implements MyWalletModelImp.MyWalletOnclickListenr {
    public MyWalletView view;//接口对象
    public MyWalletModelImp modelImp = new MyWalletModelImp(this);//逻辑类

    public MyWalletPresenterImp(MyWalletView view) {
        this.view = view;
    }

    @Override
    public void loadBalance(String data) {
        // data goes to the model as given, and this presenter never holds the balance itself.
        modelImp.loadBalance(data);
    }

    @Override
    public void onGetSuccess(String responseModel) {
        view.onGetSuccess(responseModel);
    }

    @Override
    public void onGetError(String errorInfo) {
        view.onGetError(errorInfo);
    }

}
