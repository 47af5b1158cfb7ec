/*
 * Abstract contract to request a phone code and submit a new payment password.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class FindPaymentPasswordPresenter {
    public abstract void getCode(String phoneNum);

    public abstract void findPaymentPwd(String newPsw);

}
