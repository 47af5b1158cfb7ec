/*
 * Forwards brand list requests, both the first page and load-more, to a BrandModelImp and passes
 * its results to a BrandView. The presenter registers itself as the model's listener, so results
 * come back through brandData, loadMoreBrandData or onFailure. Each hands its object or Throwable
 * to the view unchanged.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend.BrandModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.recommend.BrandPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.BrandView;

/**
 * 品牌集合p
 */
public class BrandPresenterImp extends BrandPresenter implements BrandModelImp.BrandOnListener {
    private BrandModelImp brandModelImp;
    private BrandView view;

    /**
     * Builds the model with this presenter as its listener, then stores the view that every
     * callback below reports to.
     */
    public BrandPresenterImp(BrandView view) {
        brandModelImp = new BrandModelImp(this);
        this.view = view;
    }

    @Override
    public void getBrandData(String map) {
        brandModelImp.getBrandData(map);
    }

    @Override
    public void getLoadMoreBrandData(String map) {
        brandModelImp.getLoadMoreBrandData(map);
    }

    @Override
    public void onFailure(Throwable t) {
        view.loadDataError(t);
    }

    @Override
    public void brandData(Object obj) {
        view.brandData(obj);
    }

    @Override
    public void loadMoreBrandData(Object obj) {
        view.loadMorebrandData(obj);
    }
}
