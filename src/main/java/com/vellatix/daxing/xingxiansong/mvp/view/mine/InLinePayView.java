/*
 * Payment success and error callbacks, each given a message string.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.mine;

public interface InLinePayView {
    void onSuccess(String message);
    void onError(String message);
}
