/*
 * Hands a member check for a transfer to HaiYiTongTransferModelImp and forwards the model's
 * success or error string to the view unchanged. There is one request and one pair of results.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.HaiYiTongTransferModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.HaiYiTongTransferPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.HaiYiTongTransferView;

/**
 * 描述：MVP  我的：钱包：海易通：转账-----中间类
 */
public class HaiYiTongTransferPresenterImp extends HaiYiTongTransferPresenter implements HaiYiTongTransferModelImp.HaiYiTongTransferOnclickLisenter {
    public HaiYiTongTransferView view;//接口对象
    public HaiYiTongTransferModelImp modelImp = new HaiYiTongTransferModelImp(this);//逻辑类

    public HaiYiTongTransferPresenterImp(HaiYiTongTransferView view) {
        this.view = view;
    }


    @Override
    public void checkMember(String data, String pwd) {
        // Both data and pwd pass straight through, and this presenter neither stores nor inspects
        // the password.
        modelImp.checkMember(data, pwd);
    }

    @Override
    public void onSuccess(String responseModel) {
        view.onSuccess(responseModel);
    }

    @Override
    public void onError(String errorInfo) {
        view.onError(errorInfo);
    }
}
