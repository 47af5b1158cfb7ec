/*
 * Success and error callbacks, each carrying one message string.
 */
package com.vellatix.daxing.xingxiansong.mvp.view;

public interface MainView {
    void onSuccess(String message);

    void onError(String message);
}
