package com.vellatix.daxing.xingxiansong.mvp.view.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;

/**
 * Callbacks for two steps, a get and a find, whose success methods receive a ResponseModel and
 * whose error methods receive strings.
 */
public interface FindPaymentPasswordView {

    void onGetSuccess(ResponseModel message);
    void onGetError(String message);



    void onFindSuccess(ResponseModel message);
    void onFindError(String message);
}
