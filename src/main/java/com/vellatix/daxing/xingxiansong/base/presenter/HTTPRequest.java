/*
 * Callback pair: success receives the response as an untyped Object; error carries no detail.
 */
package com.vellatix.daxing.xingxiansong.base.presenter;

public interface HTTPRequest {
    void onGetNewsListSuccess(Object response);
    void onError();

}
