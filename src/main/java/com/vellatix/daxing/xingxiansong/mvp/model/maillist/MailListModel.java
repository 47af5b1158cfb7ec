/*
 * Declares void contact-list and customer-group operations: reads take an id plus a signs string,
 * while each change passes one string together with the buyer id.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.maillist;

public interface MailListModel {
    void getMailList1ByOwnerID(String ownerId,String signs);
    void getMailList(String buyerId,String signs);
    void addUpdCustomerGroupMemberInfo(String addOrUpdateCustomerGroup,String buyerId);
    void updateClientGroupMemberInfo(String updateClientGroupMemberInfo,String buyerId);
    void addContactsInfo(String addContactsInfo,String buyerId);
    void deleteCustomerGroupMember(String deleteCustomerGroupMember,String buyerId);
    void getCustomerGroupList(String buyerId,String signs);
}
