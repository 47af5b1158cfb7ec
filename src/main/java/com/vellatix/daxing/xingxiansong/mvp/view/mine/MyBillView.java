package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Bill fetch success and error callbacks, each given a message string.
 */
public interface MyBillView {

    void onGetSuccess(String message);
    void onGetError(String message);
}
