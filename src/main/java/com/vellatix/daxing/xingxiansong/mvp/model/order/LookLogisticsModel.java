/*
 * Declares one void call that fetches logistics for a parameter string.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.order;

public interface LookLogisticsModel {
    void getLogistics(String param);
}
