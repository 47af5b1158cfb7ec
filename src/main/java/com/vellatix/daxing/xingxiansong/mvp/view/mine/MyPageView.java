/*
 * Callbacks for the personal page: a general pair, get, balance, load, supplier deletion, adding
 * and buyer checks, each split into success and error methods. Add success and buyer-check success
 * also pass a member id.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.mine;

public interface MyPageView {

    void onSuccess(String message);
    void onError(String message);

    void onGetSuccess(String message);
    void onGetError(String message);

    void onBalanceSuccess(String message);
    void onBalanceError(String message);

    void onLoadSuccess(String message);
    void onLoadError(String message);

    void delSupplierSuccess(String message);
    void delSupplierError(String message);

    void addSuccess(String message, String memberId);
    void addError(String message, String messag);

    void checkIsBuyerSuccess(String message,String memberId);
    void checkIsBuyerError(String message,String messag);

}
