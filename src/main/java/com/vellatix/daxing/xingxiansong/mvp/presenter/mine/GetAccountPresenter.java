/*
 * Abstract account contract for loading bank details and for switching and deleting accounts. No
 * logic or state lives here.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

import com.vellatix.daxing.xingxiansong.model.AccountModel;

public abstract class GetAccountPresenter {
    public abstract void loadBankInfo(String buyerID, String rateCode);

    public abstract void switchToTagertAccount(String buyerID, String accountID, String accountType);

    /**
     * Takes the AccountModel along with its id.
     */
    public abstract void delete(String accountID, AccountModel accountModel);

    public abstract void switchAccount(String accountID, String newAccountType);

}
