/*
 * Declares void wallet loading and submission calls, plus the same password checks as
 * PresentUnionPayInfoModel.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface TransferApplicationModel {

    void loadWallet(String param);

    void submit(String params);

    void isHasPassword(String buyerId);

    void checkPassword(String buyerId,String sgin);
}
