/*
 * Declares a single parameterless void call that fetches country data.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.login;

public interface SelectCountryModel {
    void getCountry();
}
