/*
 * Forwards classify list requests, both the first page and load-more, to a ClassifyModelImp and
 * passes its results to a ClassifyView. The presenter is the model's listener. ClassfiyData,
 * loadMoreClassfiyData and onFailure hand the model's object or Throwable straight to the matching
 * view method.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend.ClassifyModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.recommend.ClassifyPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.ClassifyView;

/**
 * 分类集合p
 */
public class ClassifyPresenterImp extends ClassifyPresenter implements ClassifyModelImp.ClassifyOnListener {
    /**
     * Both fields are public, so other code can reach the model and the view directly, not only
     * through this presenter.
     */
    public ClassifyModelImp modelImp;
    public ClassifyView view;

    public ClassifyPresenterImp(ClassifyView view) {
        modelImp = new ClassifyModelImp(this);
        this.view = view;
    }

    @Override
    public void getClassfiyData(String map) {
        modelImp.getClassfiyData(map);
    }

    @Override
    public void getLoadMoreClassfiyData(String map) {
        modelImp.getLoadMoreClassfiyData(map);
    }

    @Override
    public void onFailure(Throwable t) {
        view.loadDataError(t);
    }

    @Override
    public void ClassfiyData(Object obj) {
        view.ClassfiyData(obj);
    }

    @Override
    public void loadMoreClassfiyData(Object obj) {
        view.loadMoreClassfiyData(obj);
    }
}
