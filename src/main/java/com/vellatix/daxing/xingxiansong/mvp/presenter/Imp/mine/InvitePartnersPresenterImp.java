/*
 * Fetches partner data through InvitePartnersModelImp for two queries: a partner list and a lookup
 * by buyer id. Both queries report through one shared onloadSuccess and onloadError pair. The int
 * mode that arrives with each result is passed along to the view's onGetSuccess or onGetError.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.InvitePartnersModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.InvitePartnersPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.InvitePartnersView;

public class InvitePartnersPresenterImp extends InvitePartnersPresenter implements InvitePartnersModelImp.InvitePartnersOnclickListener {

    private InvitePartnersModelImp modelImp = new InvitePartnersModelImp(this);
    private InvitePartnersView mView;

    public InvitePartnersPresenterImp(InvitePartnersView mView) {
        this.mView = mView;
    }

    @Override
    public void onloadSuccess(String responseModel, int mode) {
        mView.onGetSuccess(responseModel,mode);
    }

    @Override
    public void onloadError(String errorInfo, int mode) {
        mView.onGetError(errorInfo,mode);
    }

    @Override
    public void getPartnersList(String mview, int type) {
        // The first parameter is named mview but is a String, and it goes to the model as it is,
        // together with type.
        modelImp.getPartnersList(mview, type);
    }

    @Override
    public void selectByBuyerID(String id, int type) {
        // Both queries pass an int type to the model, and results come back through the same
        // callback pair with an int mode.
        modelImp.selectByBuyerID(id, type);
    }

}
