/*
 * Abstract BasePresenter contract with a single country request that takes no arguments.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.login;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;

public abstract class SelctCountryPresenter extends BasePresenter {
    public abstract void getCountry();
}
