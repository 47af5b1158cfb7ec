/*
 * Connects a goods-adding view to its model. Each of the three requests passes its argument
 * straight to the model. The model answers through the six listener callbacks, and each callback
 * hands its string unchanged to the view method of the same name. The presenter keeps no state
 * beyond the model and the view.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.service;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.service.AddManageGoodsModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.AddManageGoodsPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.AddManageGoodsView;

public class AddManageGoodsPresenterImp extends AddManageGoodsPresenter implements AddManageGoodsModelImp.AddManagerGoodsOnListener
{
    /**
     * Created during field initialisation, before the constructor body runs, with this presenter
     * as the model's listener. So the model holds a reference to this object before addView is
     * assigned.
     */
    private AddManageGoodsModelImp AddImp=new AddManageGoodsModelImp(this);
    private AddManageGoodsView addView;


    public AddManageGoodsPresenterImp(AddManageGoodsView addView)
    {
        this.addView = addView;
    }


    @Override
    public void getDate(String uuid)
    {
        AddImp.getDate(uuid);
    }

    @Override
    public void addDate(String s)
    {
        AddImp.addDate(s);
    }

    @Override
    public void loadBuyer(String uuid)
    {
        AddImp.loadBuyer(uuid);
    }

    @Override
    public void onGetSuccess(String result) {
        addView.onGetSuccess(result);
    }

    @Override
    public void onGetError(String message)
    {
        addView.onGetError(message);
    }

    @Override
    public void onloadSuccess(String result)
    {
        addView.onloadSuccess(result);
    }

    @Override
    public void onloadError(String message)
    {
        addView.onloadError(message);
    }

    @Override
    public void onAddSuccess(String result)
    {
        addView.onAddSuccess(result);
    }

    @Override
    public void onAddError(String message)
    {
        addView.onAddError(message);
    }
}
