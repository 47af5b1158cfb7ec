/*
 * Forwards a share-description request from the view to ShareDescribeModelImp and relays its
 * outcome back. The model receives this presenter as its listener and answers through one of three
 * callbacks. A loaded ShareDesc goes to the view's success handler. A Throwable goes to its
 * load-error handler, and an error-type string goes to onError.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp;

import com.vellatix.daxing.xingxiansong.model.ShareDesc;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.ShareDescribeModelImp;
import com.vellatix.daxing.xingxiansong.mvp.model.ShareDescribeModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.ShareDescribePresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.ShareDescribeView;

/**
 * presenterImp层
 */
public class ShareDescribePresenterImp  extends ShareDescribePresenter implements ShareDescribeModelImp.OnListener {
    private ShareDescribeModel shareDescribeModel;
    private ShareDescribeView shareDescribeView;

    public ShareDescribePresenterImp(ShareDescribeView shareDescribeView) {
        // Registering this presenter as the model's listener is what routes the model's results to
        // the three callbacks below.
        this.shareDescribeModel = new ShareDescribeModelImp(this);
        this.shareDescribeView = shareDescribeView;
    }

    @Override
    public void onSuccess(ShareDesc ShareDesc) {
        shareDescribeView.loadDataSuccess(ShareDesc);
    }

    @Override
    public void onFailure(Throwable errorInfo) {
        // Exceptions go here as a Throwable. Service-level errors arrive instead as a plain string
        // through onError.
        shareDescribeView.loadDataError(errorInfo);
    }

    @Override
    public void onError(String erroType) {
        shareDescribeView.onError(erroType);
    }

    @Override
    public void GetShareDescribe(String formBankType) {
        shareDescribeModel.GetShareDescribe(formBankType);
    }

}
