package com.vellatix.daxing.xingxiansong.mvp.view;

import com.vellatix.daxing.xingxiansong.model.GoodsModel;

/**
 * Callbacks for getting goods and deleting a goods item; delete success also receives the affected
 * GoodsModel.
 */
public interface ManageGoodsView {


    void onGetSuccess(String message);

    void onGetError(String message);

    void onDeleteSuccess(String message,  GoodsModel goodsModel);

    void onDeleteError(String message);

}
