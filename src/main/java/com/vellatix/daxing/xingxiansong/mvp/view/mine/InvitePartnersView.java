package com.vellatix.daxing.xingxiansong.mvp.view.mine;

/**
 * Get success and error callbacks, each given a message and an int total.
 */
public interface InvitePartnersView {

    void onGetSuccess(String message ,int total);
    void onGetError(String message,int total);

}
