/*
 * Transfer success and error callbacks, each given a message string.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.mine;

public interface HaiYiTongTransferView {
    void onSuccess(String message);
    void onError(String message);
}
