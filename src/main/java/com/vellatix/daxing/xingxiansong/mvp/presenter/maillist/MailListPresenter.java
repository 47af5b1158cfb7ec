/*
 * Abstract BasePresenter contract for paged contact-list reads and for adding, updating or
 * removing customer group members. Subclasses supply all of the behaviour.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.maillist;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;

public abstract class MailListPresenter extends BasePresenter {
    /**
     * The page index is passed as a String, not an int, everywhere in this contract.
     */
    public abstract void getMailList(String ownCode, String pageIndex);

    public abstract void getMailList1ByOwnerID(String ownCode, String pageIndex);

    public abstract void getCustomerGroupList(String pageIndex, String beginWith);

    public abstract void addUpdCustomerGroupMemberInfo(String object, String list);

    public abstract void addContactsInfo(String object, String list);

    public abstract void updateClientGroupMemberInfo(String object, String list);

    public abstract void deleteCustomerGroupMember(String pageIndex, String memberID);
}
