/*
 * Presenter for the contact list. It covers loading contacts and remark contacts, managing
 * customer groups (list, add members, rename, delete) and adding contacts. Every request forwards
 * the user id and a type string to MailListModelImp. Most results return through one shared
 * onSuccess/onError pair, tagged with the type so the view can tell which request answered. Adding
 * contacts has its own separate success and error callbacks.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.maillist;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.maillist.MailListModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.maillist.MailListPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.maillist.MailListView;

/**
 * 通信录presenter实现
 */

public class MailListPresenterImp extends MailListPresenter implements MailListModelImp.MailListOnListener {
    /**
     * The fields are public, so other code can reach the model and view directly.
     */
    public MailListModelImp modelImp ;
    public MailListView view ;

    public MailListPresenterImp(MailListView view){
        // This presenter becomes the model's listener. That is the only path by which the model's
        // results reach the view.
        this.modelImp = new MailListModelImp(this);
        this.view = view ;
    }

    @Override
    public void getMailList(String currentUserID, String type) {
        modelImp.getMailList(currentUserID,type);
    }

    /**
     * 获取备注联系人信息
     *
     * @param currentUserID
     * @param type
     */
    @Override
    public void getMailList1ByOwnerID(String currentUserID, String type) {
        modelImp.getMailList1ByOwnerID(currentUserID,type);
    }

    /**
     * 获取客户自定义分组数据
     *
     * @param currentUserID
     * @param type
     */
    @Override
    public void getCustomerGroupList(String currentUserID, String type) {
        modelImp.getCustomerGroupList(currentUserID,type);
    }

    /**
     * 修改删除分组成员添加分组
     *
     * @param currentUserID
     * @param type
     */
    @Override
    public void addUpdCustomerGroupMemberInfo(String currentUserID, String type) {
        modelImp.addUpdCustomerGroupMemberInfo(currentUserID,type);
    }

    /**
     * 修改分组名称
     *
     * @param currentUserID
     * @param type
     */
    @Override
    public void updateClientGroupMemberInfo(String currentUserID, String type) {
        modelImp.updateClientGroupMemberInfo(currentUserID,type);
    }

    /**
     * 删除分组
     *
     * @param currentUserID
     * @param type
     */
    @Override
    public void deleteCustomerGroupMember(String currentUserID, String type) {
        modelImp.deleteCustomerGroupMember(currentUserID,type);
    }

    @Override
    public void addContactsInfo(String currentUserID, String type) {
        // The result returns through addContactsInfoSuccess or addContactsInfoError, not the
        // shared onSuccess/onError.
        modelImp.addContactsInfo(currentUserID,type);
    }

    @Override
    public void onSuccess(String type, String data, String token) {
        // This one callback serves every request except addContactsInfo. The view must branch on
        // type.
        view.onSuccess(type,data,token);
    }

    @Override
    public void onError(String type, String message, String token) {
        view.onError(type,message,token);
    }

    @Override
    public void addContactsInfoSuccess(String result, String message) {
        // The result and message arrive without a type tag, because this callback answers only
        // addContactsInfo.
        view.addContactsInfoSuccess(result,message);
    }

    @Override
    public void addContactsInfoError(String result, String message) {
        view.addContactsInfoError(result,message);
    }
}
