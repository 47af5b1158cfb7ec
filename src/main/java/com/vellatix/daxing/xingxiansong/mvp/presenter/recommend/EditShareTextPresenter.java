/*
 * Abstract contract with one operation that saves share content from a string.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.recommend;

public abstract class EditShareTextPresenter {
    public abstract void saveShareContentInfo(String param);
}
