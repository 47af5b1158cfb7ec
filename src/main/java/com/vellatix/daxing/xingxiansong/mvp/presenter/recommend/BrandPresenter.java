/*
 * Abstract contract for loading brand data, first and further pages, by sort property.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.recommend;

public abstract  class BrandPresenter {
    public abstract void getBrandData(String sortProp);
    public abstract void getLoadMoreBrandData(String sortProp);
}
