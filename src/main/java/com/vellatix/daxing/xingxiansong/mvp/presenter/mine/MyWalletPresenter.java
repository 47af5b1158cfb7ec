/*
 * Abstract contract with one balance request that takes a page parameter string.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class MyWalletPresenter {
    public abstract void loadBalance(String pagePram);
}
