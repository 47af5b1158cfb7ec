/*
 * Connects a goods list view to its model. getData and delete go to the model, and the model
 * replies through the listener callbacks, which this class passes on to the view. A delete result
 * carries the GoodsModel item back with it, so the view can tell which entry the result is about.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.service;

import com.vellatix.daxing.xingxiansong.model.GoodsModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.service.ManageGoodsModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.ManageGoodsPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.ManageGoodsView;

public class ManageGoodsPresenterImp extends ManageGoodsPresenter
        implements ManageGoodsModelImp.GetManageGoodsOnListener
{
    /**
     * Given this presenter as its listener when it is built, so every model result comes back
     * through the methods below.
     */
    private ManageGoodsModelImp manageGoodslImp=new ManageGoodsModelImp(this);
    private ManageGoodsView view;

    public ManageGoodsPresenterImp(ManageGoodsView view)
    {
        this.view = view;
    }

    @Override
    public void getData(String s)
    {
        manageGoodslImp.getData(s);
    }

    @Override
    public void onGetSuccess(String result)
    {
        view.onGetSuccess(result);
    }

    @Override
    public void onGetError(String message)
    {
        view.onGetError(message);
    }


    @Override
    public void delete(String token, GoodsModel item)
    {
        manageGoodslImp.delete(token,item);
    }

    @Override
    public void onDeleteSuccess(String result,GoodsModel item)
    {
        view.onDeleteSuccess(result,item);
    }

    @Override
    public void onDeleteError(String message)
    {
        view.onDeleteError(message);
    }
}
