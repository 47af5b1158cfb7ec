/*
 * Abstract contract with one request that checks a member by phone number and member code.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class HaiYiTongTransferPresenter {
    public abstract void checkMember(String phoneNum, String memberCode);

}
