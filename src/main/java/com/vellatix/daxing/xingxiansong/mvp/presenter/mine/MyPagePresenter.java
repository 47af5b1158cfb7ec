/*
 * Abstract profile-page contract covering buyer checks, adding, removing and switching suppliers,
 * image upload, balance and system info.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class MyPagePresenter {
    public abstract void CheckIsBuyer(String userId, String orderId);

    public abstract void addSupplier(String userId, String suppliersId);

    public abstract void delSupplier(String suppliersId);

    public abstract void loadBuyer(String voucheId);

    public abstract void switchSuppliers(String userId, String suppliersType, String suppliersId);

    /**
     * Shares its name with the PersonalInfoPresenter upload but has no int second argument.
     */
    public abstract void upLoadImg(String path, String userId, String type);

    public abstract void loadBalance(String token);

    public abstract void getSysInfo(String buyerID);

}
