/*
 * Declares two void calls: a phone code request and payment-password recovery.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface FindPaymentPasswordModel {
    void getCode(String phone);

    void findPaymentPwd(String enPwd);
}
