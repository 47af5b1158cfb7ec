/*
 * Abstract contract to load countries and submit an amount given as a String.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class InternationalremittancePresenter {
    public abstract void loadCountry();

    public abstract void submit(String applysAmount);
}
