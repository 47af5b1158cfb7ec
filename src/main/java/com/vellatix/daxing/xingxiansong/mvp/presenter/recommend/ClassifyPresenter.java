/*
 * Abstract contract for loading classification data and more of it, both by a sort property.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.recommend;

public abstract  class ClassifyPresenter {

     public abstract void getClassfiyData(String sortProp);
     public abstract void getLoadMoreClassfiyData(String sortProp);
}
