package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Callbacks for a get step and a check step, each split into success and error.
 */
public interface PutforwardOrTransferaccountsView {

    void getSuccess(String message);
    void getError(String message);

    void checkSuccess(String message);
    void checkError(String message);
}
