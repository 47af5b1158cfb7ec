/*
 * Abstract contract that checks whether a buyer has a login or pay password, and sets either one
 * from new and old values.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class SettingPasswordPresenter {
    public abstract void checklsHasLoginPassword(String buyerID);

    public abstract void checklsHasPayPassword(String buyerID);

    public abstract void setLoginPassword(String newPass, String oldPass, String buyerID);

    public abstract void setPayPassword(String newPass, String oldPass, String buyerID);

}
