package com.vellatix.daxing.xingxiansong.base.presenter;

/**
 * P层回调V层
 */
public interface BaseView<T> {

    /**
     * 请求数据 成功时回调
     * @param value
     */
    void loadDataSuccess(T value);

    /**
     * 请求数据 失败时回调
     * @param throwable
     */
    void loadDataError(Throwable throwable);

}
