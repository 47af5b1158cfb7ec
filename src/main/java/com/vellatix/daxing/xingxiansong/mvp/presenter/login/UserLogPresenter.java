/*
 * Abstract BasePresenter contract for sign-in, registration, password recovery, phone binding and
 * messaging requests. It holds no logic, so subclasses decide how each call is carried out and how
 * its result is reported.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.login;

import com.vellatix.daxing.xingxiansong.base.presenter.BasePresenter;
import com.vellatix.daxing.xingxiansong.model.UserInfoEntity;

public abstract class UserLogPresenter extends BasePresenter {
    public abstract void login(String name, String pwd, String ip, int clientType);

    public abstract void onGetFindPwd(String pwd, String code, String userID, String number);

    /**
     * Takes a whole UserInfoEntity, unlike the other requests here, which take separate values.
     */
    public abstract void loginSinaAndWechat(UserInfoEntity entity);

    public abstract void CheckMobileIsAvailable(String phone);

    public abstract void Register(String pwd, String phone, String invitePhone, String name, String shopName);

    public abstract void CheckIsBuyer(String userId);

    public abstract void BindPhone(String mobile, String openID, String otherID, String pic, String name);

    public abstract void sendEmail(String email);

    public abstract void smstouser(String content, String type, String mobile, String buyerID);

}
