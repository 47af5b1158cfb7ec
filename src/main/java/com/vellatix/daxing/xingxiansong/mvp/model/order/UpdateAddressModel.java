/*
 * Declares void calls loading countries and address info, and updating that info for a buyer.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.order;

public interface UpdateAddressModel {
    void loadCountry();
    void loadInfo(String param);
    void updateInfo(String buyerId,String params);
}
