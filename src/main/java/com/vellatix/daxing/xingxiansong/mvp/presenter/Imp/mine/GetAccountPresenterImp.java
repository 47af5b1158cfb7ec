/*
 * Manages collection accounts by delegating to GetAccountModelImp, which loads bank info, deletes
 * an account, switches accounts and switches to a chosen account. Every model callback is
 * forwarded one to one to the view. Each request has its own success and error pair, so results
 * from different requests stay apart. On a successful delete, onSuccess receives an id and an
 * AccountModel, the same kinds of values that delete takes, and hands them to the view.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.model.AccountModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.GetAccountModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.GetAccountPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.GetAccountView;

/**
 * 描述：MVP   我的：钱包：一起付：收款账户----中间类
 */
public class GetAccountPresenterImp extends GetAccountPresenter implements GetAccountModelImp.GetAccountOnclickLisenter {
    public GetAccountView view;//接口对象
    public GetAccountModelImp modelImp = new GetAccountModelImp(this);//逻辑类

    public GetAccountPresenterImp(GetAccountView view) {
        this.view = view;
    }


    @Override
    public void loadBankInfo(String userType, String buyerId) {
        modelImp.loadBankInfo(userType,buyerId);

    }
    @Override
    public void delete(String id, AccountModel bankModel) {
        modelImp.delete(id,bankModel);
    }

    @Override
    public void onSuccess(String id, AccountModel bankModel) {
        // The id and AccountModel are handed on exactly as received; the model decides which
        // account they describe.
        view.onSuccess(id,bankModel);
    }

    @Override
    public void onError(String errorInfo) {
        view.onError(errorInfo);
    }

    @Override
    public void onGetInfoSuccess(String responseModel) {
        view.onGetInfoSuccess(responseModel);
    }

    @Override
    public void onGetInfoError(String errorInfo) {
        view.onGetInfoError(errorInfo);
    }

    @Override
    public void onSwitchSuccess(String responseModel) {
        view.onSwitchSuccess(responseModel);
    }

    @Override
    public void onSwitchError(String errorInfo) {
        view.onSwitchError(errorInfo);
    }

    @Override
    public void switchAccount(String userType,String buyerId) {
        modelImp.switchAccount(userType,buyerId);
    }

    @Override
    public void switchToTagertAccount(String accountId ,String userId,String userType) {
        // accountId, userId and userType reach the model in the same order in which they arrive
        // here.
        modelImp.switchToTagertAccount( accountId , userId, userType);
    }

    @Override
    public void onSwitchToTagertAccountSuccess(String responseModel) {
        // The model's onSwitchToTagertAccount callbacks are delivered under the view's own method
        // names, so a rename on one interface does not carry over to the other.
        view.onSwitchToTagertAccounSuccess(responseModel);
    }

    @Override
    public void onSwitchToTagertAccountError(String errorInfo) {
        view.onSwitchToTagertAccounError(errorInfo);
    }
}
