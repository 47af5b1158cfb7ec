/*
 * Abstract contract to load a list, submit an amount, and check whether a password exists and
 * whether it matches.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class PresentUnionPayInfoPresenter {
    public abstract void loadBackList();

    public abstract void submit(String amount);

    public abstract void isHasPassword(String buyerID);

    public abstract void checkPassword(String newPass, String oldPass);

}
