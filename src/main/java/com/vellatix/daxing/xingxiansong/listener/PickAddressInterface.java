/*
 * Listener for an address picker: a cancel callback and a confirm callback that gets a text and
 * the chosen street-level entries.
 */
package com.vellatix.daxing.xingxiansong.listener;

import com.vellatix.daxing.xingxiansong.model.AddressModel;

import java.util.List;

public interface PickAddressInterface {
    void onCancelClick();
    void onOkClick(String str, List<AddressModel.CityChildsBean.CountyChildsBean.StreetChildsBean> options3);
}
