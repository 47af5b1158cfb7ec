/*
 * Extends BaseView with callbacks that receive classify data, one for an initial load and one for
 * loading more.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

public interface ClassifyView extends BaseView {

    void ClassfiyData ( Object classfiyDatas);

    void  loadMoreClassfiyData (Object classfiyDatas);

}
