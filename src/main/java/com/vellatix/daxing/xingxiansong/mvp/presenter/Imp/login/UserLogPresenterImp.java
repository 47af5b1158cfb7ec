/*
 * Presenter for login, registration, password recovery, SMS and email verification, third-party
 * login, phone binding and the buyer check. Each request method forwards its arguments unchanged
 * to UserLogModelImp. The model was given this presenter as its listener at construction. Results
 * come back through several callbacks, each passed straight to the matching view method. So the
 * view must implement a handler for every one of these outcomes: generic success, failure, error,
 * message, SMS, register, third-party login and buyer check.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login;

import com.vellatix.daxing.xingxiansong.model.UserInfoEntity;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.login.UserLogModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.login.UserLogPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.login.UserLoginView;

/**
 * 登录注册找回密码presenter实现类
 */

public class UserLogPresenterImp extends UserLogPresenter implements UserLogModelImp.UserLogOnListener {
    private UserLogModelImp userLogModel;
    private UserLoginView userLogView;

    public UserLogPresenterImp(UserLoginView userLogView) {
        // The model calls back into this object, so every listener method here must reach the
        // view.
        this.userLogModel = new UserLogModelImp(this);
        this.userLogView = userLogView;
    }

    /**
     * 数据获取由Model层
     */
    @Override
    public void login(String username, String password, String token, int flag) {
        // The flag is passed through without being read here. Its meaning is left to the model.
        userLogModel.login(username, password, token, flag);
    }

    /**
     * 手机号码是否注册过
     */
    @Override
    public void CheckMobileIsAvailable(String mobile) {
        userLogModel.CheckMobileIsAvailable(mobile);
    }

    /**
     * 发送短信验证码
     */
    @Override
    public void smstouser(String fromBankType, String mobile, String CountryId, String Code) {
        userLogModel.smstouser(fromBankType, mobile, CountryId, Code);
    }

    @Override
    public void Register(String fromBankType, String pwd, String name, String mobile, String code) {
        userLogModel.Register(fromBankType, pwd, name, mobile, code);
    }

    @Override
    public void onGetFindPwd(String key, String loginName, String pwd, String repwd) {
        userLogModel.onGetFindPwd(key, loginName, pwd, repwd);
    }

    @Override
    public void sendEmail(String email) {
        userLogModel.sendEmail(email);
    }

    @Override
    public void loginSinaAndWechat(UserInfoEntity userInfoEntity) {
        // Takes a whole UserInfoEntity rather than separate fields. The result returns through
        // onloginSinaAndWechat, not onSuccess.
        userLogModel.loginSinaAndWechat(userInfoEntity);
    }

    @Override
    public void BindPhone(String fromBankType, String loginName, String mobile, String code, String toBankType) {
        userLogModel.BindPhone(fromBankType, loginName, mobile, code, toBankType);
    }

    @Override
    public void CheckIsBuyer(String fromBankType) {

        // The outcome returns through checkIsBuyerSuccess or checkIsBuyerError, not through the
        // generic success and error callbacks.
        userLogModel.CheckIsBuyer(fromBankType);
    }

    public void onSuccess(String user) {
        // The generic success path for requests without a dedicated callback, such as login. The
        // result reaches the view as a raw string.
        userLogView.loadDataSuccess(user);
    }

    public void onFailure(Throwable errorInfo) {
        // A Throwable goes to the view's load-error handler. A string error goes through onError
        // below instead.
        userLogView.loadDataError(errorInfo);
    }

    public void onError(String erroType) {
        userLogView.onError(erroType);
    }

    /**
     * 发送邮箱密码后返回结果
     */
    public void onSuccessMessage(String message) {
        // This is the result of sendEmail, reported apart from the generic success callback.
        userLogView.onSuccessMessage(message);
    }

    /**
     * 发送验证码成功
     */
    public void onSmstouserSuccess(String message) {
        userLogView.onSmstouserSuccess(message);
    }

    /**
     * 注册成功的回调
     */
    public void onRegisterSuccess(String message) {
        userLogView.onRegisterSuccess(message);
    }

    /** 新浪和微信登录成功的回调 */

    @Override
    public void onloginSinaAndWechat(String message) {
        userLogView.onloginSinaAndWechat(message);
    }

    @Override
    public void checkIsBuyerSuccess(String isSucess) {
        userLogView.checkIsBuyerSuccess(isSucess);
    }
    @Override
    public void checkIsBuyerError(String isError) {
        userLogView.checkIsBuyerError(isError);
    }
}
