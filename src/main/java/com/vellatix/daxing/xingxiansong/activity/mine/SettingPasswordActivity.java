/*
 * One screen that sets or changes either the login password or the payment password, chosen by the
 * "type" intent extra. On start it asks the presenter whether that password already exists. The
 * matching callback sets isHasPwd, the title and whether the old-password row is shown, and for
 * payment whether the forgot-password button is shown. submit checks the fields and sends them
 * through the presenter. A successful login-password change clears the stored session and returns
 * to login, and a successful payment-password change returns RESULT_OK to the caller.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.SettingPasswordPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.SettingPasswordView;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/**
 * Acts as the presenter's view: the presenter answers each request through one success and one
 * error callback on this class.
 */
public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener,SettingPasswordView {

    private EditText oldpwd,newpwd01, newpwd02;
    private LinearLayout mLinGoBack,LL_oldPwd;
    private TextView mTitle;
    private Button forget_pay_password;
    private Button btn_save;
    private SettingPasswordPresenterImp presenterImp;

    /**
     * "login" selects the login-password flow; any other value, including a missing extra, selects
     * the payment-password flow.
     */
    private String type;
    /**
     * Stays false until an existence check succeeds with a nonzero status; while false, submit
     * neither reads nor requires the old password.
     */
    private boolean isHasPwd = false; // 是否已经设置过密码


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout)findViewById(R.id.menu_bar_back);
        mTitle = (TextView)findViewById(R.id.title_name);
        LL_oldPwd = (LinearLayout) findViewById(R.id.LL_oldPwd);
        btn_save= (Button) findViewById(R.id.password_bottom);
        forget_pay_password = (Button) findViewById(R.id.forget_pay_password);
        oldpwd=(EditText) findViewById(R.id.ET_oldPwd);
        newpwd01=(EditText) findViewById(R.id.ET_newPwd01);
        newpwd02=(EditText) findViewById(R.id.ET_newPwd02);

    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        forget_pay_password.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new SettingPasswordPresenterImp(this);
        // The constant comes first so that a null type falls through to the payment check instead
        // of throwing.
        if ("login".equals(type)) {
            presenterImp.checklsHasLoginPassword(memberId);
        } else {
            presenterImp.checklsHasPayPassword(memberId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_password_layout;
    }

    @Override
    public void onIsHasLoginSuccess(String response) {
        // A status of "0" means no password is set. Any other value, including null, is treated as
        // an existing password. A parse failure or null model is caught, leaving the default state
        // with isHasPwd false.
        try {
            ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
            String status = responseModel.getStatus();
            if ("0".equals(status)) {// 没设置过密码
                isHasPwd = false;
                mTitle.setText("设置登录密码");
                LL_oldPwd.setVisibility(View.GONE);
            } else {
                isHasPwd = true;
                mTitle.setText("修改登录密码");
                LL_oldPwd.setVisibility(View.VISIBLE);
                // Records the existing login password in preferences. The "0" branch does not
                // write false here, so a stored true survives.
                Pref.putSBoolean(this,"lsHasPassword",true);
            }
        } catch (Exception e) {
        //  服务器故障
        }

    }

    @Override
    public void onIsHasPaySuccess(String response) {
        // Same decision as the login check, but it also toggles the forgot-pay-password button and
        // writes nothing to preferences.
        try {
            ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
            String status = responseModel.getStatus();//0:没有设置支付密码   1:已设置支付密码
            if ("0".equals(status)) {// 没设置过密码
                isHasPwd = false;
                LL_oldPwd.setVisibility(View.GONE);
                mTitle.setText("设置支付密码");
                forget_pay_password.setVisibility(View.GONE);
            } else {
                isHasPwd = true;
                LL_oldPwd.setVisibility(View.VISIBLE);
                mTitle.setText("修改支付密码");
                forget_pay_password.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
//           服务器故障
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.menu_bar_back://返回
                finish();
                break;
            case R.id.forget_pay_password://忘记支付密码
                Intent intent= new Intent();
                intent.setClass(SettingPasswordActivity.this, FindPaymentPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.password_bottom://完成
                submit();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: old password (only when one
     * exists), new password non-empty, at least 6 and at most 18 characters, confirmation
     * non-empty, then equal. For example, a 5-character password stops at the length check, while
     * 6 or 18 characters pass.
     */
    private void submit() {
        // validate
        String newPwd = newpwd01.getText().toString();
        String reNewPwd = newpwd02.getText().toString();
        // Sent as an empty string when no password exists yet, because the old-password row is
        // hidden in that case.
        String nowPwd = "";
      if (isHasPwd) {
           nowPwd = oldpwd.getText().toString();//旧密码
            if (TextUtils.isEmpty(nowPwd)) {
                ToastUtil.showShort(this,R.string.nowPasswordError);
                return;
            }
        }


        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShort(this,R.string.newPasswordError);
            return;
        }
        if (newPwd.length()<6) {
            ToastUtil.showShort(this,R.string.passwordError);
            return;
        }
        if (newPwd.length()>18) {
            ToastUtil.showShort(this,R.string.passwordErrorM);
            return;
        }
        if (TextUtils.isEmpty(reNewPwd)) {
            ToastUtil.showShort(this,R.string.okPasswordError);
            return;
        }
        if (!newPwd.equals(reNewPwd)) {
            ToastUtil.showShort(this,R.string.equalsNewPasswordError);
            return;
        }

        // 修改登录密码
        if ("login".equals(type)){
            // reNewPwd is passed as the new password; at this point it is equal to newPwd.
            presenterImp.setLoginPassword(memberId,nowPwd,reNewPwd);
        }else {
            // 修改支付密码
            presenterImp.setPayPassword(memberId,nowPwd,reNewPwd);
        }
    }

    /**
     * Status "0" leads to a toast and logout, "1" reports a wrong old password, and "2" reports
     * failure. Any other status shows nothing, and a parse exception goes to onsetLoginError.
     */
    @Override
    public void onsetLoginSuccess(String response) {
        try {
            ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
            String status = responseModel.getStatus();//1:原密码错误   2:修改密码失败
            if ("0".equals(status)) {// 修改成功
                ToastUtil.showShort(this,"修改成功,请重新登陆");
                logOut();
            } else if ("1".equals(status)) {
                ToastUtil.showShort(this,"原密码输入错误");
            } else if ("2".equals(status)){
                ToastUtil.showShort(this,"修改失败");
            }
        } catch (Exception e) {
            onsetLoginError(response);
        }


    }

    /**
     * Same session reset as the settings screen's logout: the stored keys are blanked, the login
     * screen is started, and the main screen and this one are closed. Any exception skips the
     * remaining steps without a message.
     */
    private void logOut() {
        try {
            // 将缓存的个人信息标志清空
            Pref.putString(SettingPasswordActivity.this, "aliyunLoseTime", "");
            Pref.putString(SettingPasswordActivity.this, "aliyunToken", "");
            Pref.putSBoolean(SettingPasswordActivity.this, "lsHasPassword", false);
            Pref.putString(SettingPasswordActivity.this, "MEMBERID", "");
            Pref.putString(SettingPasswordActivity.this, "PHONE", "");
            Pref.putString(SettingPasswordActivity.this, "MOBILECTRYCODE", "");
            Pref.putString(SettingPasswordActivity.this, "USERTYPE", "");
            Pref.putString(SettingPasswordActivity.this, "rongyunToken", "");
            Pref.putString(SettingPasswordActivity.this, "buyerState", "");
            Pref.putString(SettingPasswordActivity.this, "loginBuyerSuccess", "");
            Pref.putString(SettingPasswordActivity.this, "MemberImgURL", "");
            Pref.putString(SettingPasswordActivity.this, "rongyunToken", "");
            Pref.putString(SettingPasswordActivity.this, "PAY_PASSWORD", "");
            Pref.putString(SettingPasswordActivity.this, "EMAIL","");
            Pref.putString(SettingPasswordActivity.this, "ISLOGIN","NO");
            Pref.putString(SettingPasswordActivity.this, "LoginName","");
            Pref.putString(SettingPasswordActivity.this, "MerchantType","");
            Pref.putString(SettingPasswordActivity.this, "supplierSlogan","");
            Pref.putString(SettingPasswordActivity.this, "supplierAvatarPic","");

            Pref.putString(SettingPasswordActivity.this, "USER_SLOGAN","");
            Pref.putString(SettingPasswordActivity.this, "USER_NAME","");
            Pref.putString(SettingPasswordActivity.this, "myStateL","");
            Pref.putSBoolean(SettingPasswordActivity.this, "IsUpgradeToDistributor",false);
            Pref.putString(SettingPasswordActivity.this, "isCanSetSalesPrice", "false");
            Pref.putString(SettingPasswordActivity.this, "MemberGradeCode", "");
            Pref.putString(SettingPasswordActivity.this, "isIfSpecialSupplyMember", "");
            Pref.putString(SettingPasswordActivity.this, "supplierID", "");
            Pref.putString(SettingPasswordActivity.this, "addSupplierPassFalg", null);
            Pref.putString(SettingPasswordActivity.this, "ifEditBuyer", "");
            Pref.putString(SettingPasswordActivity.this, "ifCanPayLeaguer", "");
            Pref.putString(SettingPasswordActivity.this, "memberFlag", "");
            Pref.putString(SettingPasswordActivity.this, "supplierName", "");
            Pref.putString(SettingPasswordActivity.this, "ifMulitAccount", "");
            Pref.putString(SettingPasswordActivity.this, "listActivityLinkUrlModel", "");
            Pref.putString(SettingPasswordActivity.this, "switchAccount", "");
            Pref.putString(SettingPasswordActivity.this, "ISCHECKBOXWITHDRAW", "");
            Pref.putString(SettingPasswordActivity.this, "LOGIN_TOKEN", "");
            SPStaticUtils.remove("memberID");
            SPStaticUtils.remove("memberNickName");

            Intent intent = new Intent();
            intent.setClass(SettingPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
            MainActivity.finishMain();
            SettingPasswordActivity.this.finish();
        } catch (Exception e1) {
        }
    }

    /**
     * On status "0" a non-empty PAY_PASSWORD marker is stored and RESULT_OK is returned with the
     * extra flag set to false. Any other status shows a failure toast and keeps the screen open.
     */
    @Override
    public void onsetPaySuccess(String response) {
        try {
            ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
            String status = responseModel.getStatus();//0:设置支付密码成功
            if ("0".equals(status)) {
                Pref.putString(this, "PAY_PASSWORD","PAY_PASSWORD");
                ToastUtil.showShort(this,"设置成功！");
                Intent intent = new Intent();
                intent.putExtra("flag",false);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                ToastUtil.showShort(this,"设置失败");
            }
        } catch (Exception e) {
            onsetPayError(response);
        }


    }

    /**
     * Also reached from onsetLoginSuccess when the response cannot be parsed.
     */
    @Override
    public void onsetLoginError(String response) {
        ToastUtil.showShort(this,"设置失败");
    }

    /**
     * Also reached from onsetPaySuccess when the response cannot be parsed.
     */
    @Override
    public void onsetPayError(String response) {
        ToastUtil.showShort(this,"设置失败");
    }

    /**
     * A failed existence check leaves isHasPwd false, so submit will not ask for the old password.
     */
    @Override
    public void onIsHasLoginError(String response) {
        ToastUtil.showShort(this,"网络错误");
    }

    @Override
    public void onIsHasPayError(String response) {
        ToastUtil.showShort(this,"网络错误");
    }
}
