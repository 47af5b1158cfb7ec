/*
 * Declares the single share-description request, keyed by a bank-type string, that implementations
 * handle.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;

/**
 * 分享页面时间、涨跌幅等信息数据
 */

public abstract class ShareDescribePresenter extends BasePresenter {
    public abstract void GetShareDescribe(String formBankType);

}
