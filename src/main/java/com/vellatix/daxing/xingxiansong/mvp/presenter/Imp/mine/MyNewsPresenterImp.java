/*
 * Loads messages and marks a single message as viewed through MyNewsModelImp. getNews takes type,
 * page and size, and viewMessage takes an id. Each request has its own callback pair, onGet and
 * onView, which is forwarded unchanged to the view. A view result therefore never arrives through
 * the list callbacks.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.MyNewsModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.MyNewsPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyNewsView;

/**
 * 描述：MVP  我的：我的消息-----中间类
 */
public class MyNewsPresenterImp extends MyNewsPresenter implements MyNewsModelImp.MyNewsOnclickListenr {
    public MyNewsView view;//接口对象
    public MyNewsModelImp modelImp = new MyNewsModelImp(this);//逻辑类

    public MyNewsPresenterImp(MyNewsView view) {
        this.view = view;
    }

    @Override
    public void getNews(String type, String page, String size) {
        // The arguments go through in the order type, page, size, so the model's parameter order
        // must match.
        modelImp.getNews(type, page, size);
    }

    @Override
    public void viewMessage(String id) {
        modelImp.viewMessage(id);
    }

    @Override
    public void onGetSuccess(String responseModel) {
        view.onGetSuccess(responseModel);
    }

    @Override
    public void onGetError(String errorInfo) {
        view.onGetError(errorInfo);
    }

    @Override
    public void onViewSuccess(String responseModel) {
        view.onViewSuccess(responseModel);
    }

    @Override
    public void onViewError(String errorInfo) {
        view.onViewError(errorInfo);
    }
}
