/*
 * Reports the success or failure of a tagged operation, each with a message.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.order;

public interface AppealVeiw {
    void onSuccess(String tag, String message);

    void onError(String tag, String message);
}
