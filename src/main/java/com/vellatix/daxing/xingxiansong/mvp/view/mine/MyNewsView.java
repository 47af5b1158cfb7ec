package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Callbacks for getting news and for viewing news, each pair split into success and error.
 */
public interface MyNewsView {
    void onGetSuccess(String message);
    void onGetError(String message);

    void onViewSuccess(String message);
    void onViewError(String message);

}
