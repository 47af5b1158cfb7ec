/*
 * Abstract contract whose single request submits an amount passed as a String.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class InLinePayPresenter {
    public abstract void submit(String mAmountinput);
}
