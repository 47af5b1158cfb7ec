/*
 * Abstract contract to check whether drawing is allowed and to get a buyer's draw number.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class PutforwardOrTransferaccountsPresenter {
    public abstract void checkIsCanDraw();

    public abstract void getDrawNum(String buyerID);

}
