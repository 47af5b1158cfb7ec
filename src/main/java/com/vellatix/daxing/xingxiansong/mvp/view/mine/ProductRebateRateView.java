package com.vellatix.daxing.xingxiansong.mvp.view.mine;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

/**
 * Extends BaseView with success and error callbacks, each given two strings.
 */
public interface ProductRebateRateView  extends BaseView {
    void onSuccess(String message, String msg);
    void onError(String message, String msg);
}
