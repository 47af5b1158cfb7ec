/*
 * Asks SelectCountryModelImp for the country and area list and hands the result to the view. The
 * model holds this presenter as its listener and answers in one of three ways. On success the list
 * comes back as a single string. A failure arrives as a Throwable, and an error arrives as an
 * error-type string.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.login.SelectCountryModelImp;
import com.vellatix.daxing.xingxiansong.mvp.model.login.SelectCountryModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.login.SelctCountryPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.login.SelectCountryView;

/**
 * 国家地区Presenter实现层
 */

public class SelectCountryPresenterImp extends SelctCountryPresenter implements SelectCountryModelImp.OnListener{
    private SelectCountryModel selectCountryModel;
    private SelectCountryView selectCountryView;

    public SelectCountryPresenterImp(SelectCountryView selectCountryView) {
        // The model reports back through this presenter's three listener methods, so they must
        // forward to the view.
        this.selectCountryModel = new SelectCountryModelImp(this);
        this.selectCountryView = selectCountryView;
    }

    /**
     * 数据获取由Model层
     */
    @Override
    public void getCountry() {
        selectCountryModel.getCountry();
    }

    @Override
    public void onSuccess(String countryArea) {
        // The country and area data reaches the view as one unparsed string.
        selectCountryView.loadDataSuccess(countryArea);
    }

    @Override
    public void onFailure(Throwable errorInfo) {
        selectCountryView.onFailure(errorInfo);
    }

    @Override
    public void onError(String erroType) {
        selectCountryView.onError(erroType);
    }
}
