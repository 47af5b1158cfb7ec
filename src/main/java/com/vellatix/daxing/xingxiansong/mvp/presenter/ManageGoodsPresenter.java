/*
 * Declares the load and delete operations a goods-management presenter must supply. Delete takes
 * both an id and the goods model.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;
import com.vellatix.daxing.xingxiansong.model.GoodsModel;

/**
 * P层接口
 */

public abstract class ManageGoodsPresenter extends BasePresenter{
    public abstract void getData(String userId);
    public abstract void delete(String id,GoodsModel model);
}
