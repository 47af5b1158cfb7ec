/*
 * Declares void calls to request a code, check a mobile number, and change it.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface UpadatePhoneModel {
    void getCode(String phone);

    void checkMobile(String mobile);

    void changeMobile(String mobile, String userId, String enPwd);
}
