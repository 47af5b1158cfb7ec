package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Callbacks for checking whether a payment or login password exists and for setting each one,
 * every step split into success and error methods.
 */
public interface SettingPasswordView {

    void onIsHasPaySuccess(String message);
    void onIsHasPayError(String message);

    void onIsHasLoginSuccess(String message);
    void onIsHasLoginError(String message);

    void onsetPaySuccess(String message);
    void onsetPayError(String message);

    void onsetLoginSuccess(String message);
    void onsetLoginError(String message);
}
