/*
 * Abstract contract with one request that saves a slogan string.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class EditSloganPresenter {
    public abstract void saveSlogan(String slogan);
}
