package com.vellatix.daxing.xingxiansong.mvp.view.maillist;

/**
 * Callbacks for contact list actions; the general pair also passes an action and data, and the
 * add-contacts pair passes the action.
 */
public interface MailListView {
    void  onSuccess(String s, String action,String data);
    void  onError(String s, String action,String data);

    void addContactsInfoSuccess(String message, String action);

    void addContactsInfoError(String message, String action);
}
