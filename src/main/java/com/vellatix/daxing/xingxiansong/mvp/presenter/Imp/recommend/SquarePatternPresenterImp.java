/*
 * Drives a SquarePatternView through a SquarePatternModelImp. It loads share content info by body
 * and id, requests a new picture by body, and saves share content by id. The presenter is the
 * model's listener. loadSuccess, loadError, getSuccess and getError each pass their info string
 * straight to the view.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend.SquarePatternModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.recommend.SquarePatternPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.SquarePatternView;

public class SquarePatternPresenterImp extends SquarePatternPresenter implements SquarePatternModelImp.OnListener {

    public SquarePatternModelImp modelImp;
    public SquarePatternView view;


    /**
     * The model is built with this presenter as its listener before the view is stored; every
     * callback below reads that view.
     */
    public SquarePatternPresenterImp(SquarePatternView squarePatternView) {
        modelImp = new SquarePatternModelImp(this);
        view = squarePatternView;
    }


    @Override
    public void loadShareContentInfo(String body, String id) {
        modelImp.loadShareContentInfo(body, id);
    }

    @Override
    public void getNewPic(String body) {
        modelImp.getNewPic(body);
    }

    /**
     * Like EditShareTextPresenterImp's save, this forwards only the id.
     */
    @Override
    public void saveShareContentInfo(String id) {
        modelImp.saveShareContentInfo(id);
    }

    @Override
    public void loadSuccess(String info) {
        view.loadSuccess(info);
    }

    @Override
    public void loadError(String info) {
        view.loadError(info);
    }

    @Override
    public void getSuccess(String info) {
        view.getSuccess(info);
    }

    @Override
    public void getError(String info) {
        view.getError(info);
    }
}
