/*
 * Declares two void calls: loading countries and submitting a parameter string.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface InternationalremittanceModel {
    void loadCountry();
    void submit(String params);
}
