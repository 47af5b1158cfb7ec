/*
 * Abstract contract for editing an address: load country choices, load a member's info and submit
 * changes.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.order;

public abstract  class UpdateAddressPresenter {

    public abstract void loadCountry();

    public abstract void loadInfo(String member_id);

    public abstract void updateInfo(String addressInfo,String token);
}
