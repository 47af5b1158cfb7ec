package com.vellatix.daxing.xingxiansong.mvp.view.mine;

import com.vellatix.daxing.xingxiansong.model.AccountModel;

/**
 * Callbacks for account operations: loading accounts, switching, getting info and switching to a
 * target account; only the first success method also passes an AccountModel.
 */
public interface GetAccountView {

    void onSuccess(String message, AccountModel model);
    void onError(String message);

    void onSwitchSuccess(String message);
    void onSwitchError(String message);

    void onGetInfoSuccess(String message);
    void onGetInfoError(String message);

    void onSwitchToTagertAccounSuccess(String message);
    void onSwitchToTagertAccounError(String message);
}
