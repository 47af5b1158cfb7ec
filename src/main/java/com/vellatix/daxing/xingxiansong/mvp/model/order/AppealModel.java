/*
 * Declares void calls fetching a user's appeal by code and cancelling one by id.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.order;

public interface AppealModel {
    void getAppeal(String userId,String code);

    void cancelAppeal(String userId,String id);
}
