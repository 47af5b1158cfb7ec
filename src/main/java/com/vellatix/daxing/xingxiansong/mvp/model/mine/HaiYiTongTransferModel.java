/*
 * Declares one void call that checks a member by mobile number.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface HaiYiTongTransferModel {

    void checkMember(String param, String mobile);
}
