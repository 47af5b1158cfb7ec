/*
 * Backs a transfer application screen. It loads the wallet, runs the isHasPassword check, checks a
 * pay password and submits the application, each by passing its arguments to the model unchanged.
 * The model answers through one success and error callback pair per request, and every callback
 * forwards its string to the matching view method. The presenter neither orders these steps nor
 * stores results, so any sequence, such as checking the password before submit, is left to the
 * caller.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.TransferApplicationModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.TransferApplicationPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.TransferApplicationView;

public class TransferApplicationPresenterImp extends TransferApplicationPresenter implements TransferApplicationModelImp.TransferApplicationOnclickListenr {
    public TransferApplicationView view;
    /**
     * Holds this presenter as its listener and is created before the constructor sets view.
     */
    public TransferApplicationModelImp modelImp = new TransferApplicationModelImp(this);

    public TransferApplicationPresenterImp(TransferApplicationView view) {
        this.view = view;
    }

    @Override
    public void loadWallet(String userId) {
        modelImp.loadWallet(userId);
    }

    @Override
    public void checkPassword(String userId,String payPassword) {
        modelImp.checkPassword(userId,payPassword);
    }

    @Override
    public void isHasPassword(String userId) {
        modelImp.isHasPassword(userId);
    }

    @Override
    public void submit(String data) {
        modelImp.submit(data);
    }


    @Override
    public void onloadSuccess(String data) {
        view.onLoadSuccess(data);
    }

    @Override
    public void onloadError(String message) {
        view.onLoadError(message);
    }

    @Override
    public void onisHasSuccess(String message) {
        view.onisHasSuccess(message);
    }

    @Override
    public void onisHasError(String message) {
        view.onisHasError(message);
    }

    @Override
    public void onCheckSuccess(String message) {
        view.onCheckSuccess(message);
    }

    @Override
    public void onCheckError(String message) {
        view.onCheckError(message);
    }

    @Override
    public void onSubmitSuccess(String data) {
        view.onSubmitSuccess(data);
    }

    @Override
    public void onSubmitError(String message) {
        view.onSubmitError(message);
    }
}
