/*
 * Three success/error callback pairs, each with a text message: loading info, updating it and
 * loading countries.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.order;

public interface UpdateAddressView {
    void loadInfoSuccess(String msg);
    void loadInfoError(String msg);

    void updateInfoSuccess(String msg);
    void updateInfoError(String msg);

    void loadCountrySuccess(String msg);
    void loadCountryError(String msg);

}
