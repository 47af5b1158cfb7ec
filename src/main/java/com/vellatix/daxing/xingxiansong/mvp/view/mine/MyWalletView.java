/*
 * Wallet fetch success and error callbacks, each given a message string.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.mine;

public interface MyWalletView {


    void onGetSuccess(String message);
    void onGetError(String message);
}
