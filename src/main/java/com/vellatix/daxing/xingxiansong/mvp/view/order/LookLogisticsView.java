/*
 * A callback pair that delivers the success or error message of a logistics query as text.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.order;

public interface LookLogisticsView {
    /**
     * 成功
     */
    void onGetSuccess(String msg);


    void onGetError(String msg);



}
