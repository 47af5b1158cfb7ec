/*
 * Relays an image upload from the main view to MainModelImp and passes the model's answer back.
 * The constructor hands this presenter to the model as its listener, so the model's callbacks land
 * here and are forwarded to the view.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.MainModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.MainPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.MainView;

/**
 * 主Presenter
 */

public class MainPresenterImp extends MainPresenter implements MainModelImp.OnListener{

    public MainModelImp modelImp ;
    public MainView view ;

    public MainPresenterImp(MainView view){
        // The model is built with this presenter as its listener. This is how onSuccess and
        // onFailure below get called.
        this.modelImp = new MainModelImp(this);
        this.view = view ;
    }

    @Override
    public void upLoadImg(String path, String userId, String sign) {
        modelImp.upLoadImg(path,userId,sign);
    }

    @Override
    public void onSuccess(String result) {
        view.onSuccess(result);
    }

    @Override
    public void onFailure(String errorInfo) {
        // A model failure is reported to the view through its onError method.
        view.onError(errorInfo);
    }
}
