/*
 * Declares void calls for a paged partner list and a buyer lookup.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface InvitePartnersModel {
    void getPartnersList(String buyerId, int pageIndex);
    void selectByBuyerID(String buyerId,int buyerID);
}
