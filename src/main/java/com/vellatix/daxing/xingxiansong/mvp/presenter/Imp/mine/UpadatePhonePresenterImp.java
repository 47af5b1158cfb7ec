/*
 * Drives a phone-number change through three model requests, checkMobile, getCode and
 * changeMobile, and returns each outcome to the view. Success callbacks carry the whole
 * ResponseModel rather than a string, so the view reads the response fields itself, while errors
 * carry only a message. Nothing here enforces the order of the three calls or keeps values between
 * them, so changeMobile receives the password, mobile and code again from the caller.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.UpadatePhoneModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.UpadatePhonePresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.UpadatePhoneView;

public class UpadatePhonePresenterImp extends UpadatePhonePresenter implements UpadatePhoneModelImp.UpadatePhoneOnclickListenr {
    public UpadatePhoneView view;
    /**
     * Created with this presenter as its listener before view is assigned.
     */
    public UpadatePhoneModelImp modelImp = new UpadatePhoneModelImp(this);

    public UpadatePhonePresenterImp(UpadatePhoneView view) {
        this.view = view;
    }

    @Override
    public void checkMobile(String password) {
        modelImp.checkMobile(password);
    }

    @Override
    public void getCode(String mobile) {
        modelImp.getCode(mobile);
    }

    @Override
    public void changeMobile(String password, String mobile, String code) {
        modelImp.changeMobile(password, mobile, code);
    }

    @Override
    public void onCheckSuccess(ResponseModel model) {
        view.onCheckSuccess(model);
    }

    @Override
    public void onCheckError(String message) {
        view.onCheckError(message);
    }

    @Override
    public void onGetSuccess(ResponseModel model) {
        view.onGetSuccess(model);
    }

    @Override
    public void onGetError(String message) {
        view.onGetError(message);
    }

    @Override
    public void onChangeSuccess(ResponseModel model) {
        view.onChangeSuccess(model);
    }

    @Override
    public void onChangeError(String message) {
        view.onChangeError(message);
    }
}
