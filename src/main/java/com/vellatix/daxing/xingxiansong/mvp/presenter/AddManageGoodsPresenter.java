/*
 * Declares the add, load and buyer-lookup operations that an add or edit goods presenter must
 * implement.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;

/**
 * 添加/修改commodity
 */

public abstract class  AddManageGoodsPresenter extends BasePresenter{
    public abstract void addDate(String userid);
    public abstract void getDate(String commodityId);
    public abstract void loadBuyer(String userId);
}
