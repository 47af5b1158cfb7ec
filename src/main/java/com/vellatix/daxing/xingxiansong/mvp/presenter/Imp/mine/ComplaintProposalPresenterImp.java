/*
 * Passes a complaint or suggestion from the view down to ComplaintProposalModelImp and relays the
 * result back. The presenter is the model's listener, so the model reports through onSuccess or
 * onError here. Each callback is forwarded unchanged to the view method of the same name.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.ComplaintProposalModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.ComplaintProposalPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.ComplaintProposalView;

/**
 * 描述：MVP  我的：投诉建议----中间类
 */
public class ComplaintProposalPresenterImp extends ComplaintProposalPresenter implements ComplaintProposalModelImp.ComplaintProposalOnclickLisenter {
    public ComplaintProposalView view;//接口对象
    /**
     * Built during field initialization with this presenter as its listener, which happens before
     * the constructor assigns view, so results can reach the view only after construction has
     * finished.
     */
    public ComplaintProposalModelImp modelImp = new ComplaintProposalModelImp(this);//逻辑类

    public ComplaintProposalPresenterImp(ComplaintProposalView view) {
        this.view = view;
    }

    @Override
    public void feedBack(String content, String phone) {
        modelImp.feedBack(content, phone);
    }

    @Override
    public void onSuccess(ResponseModel responseModel) {
        view.onSuccess(responseModel);
    }

    @Override
    public void onError(String errorInfo) {
        view.onError(errorInfo);
    }
}
