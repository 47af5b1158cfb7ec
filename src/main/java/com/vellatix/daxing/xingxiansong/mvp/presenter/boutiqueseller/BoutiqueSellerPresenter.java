/*
 * Declares, on top of BasePresenter, the abstract supplier, default-buyer, password and payment
 * operations that a concrete presenter must implement. It holds no state and no logic, so all
 * behaviour, including any order of calls, lives in subclasses.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.boutiqueseller;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;

public abstract class BoutiqueSellerPresenter extends BasePresenter {
    public abstract void selectSelectedSuppliers(String userId, String token, String type);

    /**
     * state is the only parameter in this contract that is not a String.
     */
    public abstract void addOrUpdateSuppliersByCondition(String memberId, String buyerId, int state, String showType, String conditionCode);

    public abstract void settingDefaultBuyer(String buyerId, String type, String shipping, String invoiceType);

    public abstract void checkPassword(String userID, String password, String batchNum, String batchID);

    public abstract void monetaryTransaction(String processID, String orderType, String payType);

    public abstract void isHasPassword(String userID, String orderType, String type);

    public abstract void switchSuppliers(String userID, String type, String associatedID, String associatedType);

}
