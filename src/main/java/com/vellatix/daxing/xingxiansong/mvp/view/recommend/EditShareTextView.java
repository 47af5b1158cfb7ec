/*
 * Receives the outcome of saving share text as a message string.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

public interface EditShareTextView {
    //添加分享文字请求成功
    void saveSuccess(String msg);
    //添加分享文字请求失败
    void saveError(String msg);
}
