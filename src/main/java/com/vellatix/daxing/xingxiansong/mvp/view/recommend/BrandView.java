/*
 * Extends BaseView with callbacks that receive brand data, once for a first load and once for
 * loading more.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

/**
 * 品牌管理
 */

public interface BrandView extends BaseView{

    void brandData (Object datas);

    void loadMorebrandData (Object datas);
}
