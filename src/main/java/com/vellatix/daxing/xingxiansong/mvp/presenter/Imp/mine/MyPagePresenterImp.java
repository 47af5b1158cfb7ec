/*
 * Backs the user's own page with MyPageModelImp: loading buyer and system info, loading the
 * balance, uploading an image, and adding, checking, switching and deleting suppliers. Requests go
 * straight to the model. Results come back through several callback pairs and are forwarded to the
 * view, mostly under the same name. onloadSuccess and onloadError become onLoadSuccess and
 * onLoadError, and onFailure becomes the view's onError. The model decides which pair answers
 * which request, so check there before reusing a callback.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.MyPageModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.MyPagePresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyPageView;

/**
 * 描述：MVP  我的：我的主页-----中间类
 */
public class MyPagePresenterImp extends MyPagePresenter implements MyPageModelImp.MyPageOnclickListenr {
    public MyPageView view;//接口对象
    public MyPageModelImp modelImp = new MyPageModelImp(this);//逻辑类

    public MyPagePresenterImp(MyPageView view) {
        this.view = view;
    }


    @Override
    public void loadBuyer(String data) {
        modelImp.loadBuyer(data);
    }


    @Override
    public void getSysInfo(String data) {
        modelImp.getSysInfo(data);
    }

    @Override
    public void loadBalance(String data) {
        modelImp.loadBalance(data);
    }

    @Override
    public void upLoadImg(String data, String path, String type) {
        // data, path and type are passed in that order; unlike the upload in
        // PersonalInfoPresenterImp, there is no mode argument.
        modelImp.upLoadImg(data, path, type);
    }

    @Override
    public void addSupplier(String data, String id) {
        modelImp.addSupplier(data, id);
    }

    @Override
    public void CheckIsBuyer(String data, String id) {
        // The results of this check come back through checkIsBuyerSuccess or checkIsBuyerError as
        // a msgType and a message.
        modelImp.CheckIsBuyer( data,  id);

    }

    @Override
    public void switchSuppliers(String data, String id, String type) {
        // data, id and type are passed unchanged; switching has no callback pair named after it in
        // this presenter.
        modelImp.switchSuppliers( data,id,  type);

    }

    @Override
    public void delSupplier(String data) {
        modelImp.delSupplier(data);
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
    public void onSuccess(String responseModel) {
        view.onSuccess(responseModel);
    }

    @Override
    public void onFailure(String errorInfo) {
        // The model's onFailure is delivered to the view as onError, so search for onError when
        // tracing these failures on the view side.
        view.onError(errorInfo);
    }

    @Override
    public void addSuccess(String id, String message) {
        // The id and message pass through together, so the view can tie each outcome to a supplier
        // id.
        view.addSuccess(id, message);
    }

    @Override
    public void addError(String id, String message) {
        view.addError(id, message);
    }

    @Override
    public void checkIsBuyerSuccess(String msgType, String message) {
        view.checkIsBuyerSuccess(msgType, message);
    }

    @Override
    public void checkIsBuyerError(String msgType, String message) {
        view.checkIsBuyerError(msgType, message);
    }

    @Override
    public void delSupplierSuccess(String responseModel) {
        view.delSupplierSuccess(responseModel);
    }

    @Override
    public void delSupplierError(String errorInfo) {
        view.delSupplierError(errorInfo);
    }

    @Override
    public void onGetSuccess(String responseModel) {
        view.onGetSuccess(responseModel);
    }

    @Override
    public void onGetError(String errorInfo) {
        view.onGetError(errorInfo);
    }

    @Override
    public void onBalanceSuccess(String responseModel) {
        view.onBalanceSuccess(responseModel);
    }

    @Override
    public void onBalanceError(String errorInfo) {
        view.onBalanceError(errorInfo);
    }
}
