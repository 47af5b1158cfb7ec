/*
 * Abstract contract to request a code, check a mobile number and change it using a code.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class UpadatePhonePresenter {
    public abstract void getCode(String number);

    public abstract void checkMobile(String number);

    public abstract void changeMobile(String buyerID, String number, String code);
}
