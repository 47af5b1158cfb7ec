/*
 * Declares one void call that loads the balance for a user id.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface MyWalletModel {

    void loadBalance(String userId);
}
