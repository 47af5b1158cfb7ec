/*
 * Runs the login screen. Every login path first needs the agreement box ticked. A user can log in
 * by phone and password through the presenter, by phone and SMS code through signed HTTP calls
 * made here, by one of three fixed-account buttons, or through WeChat or Weibo authorization via
 * ShareSDK. ShareSDK results reach the PlatformActionListener callbacks and are reposted to
 * handleMessage, which builds a UserInfoEntity for the presenter; the presenter's reply returns in
 * onloginSinaAndWechat. Success paths write the member profile and token to Pref and
 * SPStaticUtils, then loginJump opens MainActivity with the merchant type read back from
 * SPStaticUtils. Two loading dialogs are kept apart: loginDialog for password, code and
 * fixed-account logins, and dlg for third-party authorization.
 */
package com.vellatix.daxing.xingxiansong.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.UserInfoEntity;
import com.vellatix.daxing.xingxiansong.model.UserModel;
import com.vellatix.daxing.xingxiansong.model.UserNewModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login.UserLogPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.login.UserLoginView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.CountDownTimerUtils;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.EmployeeOperationTypeEnum;
import com.vellatix.daxing.xingxiansong.utils.OssInfoUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.agreement.OnAgreementClickListener;
import com.vellatix.daxing.xingxiansong.view.agreement.UrAgreementTextView;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import qiu.niorgai.StatusBarCompat;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, UserLoginView, PlatformActionListener, Handler.Callback {
    /**
     * Value of Message.what for every ShareSDK callback posted to handleMessage. arg1 tells the
     * outcome apart: 1 complete, 2 error, 3 cancel.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;

    private EditText mETPhone;// 用户名
    private EditText mETPwd;// 密码
    private TextView login_btn;
    private RelativeLayout register;
    private RelativeLayout forget_pwd;
    private ImageView weixinImg;//微信
    private ImageView sinaImg;//新浪微博
    private TextView mTxtqdUser;
    private TextView mTxtUser;
    private ImageView mImgQdUser;//渠道用户类型
    private ImageView mImgUser;// 普通用户类型
    /**
     * Static handle to the live login screen. It is set in initViews and cleared in onDestroy only
     * while it still points at this instance, so a newer LoginActivity is not cleared by an older
     * one being destroyed.
     */
    public static LoginActivity login_instance = null;
    /**
     * Loading dialog for the presenter login and the verification-code login. loadDataSuccess,
     * onFailure, onError and the loginByVerCode callbacks dismiss it without a null check, so it
     * must have been shown first.
     */
    private Dialog loginDialog = null;
    /**
     * Loading dialog shown before a third-party authorization starts. It is dismissed on resume,
     * in the ShareSDK error and cancel callbacks, in handleMessage and in errorLogin.
     */
    private Dialog dlg = null;
    private UserLogPresenterImp userLogPresenter;
    /**
     * Third-party profile built in handleMessage and sent to the presenter. It is also put into
     * the binding screen's bundle when onloginSinaAndWechat gets status "2".
     */
    private UserInfoEntity userInfo = null;
    String MemberID;
    /**
     * Stays -1 until onloginSinaAndWechat sets it to 1 (no mobile on the account) or 2 (mobile
     * present). The value is then passed to jumpActivity.
     */
    private int type = -1;
    /**
     * Read once in initViews. It is sent with every login, code and third-party request made from
     * this screen.
     */
    private String deviceId = "";
    /**
     * 1 or 2, switched by the two role labels in onClick. It is passed as the last argument of
     * every presenter login call.
     */
    private int RoleType = 1; //角色类型，默认普通用户
    private IWXAPI iwxapi;
    private boolean sIsWXAppInstalledAndSupported;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. 0 means the first
     * press always shows the hint.
     */
    private long mExitTime = 0;
    private TextView login_code_btn;

    /**
     * Set to 0, 1 or 2 by the three fixed-account buttons.
     */
    private int LgoinType = 0;
    private UrAgreementTextView tv_agreement;
    /**
     * Last checked state reported by the agreement view. Every login entry point returns early
     * with a toast while it is false.
     */
    private boolean mIsCheck;

    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    /**
     * Loop flag for the push-token polling thread. After the first successful upload it stays
     * false, so later addPushToken calls on the same instance start a thread that exits at once.
     */
    private boolean isDetection = true;
    /**
     * Becomes true after the code button is tapped and never resets. From then on login() treats
     * the password field as the SMS code and logs in through loginByVerCode.
     */
    private boolean mCodeRequested;

    @Override
    public int getLayoutId() {
        // The status bar colour is set here because this method runs as the layout is chosen,
        // before any view exists.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.activity_login_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mETPhone = findViewById(R.id.login_ET_phone);
        mETPwd = findViewById(R.id.login_ET_pwd);
        login_btn = findViewById(R.id.login_btn);
        register = findViewById(R.id.register);
        forget_pwd = findViewById(R.id.forget_pwd);
        weixinImg = findViewById(R.id.weixinImg);
        sinaImg = findViewById(R.id.sinaImg);
        mTxtqdUser = findViewById(R.id.txt_qd_user);
        mTxtUser = findViewById(R.id.txt_user);
        mImgQdUser = findViewById(R.id.img_qd_user);
        mImgUser = findViewById(R.id.img_user);
        login_code_btn = findViewById(R.id.login_code_btn);
        tv_agreement = findViewById(R.id.tv_agreement);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);

        // Published here so other screens can reach this instance. onDestroy undoes it.
        login_instance = this;
        deviceId = CommonUtil.getDeviceId(this);

        // Every tap on the agreement view refreshes mIsCheck, whatever the tag. Tag "0" opens the
        // service agreement page and tag "1" opens the privacy policy page, both in
        // CommonHtmlActivity with isShow "0".
        tv_agreement.setAgreementClickListener(new OnAgreementClickListener() {
            @Override
            public void clickListener(String tag, String id, boolean checked) {
                mIsCheck = checked;
                if("0".equals(tag)){
                    Intent intent = new Intent();
                    intent.putExtra("webViewUrl", "http://docs.example/doc/serviceAgreement");
                    intent.putExtra("title", "服务协议");
                    intent.putExtra("isShow", "0");
                    intent.setClass(LoginActivity.this, CommonHtmlActivity.class);
                    startActivity(intent);

                }else if("1".equals(tag)){
                    Intent intent = new Intent();
                    intent.putExtra("webViewUrl", "http://docs.example/doc/privacyPolicy");
                    intent.putExtra("title","隐私政策");
                    intent.putExtra("isShow", "0");
                    intent.setClass(LoginActivity.this, CommonHtmlActivity.class);
                    startActivity(intent);
                }

                Log.d("debug_tag","======tag======"+tag);
            }
        });

        // Logs in with a fixed account and password under the current RoleType. merchantType is
        // stored as 4 before the request; loadDataSuccess overwrites it with the server value on
        // success.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsCheck) {
                    ToastUtil.showShort(LoginActivity.this, "请勾选隐私协议");
                    return;
                }
                LgoinType = 0;

                SPStaticUtils.put("merchantType",4);

                loginDialog = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
                Log.i("login_tag", "RoleType=" + RoleType);
                userLogPresenter.login("64000000004", "TEST_PASSWORD", deviceId, RoleType);
            }
        });

        // Same flow as btn_1, with its own fixed account and merchantType 98 stored in advance.
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsCheck) {
                    ToastUtil.showShort(LoginActivity.this, "请勾选隐私协议");
                    return;
                }
                LgoinType = 1;

                SPStaticUtils.put("merchantType",98);

                loginDialog = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
                Log.i("login_tag", "RoleType=" + RoleType);
                userLogPresenter.login("10000000002", "TEST_PASSWORD", deviceId, RoleType);
            }
        });

        // Same flow as btn_1, with its own fixed account and merchantType 1 stored in advance.
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsCheck) {
                    ToastUtil.showShort(LoginActivity.this, "请勾选隐私协议");
                    return;
                }
                LgoinType = 2;

                SPStaticUtils.put("merchantType",1);

                loginDialog = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
                Log.i("login_tag", "RoleType=" + RoleType);
                userLogPresenter.login("10000000003", "TEST_PASSWORD", deviceId, RoleType);
            }
        });

    }

    @Override
    protected void initData() {
        // Creates and registers the WeChat API client with the app id. The installed-and-supported
        // result is computed once here.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        sIsWXAppInstalledAndSupported = iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI();

        OssInfoUtil.showOssDialog(1, this);
    }

    @Override
    protected void initListener() {
        login_btn.setOnClickListener(this);
        register.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        weixinImg.setOnClickListener(this);
        sinaImg.setOnClickListener(this);
        mTxtqdUser.setOnClickListener(this);
        mTxtUser.setOnClickListener(this);
        login_code_btn.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        // The presenter is created here. The fixed-account buttons, login() and handleMessage all
        // call it, so they depend on this step having run first.
        userLogPresenter = new UserLogPresenterImp(this);
    }

    @Override
    protected void onDestroy() {
        // This check only clears the static field if no newer login screen has replaced it.
        if (login_instance == this) {
            login_instance = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.weixinImg:
                // isClientValid checks that the WeChat client is usable before dlg is shown. On
                // failure no dialog appears, so nothing needs dismissing.
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                if (!wx.isClientValid()) {//判断微信客户端是否可用
                    ToastUtil.showShort(this, R.string.WechatError);
                    return;
                }

                // dlg is shown before authorize so the dismiss calls in the ShareSDK callbacks
                // have a dialog to close.
                dlg = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
                authorize(wx);
                break;
            case R.id.sinaImg:
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (!sina.isClientValid()) {//判断微博客户端是否可用
                    toast(R.string.WeboError);
                    return;
                }

                dlg = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
                authorize(sina);
                break;
            // Switches RoleType to 2 and swaps the highlight: 18sp bold in the accent colour for
            // the chosen label, 16sp normal in grey for the other. txt_user does the reverse and
            // sets RoleType back to 1.
            case R.id.txt_qd_user://渠道用户
                RoleType = 2;//角色类型为渠道用户
                mImgQdUser.setVisibility(View.VISIBLE);
                mImgUser.setVisibility(View.GONE);
                mTxtqdUser.setTextColor(getResources().getColor(R.color.ffcf00));
                mTxtqdUser.setTextSize(18);
                mTxtqdUser.setTypeface(Typeface.DEFAULT_BOLD);
                mTxtUser.setTextColor(getResources().getColor(R.color.ffa4a4a4));
                mTxtUser.setTextSize(16);
                mTxtUser.setTypeface(Typeface.DEFAULT);
                break;
            case R.id.txt_user://普通用户
                mImgQdUser.setVisibility(View.GONE);
                mImgUser.setVisibility(View.VISIBLE);
                RoleType = 1;//角色类型为普通用户
                mTxtqdUser.setTextColor(getResources().getColor(R.color.ffa4a4a4));
                mTxtqdUser.setTextSize(16);
                mTxtqdUser.setTypeface(Typeface.DEFAULT);
                mTxtUser.setTextColor(getResources().getColor(R.color.ffcf00));
                mTxtUser.setTextSize(18);
                mTxtUser.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case R.id.login_code_btn:
                // The phone is not trimmed here, unlike in login(), so spaces typed around it are
                // sent as part of the number.
                String phone = mETPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(LoginActivity.this, "请输入账号");
                    return;
                }

                // 60000 ms total with 1000 ms ticks gives a 60-step countdown on the button. The
                // timer starts before the request is sent and runs even if sending fails.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(login_code_btn,60000L,1000L,
                        LoginActivity.this);
                countDownTimerUtils.start();

                sendVerificationCode(phone, "86");
                // Set as soon as the request is sent, without waiting for the reply. The next
                // login() goes through the code path even if the SMS request failed.
                mCodeRequested = true;

                break;
            default:
                break;
        }
    }

    /***
     * 授权第三方
     * @param plat
     */
    private void authorize(Platform plat) {
        try {
            // Removing a saved authorization forces a fresh login each time. SSOSetting(false) and
            // showUser(null) start the authorization and user fetch, whose outcome arrives in
            // onComplete, onError or onCancel with this activity as listener.
            if (plat.isAuthValid()) {//授权过
                plat.removeAccount(true);
            }
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 用户登录
    private void login() {
        if (!mIsCheck) {
            ToastUtil.showShort(this, "请勾选隐私协议");
            return;
        }

        // Both fields are trimmed. A password of only spaces therefore counts as empty and is
        // rejected.
        String phone = mETPhone.getText().toString().trim();
        String pwd = mETPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(LoginActivity.this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(LoginActivity.this, "密码不能为空");
            return;
        }
        loginDialog = DailogUtil.showLoadingDialog(LoginActivity.this, "登录中...");
        // In the code path the password field's text becomes the verification code, and the
        // country code is fixed at "86". Otherwise the presenter login runs with the current
        // RoleType.
        if (mCodeRequested) {
            loginByVerCode(phone, pwd, "86");
            return;
        }
        Log.i("debug_tag", "RoleType=" + RoleType);
        userLogPresenter.login(phone, pwd, deviceId, RoleType);
    }


    //点击物理返回键区别，点两次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //两次点击退出
                if ((System.currentTimeMillis() - mExitTime) > 3000) {
                    ToastUtil.showShort(this, "您再点一次将退出");
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                // Returning true consumes the back key, so the default back handling never runs
                // for it.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void loadDataSuccess(Object data) {
        // The presenter response is turned into a string and parsed as UserNewModel. Parse errors
        // and a null result code end in the catch, which only prints the stack trace. The dialog
        // has already been dismissed by then.
        loginDialog.dismiss();
        String info = String.valueOf(data);
        Log.i("login_tag", "info===========" + info);
        try {
            UserNewModel userInfo = JSON.parseObject(info, UserNewModel.class);
            // Result "0" is success. "1" and "2" show fixed messages and "3" shows the server's
            // message. Any other code ends with no message.
            if ("0".equals(userInfo.getResultCode())) {

                MemberID = userInfo.getMemberID();
                Pref.putString(LoginActivity.this, "ISLOGIN", "YES");
                Pref.putString(LoginActivity.this, "LoginName", userInfo.getLoginName());
                Pref.putString(LoginActivity.this, "MEMBERID", MemberID);
                Pref.putString(LoginActivity.this, "LOGIN_TOKEN", userInfo.getToken());//保存token
                Pref.putString(LoginActivity.this, "PHONE", userInfo.getMobile());//保存电话号
                Pref.putString(LoginActivity.this, "MOBILECTRYCODE", userInfo.getMobileCountryCode());//保存电话国家号码

                // The merchant type is stored as an int here. onloginSinaAndWechat stores the same
                // Pref key as a string.
                Pref.putInt(LoginActivity.this, "MerchantType", userInfo.getMerchantType());//商家类型
                Pref.putString(LoginActivity.this, "USERTYPE", userInfo.getUserType());//保存是否是商家(2代表商家)
                Pref.putString(LoginActivity.this, "USER_SLOGAN", userInfo.getSlogan());//商家签名
                Pref.putString(LoginActivity.this, "memberFlag", userInfo.getMemberFlag());
                Pref.putString(LoginActivity.this, "USER_NAME", userInfo.getMemberNickName());
                Pref.putString(LoginActivity.this, "myStateL", "");
                Pref.putString(LoginActivity.this, "MemberImgURL", userInfo.getAvatarPic());

                Pref.putString(LoginActivity.this, "ifMulitAccount", userInfo.isIfMulitAccount() + "");

                // These values are what later steps read: loginJump reads merchantType and
                // addTPushToken reads memberID. Both must be written before addPushToken and
                // loginJump run.
                SPStaticUtils.put("memberID",userInfo.getMemberID());
                SPStaticUtils.put("memberNickName",userInfo.getMemberNickName());
                SPStaticUtils.put("merchantType",userInfo.getMerchantType());
                SPStaticUtils.put("deliverStatusCode",userInfo.getDeliverStatusCode());
                SPStaticUtils.put("loginmoblie",userInfo.getMobile());

                toast( "登录成功");
                CommonUtil.addEmployeeBehavior(LoginActivity.this,
                        EmployeeOperationTypeEnum.TWO.getOperationType(), "");

                // Starts the background push-token upload before leaving the screen. It needs
                // memberID, which was written just above.
                addPushToken();
                loginJump();

            } else if ("1".equals(userInfo.getResultCode())) {
                toast( "用户名密码不正确");
            } else if ("2".equals(userInfo.getResultCode())) {
                toast( "用户名不存在");
            } else if ("3".equals(userInfo.getResultCode())) {
                toast(userInfo.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataError(Throwable e) {

        // dlg is checked first, so a presenter error during a third-party login shows a generic
        // network message. Otherwise loginDialog is closed and the exception message is shown.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            ToastUtil.showShort(LoginActivity.this, "网络错误");
        } else if (loginDialog != null) {
            loginDialog.dismiss();
            ToastUtil.showShort(LoginActivity.this, e.getMessage());
        } else {
            ToastUtil.showShort(LoginActivity.this, e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t) {

        // Only closes the dialog. No message is shown for this failure.
        loginDialog.dismiss();
    }

    @Override
    public void onError(String msg) {
        loginDialog.dismiss();
        ToastUtil.showShort(LoginActivity.this, msg);
    }

    /**
     * 是否绑定手机号码  type==1未绑定
     */
    public void jumpActivity(int num) {
        // 1 sends a third-party user without a mobile to BindingPhoneActivity with registerFlag
        // "1". 2 marks the session as logged in and goes to the main screen. Any other value does
        // nothing.
        if (num == 1) {
            Intent intent = new Intent();
            intent.putExtra("isBindOrUpdateThree", true);
            intent.putExtra("registerFlag", "1");//注册标志为微博或微信
            intent.putExtra("type","1");
            intent.setClass(LoginActivity.this, BindingPhoneActivity.class);
            startActivity(intent);
        } else if (num == 2) {
            Pref.putString(LoginActivity.this, "ISLOGIN", "YES");
            loginJump();
        }
    }

    public void loginJump() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // The user type comes from the merchantType stored in SPStaticUtils by whichever login
        // path ran. finish() below removes the login screen from the back stack.
        intent.putExtra("usertype", SPStaticUtils.getInt("merchantType"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onSmstouserSuccess(String info) {

    }

    @Override
    public void onRegisterSuccess(String item) {

    }

    @Override
    public void checkIsBuyerSuccess(String info) {

    }

    @Override
    public void checkIsBuyerError(String msg) {

    }

    @Override
    public void onloginSinaAndWechat(String str) {
        try {
            // An empty reply goes to errorLogin. A null reply throws here and is only printed.
            if (str.length() > 0) {
                UserModel usermodel = JSON.parseObject(str, UserModel.class);
                // Status "0" is a known account. "2" goes to binding with the built profile. "9"
                // and "3" show messages. Anything else calls errorLogin.
                if ("0".equals(usermodel.getStatus())) {
                    MemberID = usermodel.getMemberID();
                    Pref.putString(LoginActivity.this, "MEMBERID", MemberID);
                    Pref.putString(LoginActivity.this, "USERTYPE", usermodel.getUserType());//保存是否是商家(2代表商家)
                    Pref.putString(LoginActivity.this, "USER_NAME", usermodel.getMemberName());
                    Pref.putString(LoginActivity.this, "memberFlag", usermodel.getMemberFlag());
                    Pref.putString(LoginActivity.this, "LOGIN_TOKEN", usermodel.getToken());//保存token
                    Pref.putString(LoginActivity.this, "myStateL", "");
                    Pref.putString(LoginActivity.this, "PHONE", usermodel.getMobile());//保存电话号
                    Pref.putString(LoginActivity.this, "MOBILECTRYCODE", usermodel.getMobileCountryCode());//保存电话国家代码
                    Pref.putString(LoginActivity.this, "MerchantType", usermodel.getMerchantType());//商家类型
                    SPStaticUtils.put("memberID", MemberID);
                    // NumberUtils.toInt returns 0 when the string is null or not a number, so
                    // merchantType is 0 in those cases.
                    SPStaticUtils.put("merchantType", NumberUtils.toInt(usermodel.getMerchantType()));
                    Pref.putString(LoginActivity.this, "MemberImgURL", usermodel.getAvatarPic());
                    Pref.putString(LoginActivity.this, "USER_SLOGAN", usermodel.getSlogan());

                    Pref.putString(LoginActivity.this, "ifMulitAccount", usermodel.isIfMulitAccount()+ "");
                    Pref.putSBoolean(LoginActivity.this, "IsUpgradeToDistributor", usermodel.IsUpgradeToDistributor());

                    // The sales-price permission is stored only for user type "2".
                    if ("2".equals(usermodel.getUserType())) {
                        Pref.putString(LoginActivity.this, "isCanSetSalesPrice", usermodel.getIsCanSetSalesPrice());
                    }
                    // A blank or null mobile gives type 1, which leads to phone binding. A mobile
                    // gives type 2, which completes the login.
                    if (StringUtils.isBlank(usermodel.getMobile())) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    String meberId = Pref.getString(LoginActivity.this, "MEMBERID", null);
                    String name = Pref.getString(LoginActivity.this, "USER_NAME", null);
                    String headimgurl = Consts.getIMG_URL(LoginActivity.this) + Pref.getString(LoginActivity.this, "MemberImgURL", null);
                    jumpActivity(type);

                } else if ("2".equals(usermodel.getStatus())) {//如果是买家
                    MemberID = usermodel.getMemberID();
                    Pref.putString(LoginActivity.this, "MEMBERID", MemberID);
                    Pref.putString(LoginActivity.this, "loginBuyerSuccess", "1");
                    SPStaticUtils.put("memberID", MemberID);
                    Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
                    intent.putExtra("isBindOrUpdateThree", true);
                    intent.putExtra("registerFlag", "2");
                    intent.putExtra("type","1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", userInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("9".equals(usermodel.getStatus())) {
                    toast("您尚未注册，如需开通，请与您的商家联系！");
                } else if ("3".equals(usermodel.getStatus())) {
                    toast(usermodel.getResultMsg());
                } else {
                    errorLogin();
                }
            } else {
                errorLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录错误
     */
    private void errorLogin() {
        // dlg is dismissed without a null check, so this relies on a third-party login having
        // shown it.
        dlg.dismiss();
        ToastUtil.showShort(LoginActivity.this, "登录失败");
    }

    @Override
    public void onSuccessMessage(String message) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the authorization dialog when the screen comes back into view, which covers
        // returns from the social app where no ShareSDK callback dismissed it.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The outcome is reposted through UIHandler with arg1 1 (complete), arg2 the ShareSDK
        // action and obj the platform. handleMessage then does the UI and presenter work.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The dialog is closed here and again in handleMessage case 2. arg1 2 marks an error.
        dlg.dismiss();
        Log.d("debug_tag", "------------onError----------:"+t.getMessage());
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        // handleMessage reads the platform from obj
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // arg1 3 marks a cancel. handleMessage uses the platform name from obj to name the service
        // in the toast.
        dlg.dismiss();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message posted by the three callbacks carries the platform in obj, so name can be
        // read before switching on arg1.
        Platform platform = (Platform) msg.obj;
        String userId;
        String userName;
        String userGender;
        String userIcon;
        String name = platform.getName();
        switch (msg.arg1) {
            case 1: {
                PlatformDb db = platform.getDb();
                userGender = db.getUserGender();
                userIcon = db.getUserIcon();
                // 用户唯一标识
                userId = db.getUserId();
                userName = db.getUserName();

                // Maps the platform profile into the presenter request. A blank icon becomes "", a
                // blank name becomes a fixed placeholder, and a non-blank name has emoji stripped.
                userInfo = new UserInfoEntity();
                if (StringUtils.isNotBlank(userIcon)) {
                    userInfo.setImage_Url(userIcon);
                } else {
                    userInfo.setImage_Url("");
                }
                userInfo.setUserId(userId);
                if (StringUtils.isNotBlank(userName)) {
                    userName = StringUtil.filterEmoji(userName);
                    userInfo.setUserName(userName);

                } else {
                    userInfo.setUserName("没有用户名");
                }
                userInfo.setUserType(1);
                // The platform type is 3 for SinaWeibo and 2 for Wechat. Any other platform name
                // leaves it unset.
                if (StringUtils.equals("SinaWeibo", name)) {
                    userInfo.setPlatType(3);
                } else if (StringUtils.equals("Wechat", name)) {
                    userInfo.setPlatType(2);
                }

                // "m" maps to 0 and "f" to 1. Any other gender string leaves the field at its
                // default.
                if (StringUtils.equals("m", userGender)) {
                    userInfo.setUserGender(0);
                } else if (StringUtils.equals("f", userGender)) {
                    userInfo.setUserGender(1);
                }
                // Mobile, password and promotion id are sent empty. The app type is 1001 and the
                // device id is the one read in initViews.
                userInfo.setMobile("");
                userInfo.setPassword("");
                userInfo.setPromotionMemberID("");
                userInfo.setRegisterAppType(1001);
                userInfo.setDeviceID(deviceId);
                userLogPresenter.loginSinaAndWechat(userInfo);
                break;
            }
            case 2: {
                dlg.dismiss();
                ToastUtil.showShort(LoginActivity.this, "授权失败");
                break;
            }
            case 3: {
                dlg.dismiss();
                if (StringUtils.equals("SinaWeibo", name)) {
                    name = "新浪微博";
                } else if (StringUtils.equals("Wechat", name)) {
                    name = "微信";
                }
                ToastUtil.showShort(LoginActivity.this, "您取消了" + name + "登录");
                break;
            }
        }

        // Returning false lets UIHandler apply its own further handling of the message.
        return false;
    }

    public void sendVerificationCode(String mobile, String mobileCountryCode) {

        // The map exists only to compute the signature. It holds deviceID, appType and params in
        // insertion order, and the request then sends the same three values plus ts and sign.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // For mobile 123 and country code 86, params becomes
        // {"mobileCountryCode":"86","mobile":"123"}.
        String params = "{" +
                "\"mobileCountryCode\":" + "\"" + mobileCountryCode + "\"," +
                "\"mobile\":" + "\"" + mobile + "\"" +
                "}";
        Log.i("login_tag", "loginInfo===========" + params);
        map.put("deviceID", deviceId);
        map.put("appType", "1001");
        map.put("params", params);
        // 获取当前时间戳 毫秒
        String ts = CommonUtil.getTimestamp();
        // 调用签名算法
        String sign = CommonUtil.createIntnetSign(map, ts);
        String url = "https://api.example/" + "login/sendVerificationCode";
        // The SMS request is a GET with all values as query parameters. Network errors are only
        // logged, with no toast and no change to the countdown.
        OkHttpUtils.get().url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("deviceID", deviceId)
                .addParams("appType", "1001")
                .addParams("params", params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("debug_tag","=============发送短信验证码出现错误======="+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("debug_tag","========发送短信验证码成功=========:"+response);
                // Whether or not the result code is "0", the server's resultMsg is shown. An empty
                // response shows nothing.
                if(!TextUtils.isEmpty(response)){
                    ResponseModel model = GsonUtils.fromJson(response,ResponseModel.class);
                    if(model!=null&&"0".equals(model.getResultCode())){
                        //发送成功
                        ToastUtil.showShort(LoginActivity.this,model.getResultMsg());

                    }else if(model!=null){
                        ToastUtil.showShort(LoginActivity.this,model.getResultMsg());
                    }
                }
            }
        });
    }

    /**
     * The first argument goes into the "mobile" field. login() passes the phone as the first
     * argument and the password-field text as verificationCode.
     */
    public void loginByVerCode(final String memberID, final String verificationCode,final String mobileCountryCode) {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // For phone 123 and code 456 with country 86, params becomes
        // {"mobileCountryCode":"86","mobile":"123","verificationCode":"456"}.
        String params = "{" +
                "\"mobileCountryCode\":" + "\"" + mobileCountryCode + "\"," +
                "\"mobile\":" + "\"" + memberID + "\"," +
                "\"verificationCode\":" + "\"" + verificationCode + "\"" +
                "}";
        Log.i("login_tag", "loginInfo===========" + params);
        map.put("deviceID", deviceId);
        map.put("appType", "1001");
        map.put("params", params);
        // 获取当前时间戳 毫秒
        String ts = CommonUtil.getTimestamp();
        // 调用签名算法
        String sign = CommonUtil.createIntnetSign(map, ts);
        String url = "https://api.example/" + "login/loginByVerCode";
        // Signed the same way as sendVerificationCode, but sent as a POST.
        OkHttpUtils.post().url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("deviceID", deviceId)
                .addParams("appType", "1001")
                .addParams("params", params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("debug_tag","=========验证码登录失败========"+e.getMessage());
                // A network error closes loginDialog and shows a generic message.
                loginDialog.dismiss();
                ToastUtil.showShort(LoginActivity.this, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                if(!TextUtils.isEmpty(response)){
                    Log.d("debug_tag","=========验证码登录成功========");
                    // The dialog is closed only for a non-empty response. If parsing fails, the
                    // method returns after closing it and shows no message.
                    loginDialog.dismiss();
                    String info = String.valueOf(response);
                    Log.i("debug_tag", "info===========" + info);

                    UserNewModel userInfo = null;
                    try {
                        userInfo = JSON.parseObject(info, UserNewModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userInfo == null) {
                        return;
                    }
                    // Result-code handling and Pref writes mirror loadDataSuccess. This path does
                    // not store deliverStatusCode or loginmoblie in SPStaticUtils and does not
                    // start addPushToken.
                    if ("0".equals(userInfo.getResultCode())) {

                        MemberID = userInfo.getMemberID();
                        Pref.putString(LoginActivity.this, "ISLOGIN", "YES");
                        Pref.putString(LoginActivity.this, "LoginName", userInfo.getLoginName());
                        Pref.putString(LoginActivity.this, "MEMBERID", MemberID);
                        Pref.putString(LoginActivity.this, "LOGIN_TOKEN", userInfo.getToken());//保存token
                        Pref.putString(LoginActivity.this, "PHONE", userInfo.getMobile());//保存电话号
                        Pref.putString(LoginActivity.this, "MOBILECTRYCODE", userInfo.getMobileCountryCode());//保存电话国家号码

                        Pref.putInt(LoginActivity.this, "MerchantType", userInfo.getMerchantType());//商家类型
                        Pref.putString(LoginActivity.this, "USERTYPE", userInfo.getUserType());//保存是否是商家(2代表商家)
                        Pref.putString(LoginActivity.this, "USER_SLOGAN", userInfo.getSlogan());//商家签名
                        Pref.putString(LoginActivity.this, "memberFlag", userInfo.getMemberFlag());
                        Pref.putString(LoginActivity.this, "USER_NAME", userInfo.getMemberNickName());
                        Pref.putString(LoginActivity.this, "myStateL", "");
                        Pref.putString(LoginActivity.this, "MemberImgURL", userInfo.getAvatarPic());

                        Pref.putString(LoginActivity.this, "ifMulitAccount", userInfo.isIfMulitAccount() + "");

                        SPStaticUtils.put("memberID",userInfo.getMemberID());
                        SPStaticUtils.put("memberNickName",userInfo.getMemberNickName());
                        SPStaticUtils.put("merchantType",userInfo.getMerchantType());

                        toast("登录成功");
                        CommonUtil.addEmployeeBehavior(LoginActivity.this,
                                EmployeeOperationTypeEnum.TWO.getOperationType(), "");
                        loginJump();
                    } else if ("1".equals(userInfo.getResultCode())) {
                        toast("用户名密码不正确");
                    } else if ("2".equals(userInfo.getResultCode())) {
                        toast("用户名不存在");
                    } else if ("3".equals(userInfo.getResultCode())) {
                        toast(userInfo.getResultMsg());
                    }
                }

            }
        });
    }

    public void addPushToken(){
        // Polls SPStaticUtils for TpushToken every 300 ms on a new thread until it is non-empty.
        // The token is then uploaded once and the loop ends. An interrupt ends the thread without
        // uploading.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isDetection){
                    if(!TextUtils.isEmpty(SPStaticUtils.getString("TpushToken"))){
                        isDetection = false;
                        // deviceInfo is the SDK version name, manufacturer and model joined by
                        // commas, e.g. "9,maker,model".
                        StringBuffer deviceInfo = new StringBuffer();
                        deviceInfo.append(DeviceUtils.getSDKVersionName()).append(",")
                        .append(DeviceUtils.getManufacturer()).append(",")
                        .append(DeviceUtils.getModel());
                        String token = SPStaticUtils.getString("TpushToken");
                        addTPushToken(token,deviceInfo.toString()); // 推送到自己服务器
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    // 将推送token与设备信息上传到服务器
    public void addTPushToken(String token,String deviceInfo){
        // The signature covers memberID and params, in that order. ts and sign are added to the
        // request next to those two values.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // deviceType is always "2". Token and device info are placed in the JSON string as given.
        String params = "{"+
                "\"token\":"+"\""+token+"\","+
                "\"deviceType\":"+"\""+"2"+"\","+
                "\"deviceInfo\":"+"\""+deviceInfo+"\""+
                "}";
        Log.i("debug_tag", "loginInfo===========" + params);
        // memberID is read from SPStaticUtils, so this depends on a successful login having
        // written it first.
        map.put("memberID", SPStaticUtils.getString("memberID"));
        map.put("params", params);
        // 获取当前时间戳 毫秒
        String ts = CommonUtil.getTimestamp();
        // 调用签名算法
        String sign = CommonUtil.createIntnetSign(map, ts);

        String url = "https://api.example/"+ "login/addToken";
        // Sent as a signed POST. Both the error and the response are only logged.
        OkHttpUtils.post().url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("memberID", SPStaticUtils.getString("memberID"))
                .addParams("params", params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("debug_tag","=============添加腾讯云token出现错误======="+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("debug_tag","========添加腾讯云token成功=========:"+response);
                if(!TextUtils.isEmpty(response)){

                }
            }
        });

    }
}
