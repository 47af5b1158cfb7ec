/*
 * Drives two requests for recovering a payment password through FindPaymentPasswordModelImp:
 * getCode sends a phone number and findPaymentPwd sends a code. Each request has its own pair of
 * callbacks, onGet and onFind, so the view can tell which request a result or error belongs to.
 * This presenter does not require getCode to run before findPaymentPwd.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.FindPaymentPasswordModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.FindPaymentPasswordPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.FindPaymentPasswordView;

/**
 * 描述：MVP  我的：钱包：忘记支付密码----中间类
 */
public class FindPaymentPasswordPresenterImp extends FindPaymentPasswordPresenter implements FindPaymentPasswordModelImp.FindPaymentPasswordOnclickLisenter {
    public FindPaymentPasswordView view;//接口对象
    public FindPaymentPasswordModelImp modelImp = new FindPaymentPasswordModelImp(this);//逻辑类

    public FindPaymentPasswordPresenterImp(FindPaymentPasswordView view) {
        this.view = view;
    }


    @Override
    public void getCode(String phone) {
        modelImp.getCode(phone);
    }

    @Override
    public void findPaymentPwd(String code) {
        // Only the code is passed on here, because this presenter does not keep the phone number
        // from getCode.
        modelImp.findPaymentPwd(code);
    }

    @Override
    public void onGetSuccess(ResponseModel responseModel) {
        view.onGetSuccess(responseModel);
    }

    @Override
    public void onGetError(String errorInfo) {
        view.onGetError(errorInfo);
    }

    @Override
    public void onFindSuccess(ResponseModel responseModel) {
        view.onFindSuccess(responseModel);
    }

    @Override
    public void onFindError(String errorInfo) {
        view.onFindError(errorInfo);
    }
}
