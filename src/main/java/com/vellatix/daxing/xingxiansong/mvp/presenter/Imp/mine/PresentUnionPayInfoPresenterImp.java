/*
 * Runs a withdrawal screen through PresentUnionPayInfoModelImp: loading a bank list, checking
 * whether a password exists, checking a password and submitting. Each request has its own success
 * and error pair, which is forwarded to the view. onloadList results become onLoadList on the
 * view, and the others keep their names. The order of isHasPassword, checkPassword and submit is
 * not enforced here and is left to the caller.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.PresentUnionPayInfoModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.PresentUnionPayInfoPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.PresentUnionPayInfoView;

/**
 * 描述：MVP  我的：一起付提现----中间类
 */
public class PresentUnionPayInfoPresenterImp extends PresentUnionPayInfoPresenter implements PresentUnionPayInfoModelImp.PresentUnionPayInfoOnclickListenr {
    public PresentUnionPayInfoView view;//接口对象
    public PresentUnionPayInfoModelImp modelImp = new PresentUnionPayInfoModelImp(this);//逻辑类

    public PresentUnionPayInfoPresenterImp(PresentUnionPayInfoView view) {
        this.view = view;
    }


    @Override
    public void loadBackList() {
        modelImp.loadBackList();
    }

    @Override
    public void submit(String data) {
        modelImp.submit(data);
    }

    @Override
    public void isHasPassword(String data) {
        // The answer arrives through onisHasSuccess or onisHasError, which are separate from the
        // checkPassword results.
        modelImp.isHasPassword(data);
    }

    @Override
    public void checkPassword(String data, String pwd) {
        // The password goes to the model together with data and is not stored in this presenter.
        modelImp.checkPassword( data,  pwd);
    }

    @Override
    public void onloadListSuccess(String responseModel) {
        view.onLoadListSuccess(responseModel);
    }

    @Override
    public void onloadListError(String errorInfo) {
        view.onLoadListError(errorInfo);
    }

    @Override
    public void onisHasSuccess(String responseModel) {
        view.onisHasSuccess(responseModel);
    }

    @Override
    public void onisHasError(String errorInfo) {
        view.onisHasError(errorInfo);
    }

    @Override
    public void onCheckSuccess(String responseModel) {
        view.onCheckSuccess(responseModel);
    }

    @Override
    public void onCheckError(String errorInfo) {
        view.onCheckError(errorInfo);
    }




    @Override
    public void onSubmitSuccess(String responseModel) {
        // Submit results have their own pair, so they are never confused with password check
        // results.
        view.onSubmitSuccess(responseModel);
    }

    @Override
    public void onSubmitError(String errorInfo) {
        view.onSubmitError(errorInfo);
    }
}
