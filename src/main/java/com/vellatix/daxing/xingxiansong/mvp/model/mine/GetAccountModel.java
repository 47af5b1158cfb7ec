/*
 * Declares void bank-account calls: load bank info, switch accounts by bank id, and delete an
 * AccountModel for a buyer.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

import com.vellatix.daxing.xingxiansong.model.AccountModel;

public interface GetAccountModel {
    void loadBankInfo(String param, String guid);
    void switchToTagertAccount(String bankId,String bankName, String guid);
    void delete(String buyerId,AccountModel model);
    void switchAccount(String bankId,String guid);
}
