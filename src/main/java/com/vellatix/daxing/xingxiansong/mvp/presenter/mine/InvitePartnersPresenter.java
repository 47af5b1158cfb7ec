/*
 * Abstract partner-lookup contract; both requests take an int cameFromType as well as a String.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class InvitePartnersPresenter {
    public abstract void getPartnersList(String pageIndex,int cameFromType);

    public abstract void selectByBuyerID(String userCode,int cameFromType);
}
