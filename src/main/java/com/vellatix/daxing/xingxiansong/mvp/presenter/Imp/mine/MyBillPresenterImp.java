/*
 * Requests bills for a start and end value and a page through MyBillModelImp. The model's string
 * result or error is forwarded to the view's onGetSuccess or onGetError.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.MyBillModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.MyBillPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyBillView;

/**
 * 描述：MVP  我的：账单-----中间类
 */
public class MyBillPresenterImp extends MyBillPresenter implements MyBillModelImp.MyBillOnclickListenr {
    public MyBillView view;//接口对象
    public MyBillModelImp modelImp = new MyBillModelImp(this);//逻辑类

    public MyBillPresenterImp(MyBillView view) {
        this.view = view;
    }

    @Override
    public void getBill(String start, String end, String page) {
        // start, end and page are all Strings and reach the model in the same order; no range or
        // paging check is made here.
        modelImp.getBill(start, end, page);
    }

    @Override
    public void onGetSuccess(String responseModel) {
        view.onGetSuccess(responseModel);
    }

    @Override
    public void onGetError(String errorInfo) {
        view.onGetError(errorInfo);
    }

}
