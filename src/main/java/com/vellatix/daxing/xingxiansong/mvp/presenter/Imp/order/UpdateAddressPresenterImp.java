/*
 * Backs an address edit screen for an order. It loads the order's address info, loads country data
 * and submits an update, all through the model, and forwards each success or error string to the
 * view method of the same name. No state is kept between these calls, so the caller must supply
 * the address id to updateInfo.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.order.UpdateAddressModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.order.UpdateAddressPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.order.UpdateAddressView;

public class UpdateAddressPresenterImp extends UpdateAddressPresenter implements UpdateAddressModelImp.UpdateAddressOnclickLisenter {
    public UpdateAddressView view;
    /**
     * Created with this presenter as its listener before view is assigned.
     */
    public UpdateAddressModelImp modelImp = new UpdateAddressModelImp(this);

    public UpdateAddressPresenterImp(UpdateAddressView view) {
        this.view = view;
    }

    @Override
    public void loadInfo(String orderId) {
        modelImp.loadInfo(orderId);
    }

    @Override
    public void loadCountry() {
        modelImp.loadCountry();
    }

    @Override
    public void updateInfo(String data, String addressId) {
        modelImp.updateInfo(data, addressId);
    }

    @Override
    public void loadInfoSuccess(String data) {
        view.loadInfoSuccess(data);
    }

    @Override
    public void loadInfoError(String message) {
        view.loadInfoError(message);
    }

    @Override
    public void updateInfoSuccess(String data) {
        view.updateInfoSuccess(data);
    }

    @Override
    public void updateInfoError(String data) {
        view.updateInfoError(data);
    }

    @Override
    public void loadCountrySuccess(String message) {
        view.loadCountrySuccess(message);
    }

    @Override
    public void loadCountryError(String message) {
        view.loadCountryError(message);
    }
}
