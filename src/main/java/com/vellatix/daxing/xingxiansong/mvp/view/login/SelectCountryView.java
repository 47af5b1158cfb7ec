package com.vellatix.daxing.xingxiansong.mvp.view.login;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

/**
 * Extends BaseView with error and failure callbacks; onError receives a message string while
 * onFailure receives the Throwable itself.
 */
public interface SelectCountryView extends BaseView{
    /**
     * @param message 错误信息
     */
    void onError(String message);

    /**
     * @param  throwable 故障信息
     */
    void onFailure(Throwable throwable);

}
