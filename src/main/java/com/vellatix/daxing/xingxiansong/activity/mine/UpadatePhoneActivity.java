/*
 * Changes the signed-in member's phone number in three steps through one presenter. checkPhone
 * validates the new number and asks checkMobile whether it is free. onCheckSuccess then generates
 * a four-digit code and asks getCode to text it. onGetSuccess records the number and code actually
 * sent and starts the resend countdown. submit compares the typed number and code with those
 * recorded values before calling changeMobile, and onChangeSuccess stores the new number and
 * country code in Pref. mTxtGetCode stays disabled from the check until a failure re-enables it or
 * the countdown takes over.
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
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.UpadatePhonePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.UpadatePhoneView;
import com.vellatix.daxing.xingxiansong.utils.CountDownTimerUtils;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * 修改手机号: the new number must not belong to another account (CheckMobileIsAvailable); a code
 * is texted to it, and with the right code the member's number is changed (ChangeMobile) and
 * stored as the member's phone.
 */
public class UpadatePhoneActivity extends BaseActivity implements View.OnClickListener, UpadatePhoneView {

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private TextView mTxtOldPhone;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTxtGetCode;
    private Button mBtnSubmit;

    private UpadatePhonePresenterImp presenterImp;
    private Dialog loading;
    private CountDownTimer countDownTimer;

    /**
     * Read from Pref in initData with "86" as the default; it decides both the accepted phone
     * format and the prefix of the texted number.
     */
    private String countryCode;
    /** Number being checked or texted. */
    private String pendingPhone;
    /**
     * The code generated for the pending text; it is copied to sentCode only once sending
     * succeeds.
     */
    private String pendingCode;
    /** Number and code of the text that went out; null until one did. */
    private String sentPhone;
    private String sentCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upadate_phone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mTxtOldPhone = (TextView) findViewById(R.id.update_phone_old);
        mEtPhone = (EditText) findViewById(R.id.update_phone_new);
        mEtCode = (EditText) findViewById(R.id.update_phone_code);
        mTxtGetCode = (TextView) findViewById(R.id.update_phone_get_code);
        mBtnSubmit = (Button) findViewById(R.id.update_phone_submit);
    }

    @Override
    protected void initData() {
        mTitle.setText("修改手机号");
        countryCode = Pref.getString(this, "MOBILECTRYCODE", "86");
        // A stored but empty value also falls back to "86", so countryCode is never blank.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
        String phone = Pref.getString(this, "PHONE", "");
        mTxtOldPhone.setText("当前手机号：" + FindPaymentPasswordActivity.maskPhone(phone));
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mTxtGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new UpadatePhonePresenterImp(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.update_phone_get_code:
                checkPhone();
                break;
            case R.id.update_phone_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private boolean isValidPhone(String phone) {
        if ("86".equals(countryCode)) {
            // For "86" a number must be 1 followed by exactly ten digits, eleven in all; any other
            // code accepts 7 to 15 digits.
            return phone.matches("1\\d{10}");
        }
        return phone.matches("\\d{7,15}");
    }

    private void checkPhone() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请输入新手机号码");
            return;
        }
        if (!isValidPhone(phone)) {
            ToastUtil.showShort(this, "请输入正确的手机号码");
            return;
        }
        // Compared with the stored number as typed, without the country code.
        if (phone.equals(Pref.getString(this, "PHONE", ""))) {
            ToastUtil.showShort(this, "新手机号与当前手机号相同");
            return;
        }
        pendingPhone = phone;
        // Disabled before the request so repeated taps cannot start a second check; each failure
        // path re-enables it.
        mTxtGetCode.setEnabled(false);
        loading = DailogUtil.showLoadingDialog(this);
        presenterImp.checkMobile(phone);
    }

    /**
     * Status "1": nobody uses the number yet, so the code is texted; "0": it is taken.
     */
    @Override
    public void onCheckSuccess(ResponseModel message) {
        if (message != null && "1".equals(message.getStatus())) {
            // nextInt(9000) gives 0 to 8999, so the code always falls between 1000 and 9999 and
            // has four digits.
            pendingCode = String.valueOf(1000 + new SecureRandom().nextInt(9000));
            JSONObject condition = new JSONObject();
            try {
                condition.put("smsType", "1");
                // The country code is prefixed without a separator, so "86" and an eleven-digit
                // number make thirteen characters.
                condition.put("mobile", countryCode + pendingPhone);
                // "1" for country code 86 and "2" for any other code.
                condition.put("countryType", "86".equals(countryCode) ? "1" : "2");
                condition.put("contents", pendingCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // loading stays open here; onGetSuccess or onGetError closes it.
            presenterImp.getCode(condition.toString());
        } else {
            dismissLoading();
            mTxtGetCode.setEnabled(true);
            // Status "0" means the number is taken; a null or any other status gets the generic
            // retry message.
            ToastUtil.showShort(this, message != null && "0".equals(message.getStatus())
                    ? "该手机号已注册，请更换其他号码" : "手机号校验失败，请重试");
        }
    }

    @Override
    public void onCheckError(String message) {
        dismissLoading();
        mTxtGetCode.setEnabled(true);
        ToastUtil.showShort(this, "网络错误");
    }

    @Override
    public void onGetSuccess(ResponseModel message) {
        dismissLoading();
        if (message != null && ("0".equals(message.getResultCode()) || "0".equals(message.getStatus()))) {
            // Only a successful send updates these, so a failed resend keeps the earlier number
            // and code valid.
            sentPhone = pendingPhone;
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

    private void submit() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Refused until a text has gone out, because sentCode stays null before then.
        if (sentCode == null) {
            ToastUtil.showShort(this, "请先获取验证码!");
            return;
        }
        // The field may have been edited after the text was sent; a number that differs from
        // sentPhone is refused.
        if (!phone.equals(sentPhone)) {
            ToastUtil.showShort(this, "您的手机号码与获取验证码手机不符，请重新输入!");
            return;
        }
        if (!sentCode.equals(code)) {
            ToastUtil.showShort(this, "验证码不正确，请重新输入！");
            return;
        }
        loading = DailogUtil.showLoadingDialog(this);
        // The model sends these as MemberID, Mobile and MobileCountryCode.
        presenterImp.changeMobile(memberId, phone, countryCode);
    }

    @Override
    public void onChangeSuccess(ResponseModel message) {
        dismissLoading();
        if (message != null && "0".equals(message.getStatus())) {
            // sentPhone equals the submitted number, as checked in submit.
            Pref.putString(this, "PHONE", sentPhone);
            Pref.putString(this, "MOBILECTRYCODE", countryCode);
            ToastUtil.showShort(this, "手机号修改成功");
            // RESULT_OK tells the caller that the number changed.
            setResult(RESULT_OK);
            finish();
        } else {
            String error = message == null ? null : message.getErrorMsg();
            ToastUtil.showShort(this, TextUtils.isEmpty(error) ? "修改失败" : error);
        }
    }

    @Override
    public void onChangeError(String message) {
        dismissLoading();
        ToastUtil.showShort(this, "网络错误");
    }

    private void startCountDown() {
        // Cancelling the previous timer leaves only one countdown driving mTxtGetCode.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60000 ms in steps of 1000 ms.
        countDownTimer = new CountDownTimerUtils(mTxtGetCode, 60000, 1000, this);
        countDownTimer.start();
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
