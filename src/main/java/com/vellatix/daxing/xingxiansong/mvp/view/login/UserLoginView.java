package com.vellatix.daxing.xingxiansong.mvp.view.login;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

/**
 * Extends BaseView with callbacks for login flows: error and failure reporting, a success message,
 * SMS sending, third-party login, buyer checks and registration; every method except onFailure
 * passes a string.
 */
public interface UserLoginView extends BaseView{
    /**
     * @param message 错误信息
     */
    void onError(String message);

    /**
     * @param throwable 失败信息
     */
    void onFailure(Throwable throwable);

    void onSuccessMessage(String data);

    void onSmstouserSuccess(String data);

    void onloginSinaAndWechat(String data);

    void checkIsBuyerError(String msg);

    void checkIsBuyerSuccess(String data);

    void onRegisterSuccess(String data);
}
