/*
 * Lets a member reset the pay password after proving access to the bound phone. sendCode makes a
 * four-digit code, asks the server through the presenter to text it, and holds it as pendingCode.
 * onGetSuccess then promotes it to sentCode and starts a 60-second countdown on the get-code view.
 * submit compares the typed code with sentCode, checks the new password and sends it through the
 * presenter. onFindSuccess records that a pay password exists and closes the screen. Each request
 * shows a loading dialog that its result callbacks dismiss.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.FindPaymentPasswordPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.FindPaymentPasswordView;
import com.vellatix.daxing.xingxiansong.utils.CountDownTimerUtils;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * 忘记支付密码: a code is texted to the member's bound phone; with the right code the member sets
 * a new pay password (RetrieveTrancationPwd).
 */
public class FindPaymentPasswordActivity extends BaseActivity implements View.OnClickListener, FindPaymentPasswordView {

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private TextView mTxtPhone;
    private EditText mEtCode;
    private TextView mTxtGetCode;
    private EditText mEtNewPwd;
    private EditText mEtNewPwd2;
    private Button mBtnSubmit;

    private FindPaymentPasswordPresenterImp presenterImp;
    private Dialog loading;
    private CountDownTimer countDownTimer;

    /**
     * Read from preferences in initData. It is empty when no phone is bound, and sendCode then
     * refuses to send.
     */
    private String phone;
    private String countryCode;
    /** The code texted to the phone; null until a text has gone out. */
    private String sentCode;
    /** The code of the text being sent; becomes sentCode once the server confirms it went out. */
    private String pendingCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_payment_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mTxtPhone = (TextView) findViewById(R.id.find_pay_pwd_phone);
        mEtCode = (EditText) findViewById(R.id.find_pay_pwd_code);
        mTxtGetCode = (TextView) findViewById(R.id.find_pay_pwd_get_code);
        mEtNewPwd = (EditText) findViewById(R.id.find_pay_pwd_new);
        mEtNewPwd2 = (EditText) findViewById(R.id.find_pay_pwd_new2);
        mBtnSubmit = (Button) findViewById(R.id.find_pay_pwd_submit);
    }

    @Override
    protected void initData() {
        mTitle.setText("找回支付密码");
        phone = Pref.getString(this, "PHONE", "");
        countryCode = Pref.getString(this, "MOBILECTRYCODE", "86");
        // The default passed to Pref.getString covers only a missing key; this check also replaces
        // a stored empty value with "86".
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
        mTxtPhone.setText(maskPhone(phone));
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mTxtGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new FindPaymentPasswordPresenterImp(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the back view, the get-code view and the submit button arrive here through
        // initListener.
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.find_pay_pwd_get_code:
                sendCode();
                break;
            case R.id.find_pay_pwd_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "您尚未绑定手机号!");
            return;
        }
        // nextInt(9000) yields 0 to 8999, so the code always has four digits from 1000 to 9999: 0
        // gives "1000" and 8999 gives "9999".
        String code = String.valueOf(1000 + new SecureRandom().nextInt(9000));
        JSONObject condition = new JSONObject();
        try {
            condition.put("smsType", "1");
            // The country code is put in front of the number, e.g. "86" plus the phone.
            // countryType is "1" for 86 and "2" for any other code.
            condition.put("mobile", countryCode + phone);
            condition.put("countryType", "86".equals(countryCode) ? "1" : "2");
            condition.put("contents", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Held aside until the server confirms the text went out. A failed send leaves sentCode
        // unchanged, so a code confirmed earlier still matches.
        pendingCode = code;
        // Disabled to stop a second request while one is running; the error paths in onGetSuccess
        // and onGetError enable it again.
        mTxtGetCode.setEnabled(false);
        loading = DailogUtil.showLoadingDialog(this);
        presenterImp.getCode(condition.toString());
    }

    private void submit() {
        String code = mEtCode.getText().toString().trim();
        String pwd = mEtNewPwd.getText().toString();
        String pwd2 = mEtNewPwd2.getText().toString();
        // sentCode is null until at least one text has been confirmed.
        if (sentCode == null) {
            ToastUtil.showShort(this, "请先获取验证码!");
            return;
        }
        // The typed code is trimmed before the comparison, but the passwords are not trimmed, so
        // their spaces count toward the length and the match.
        if (!sentCode.equals(code)) {
            ToastUtil.showShort(this, "验证码不正确，请重新输入！");
            return;
        }
        // Lengths from 6 to 18 inclusive pass: 5 characters are rejected and 18 are accepted.
        if (pwd.length() < 6 || pwd.length() > 18) {
            ToastUtil.showShort(this, "请输入6-18位新密码！");
            return;
        }
        if (!pwd.equals(pwd2)) {
            ToastUtil.showShort(this, "新密码与确认密码不一致");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("MemberID", memberId);
            params.put("Phone", phone);
            params.put("Password", pwd);
            // AppType is sent as a JSON number, not a string.
            params.put("AppType", 1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = DailogUtil.showLoadingDialog(this);
        presenterImp.findPaymentPwd(params.toString());
    }

    @Override
    public void onGetSuccess(ResponseModel message) {
        dismissLoading();
        // A response counts as sent when either resultCode or status is "0".
        if (message != null && ("0".equals(message.getResultCode()) || "0".equals(message.getStatus()))) {
            sentCode = pendingCode;
            ToastUtil.showShort(this, "短信已发送呦!");
            startCountDown();
        } else {
            mTxtGetCode.setEnabled(true);
            ToastUtil.showShort(this, "抱歉，短信发送失败!请重试！");
        }
    }

    @Override
    public void onGetError(String message) {
        dismissLoading();
        mTxtGetCode.setEnabled(true);
        ToastUtil.showShort(this, "网络错误");
    }

    @Override
    public void onFindSuccess(ResponseModel message) {
        dismissLoading();
        // Only status "0" counts here, unlike in onGetSuccess, which also accepts resultCode.
        if (message != null && "0".equals(message.getStatus())) {
            // A pay password exists now (the same marker SettingPasswordActivity writes).
            Pref.putString(this, "PAY_PASSWORD", "PAY_PASSWORD");
            ToastUtil.showShort(this, "支付密码已重置");
            finish();
        } else {
            // Shows the server's error message when there is one, otherwise a generic text.
            String error = message == null ? null : message.getErrorMsg();
            ToastUtil.showShort(this, TextUtils.isEmpty(error) ? "设置失败" : error);
        }
    }

    @Override
    public void onFindError(String message) {
        dismissLoading();
        ToastUtil.showShort(this, "网络错误");
    }

    private void startCountDown() {
        // Cancelling the old timer keeps two countdowns from driving the same view after a
        // repeated send.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60000 ms in all and ticks every 1000 ms.
        countDownTimer = new CountDownTimerUtils(mTxtGetCode, 60000, 1000, this);
        countDownTimer.start();
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * 13812345678 -> 138****5678; short numbers are shown as they are.
     */
    static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // With fewer than 7 characters the first three and last four would overlap, so "123456" is
        // shown unchanged while "1234567" becomes "123****4567".
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so that no tick reaches the view once the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
