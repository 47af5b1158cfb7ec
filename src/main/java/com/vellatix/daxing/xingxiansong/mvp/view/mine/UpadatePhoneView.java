package com.vellatix.daxing.xingxiansong.mvp.view.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;

/**
 * Callbacks for get, change and check steps; each success receives a ResponseModel and each error
 * a message string.
 */
public interface UpadatePhoneView {

    void onGetSuccess(ResponseModel message);
    void onGetError(String message);

    void onChangeSuccess(ResponseModel message);
    void onChangeError(String message);

    void onCheckSuccess(ResponseModel message);
    void onCheckError(String message);
}
