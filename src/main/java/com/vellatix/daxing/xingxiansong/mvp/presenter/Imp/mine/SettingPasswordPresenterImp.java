/*
 * Relays password setup between a settings screen and its model for two password kinds, login and
 * pay. Each kind has a set request and a check request, and each request has its own success and
 * error callback. The four requests therefore map to eight callbacks, each forwarding its message
 * to the view. Presenter callbacks are named onSet..., while the view's methods are named
 * onset..., so a rename on either side must keep this mapping.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.SettingPasswordModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.SettingPasswordPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.SettingPasswordView;

public class SettingPasswordPresenterImp extends SettingPasswordPresenter implements SettingPasswordModelImp.SettingPasswordOnclickListenr {
    public SettingPasswordView view;
    /**
     * Built with this presenter as its listener before the constructor assigns view, so callbacks
     * must not arrive during construction.
     */
    public SettingPasswordModelImp modelImp = new SettingPasswordModelImp(this);

    public SettingPasswordPresenterImp(SettingPasswordView view) {
        this.view = view;
    }


    @Override
    public void setLoginPassword(String userId, String data, String loginCode) {
        modelImp.setLoginPassword(userId, data, loginCode);
    }

    @Override
    public void setPayPassword(String userId, String data, String payCode) {
        modelImp.setPayPassword(userId, data, payCode);
    }

    @Override
    public void checklsHasLoginPassword(String type) {
        modelImp.checklsHasLoginPassword(type);
    }

    @Override
    public void checklsHasPayPassword(String type) {
        modelImp.checklsHasPayPassword(type);
    }

    @Override
    public void onSetLoginSuccess(String message) {
        view.onsetLoginSuccess(message);
    }

    @Override
    public void onSetLoginError(String message) {
        view.onsetLoginError(message);
    }

    @Override
    public void onSetPaySuccess(String message) {
        view.onsetPaySuccess(message);
    }

    @Override
    public void onSetPayError(String message) {
        view.onsetPayError(message);
    }

    @Override
    public void onIsHasLoginSuccess(String message) {
        view.onIsHasLoginSuccess(message);
    }

    @Override
    public void onIsHasLoginError(String message) {
        view.onIsHasLoginError(message);
    }

    @Override
    public void onIsHasPaySuccess(String message) {
        view.onIsHasPaySuccess(message);
    }

    @Override
    public void onIsHasPayError(String message) {
        view.onIsHasPayError(message);
    }


}
