/*
 * Abstract contract to load a buyer's wallet, submit an amount, and check whether a password
 * exists and whether it matches.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class TransferApplicationPresenter {
    public abstract void loadWallet(String buyerID);

    public abstract void submit(String amountinput);

    public abstract void checkPassword(String newPass, String oldPass);

    public abstract void isHasPassword(String buyerID);

}
