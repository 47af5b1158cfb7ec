/*
 * Declares void calls: loading a list, submitting parameters, and two buyer password checks.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface PresentUnionPayInfoModel {
    void loadBackList();
    void submit(String params);
    void isHasPassword(String buyerId);
    void checkPassword(String buyerId,String sgin);
}
