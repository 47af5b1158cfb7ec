/*
 * Connects a withdraw-or-transfer screen to its model. The two request methods pass straight to
 * the model, and the model reports back through the listener methods here, which hand each message
 * to the view unchanged. The presenter keeps no state besides the view and model references.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.PutforwardOrTransferaccountsModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.PutforwardOrTransferaccountsPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.PutforwardOrTransferaccountsView;

public class PutforwardOrTransferaccountsPresenterImp extends PutforwardOrTransferaccountsPresenter implements PutforwardOrTransferaccountsModelImp.PutforwardOrTransferaccountsOnclickLisenter {
    public PutforwardOrTransferaccountsView view;
    /**
     * Java runs this initializer before the constructor body, so view is still null at this point.
     * The callbacks below depend on the model reporting only after construction has finished.
     */
    public PutforwardOrTransferaccountsModelImp modelImp = new PutforwardOrTransferaccountsModelImp(this);


    public PutforwardOrTransferaccountsPresenterImp(PutforwardOrTransferaccountsView view) {
        this.view = view;
    }

    @Override
    public void getDrawNum(String userId) {
        modelImp.getDrawNum(userId);
    }

    @Override
    public void checkIsCanDraw() {
        modelImp.checkIsCanDraw();
    }

    @Override
    public void getSuccess(String message) {
        view.getSuccess(message);
    }

    @Override
    public void getError(String message) {
        view.getError(message);
    }

    @Override
    public void checkSuccess(String message) {
        view.checkSuccess(message);
    }

    @Override
    public void checkError(String message) {
        view.checkError(message);
    }
}
