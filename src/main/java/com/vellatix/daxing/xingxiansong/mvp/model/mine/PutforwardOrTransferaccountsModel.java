/*
 * Declares void calls checking if drawing is allowed and getting an account's draw number.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface PutforwardOrTransferaccountsModel {
    void checkIsCanDraw();

    void getDrawNum(String accountId);
}
