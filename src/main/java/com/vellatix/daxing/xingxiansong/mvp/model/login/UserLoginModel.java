/*
 * Declares the login and account-setup contract: email and SMS sending, password recovery,
 * registration, phone binding, buyer and mobile checks, and login by credentials or a
 * UserInfoEntity; every method returns void.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.login;

import com.vellatix.daxing.xingxiansong.model.UserInfoEntity;

public interface UserLoginModel {
    void sendEmail(String param);
    void onGetFindPwd(String param,String userCode,String userNewCode,String type);
    void smstouser(String phoneStr, String code, String type, String sign);
    void Register(String phone,String psd,String codeStr, String country,String companycode);
    void BindPhone(String phone,String yanzm,String guid,String phone2,String memo);
    void CheckIsBuyer(String phone);
    void CheckMobileIsAvailable(String phone);
    public void loginSinaAndWechat(UserInfoEntity model);
    void login(String account,String passWord,String loginType,int type);
}
