/*
 * Runs password recovery by phone inside the host pager. The country row opens
 * SelectCountryActivity, and onActivityResult stores the chosen dialing code and country kind.
 * getCode checks the number by that kind, makes a verification number on the device and passes it
 * with the number to the presenter's smstouser. Once onSmstouserSuccess reports the SMS sent, the
 * number is kept and a 60-second resend lock starts. register then compares the typed number and
 * code against the kept values before calling onGetFindPwd, whose reply arrives in
 * onSuccessMessage.
 */
package com.vellatix.daxing.xingxiansong.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.UserItemModel;
import com.vellatix.daxing.xingxiansong.model.UserModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login.UserLogPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.login.UserLogPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.login.UserLoginView;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.NumberHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 通过手机找回密码
 */
public class FindPwdByPhone extends Fragment implements View.OnClickListener, UserLoginView {
    private View view;
    private EditText mETPhone, mETCode, mETpwd01, mETpwd02;
    private TextView mTxtgetCode;
    private LinearLayout mLLSubmit;
    private UserLogPresenter mUserLogPresenter;
    private TimeCount time;
    private ProgressDialog dlg;
    /**
     * mRegNum is set only after a send succeeds. mCodeNum is set in getCode before the request
     * goes out, so it holds the last generated value whatever the reply is.
     */
    private String mRegNum;//当前手机
    private String mCodeNum;//当前手机接到验证码
    private String err2 = "请输入正确手机号！";

    private TextView mCountryCode;
    /**
     * These defaults match a "86" selection and stay in force until onActivityResult replaces
     * them.
     */
    private String countryType = "1";
    private String scode = "86";
    private String mCcode = "1";
    /**
     * Passed to startActivityForResult for the country picker and checked again in
     * onActivityResult.
     */
    private final int REQ_CODE = 10010;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.find_pwd_byphone, null);
        initView();
        initEvent();
        return view;
    }

    private void initView() {
        mUserLogPresenter = new UserLogPresenterImp(this);
        // 60 000 ms in total, ticking every 1 000 ms, gives the 60-second resend lock.
        time = new TimeCount(60000, 1000);
        mETPhone = (EditText) view.findViewById(R.id.ET_phone);
        mETCode = (EditText) view.findViewById(R.id.ET_code);
        mETpwd01 = (EditText) view.findViewById(R.id.ET_newPwd01);
        mETpwd02 = (EditText) view.findViewById(R.id.ET_newPwd02);
        mTxtgetCode = (TextView) view.findViewById(R.id.Txt_getCode);
        mLLSubmit = (LinearLayout) view.findViewById(R.id.LL_submit);
        mCountryCode = (TextView) view.findViewById(R.id.country_code);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the timer callbacks from touching the text view after this fragment's
        // views are gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    private void initEvent() {
        mTxtgetCode.setOnClickListener(this);
        mLLSubmit.setOnClickListener(this);
        mCountryCode.setOnClickListener(this);
    }


    /**
     * The number's rule depends on mCcode from the picker: "1" defers to StringUtil.isMobile, "2"
     * needs exactly 10 characters, and any other value needs at least 7. So "12345678" passes the
     * last rule but not the 10-character one.
     */
    private void getCode() {
        String phone = mETPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showShort(getActivity(), "请输入手机号码");
            return;
        } else {
            if ("1".equals(mCcode)) {
                if (!StringUtil.isMobile(phone)) {
                    ToastUtil.showShort(getActivity(), R.string.phoneInError1);
                    return;
                }
            } else if ("2".equals(mCcode)) {
                if (!(phone.length() == 10)) {
                    ToastUtil.showShort(getActivity(), R.string.phoneInError1);
                    return;
                }
            } else {
                if (!(phone.length() >= 7)) {
                    ToastUtil.showShort(getActivity(), R.string.phoneInError1);
                    return;
                }
            }
        }
        // The code is created here and sent with the SMS request, and register compares the typed
        // code against this stored value.
        mCodeNum = String.valueOf(NumberHelper.ranDomNum());

        mUserLogPresenter.smstouser(scode, phone, countryType, mCodeNum);
    }


    @Override
    public void onFailure(Throwable error) {
        // dlg is still null if no submit has happened, as when only the SMS request has run.
        if (dlg != null) {
            dlg.dismiss();
        }
        ToastUtil.showShort(getActivity(), "网络出错");
    }

    @Override
    public void checkIsBuyerSuccess(String result) {

    }

    @Override
    public void checkIsBuyerError(String error) {

    }

    @Override
    public void onSuccessMessage(String result) {
        dlg.dismiss();
        try {
            UserItemModel model = JSON.parseObject(result, UserItemModel.class);
            // "0" closes the host activity and "2" means no such account. Exceptions are only
            // logged with no toast, unlike in the email fragment.
            if ("0".equals(model.getStatus())) {
                ToastUtil.showShort(getActivity(), "修改成功");
                getActivity().finish();
            } else if ("2".equals(model.getStatus())) {
                ToastUtil.showShort(getActivity(), "抱歉，账号不存在，请注册！");
            } else {
                ToastUtil.showShort(getActivity(), "修改失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSmstouserSuccess(String result) {
        try {
            UserModel model = JSON.parseObject(result, UserModel.class);
            // This reply is read as UserModel by resultCode, not by status. On "0" the trimmed
            // number is kept for register's match check, and the button stays disabled until
            // TimeCount.onFinish.
            if ("0".equals(model.getResultCode())) {
                ToastUtil.showShort(getActivity(), "短信已发送呦!");
                mRegNum = mETPhone.getText().toString().trim();

                mTxtgetCode.setEnabled(false);
                time.start();
            } else {
                ToastUtil.showShort(getActivity(), "抱歉，短信发送失败!请重试！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataSuccess(Object model) {

    }

    @Override
    public void loadDataError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onRegisterSuccess(String result) {

    }

    @Override
    public void onloginSinaAndWechat(String result) {

    }

    /**
     * The same countdown as the email fragment: 12 800 ms left shows 12 seconds, and onFinish
     * restores the retry text and enables the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTxtgetCode.setText("重新获取");
            mTxtgetCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String mTime = "剩余（" + millisUntilFinished / 1000 + "秒）";
            mTxtgetCode.setText(mTime);
        }
    }

    /*提交找回密码*/
    private void register() {
        String phone = mETPhone.getText().toString().trim();
        String code = mETCode.getText().toString().trim();
        String pwd01 = mETpwd01.getText().toString().trim();
        String pwd02 = mETpwd02.getText().toString().trim();

        if (mRegNum == null || "".equals(mRegNum)) {
            ToastUtil.showShort(getActivity(), "请先获取验证码!");
            return;
        }
        // The typed number must equal the one the code was sent to, so changing the number after
        // sending requires a new code.
        if (phone == null || !mRegNum.equals(phone)) {
            ToastUtil.showShort(getActivity(), "您的手机号码与获取验证码手机不符，请重新输入!");
            return;
        }
        if (mCodeNum != null && code != null && mCodeNum.equals(code)) {
            // Passwords are trimmed before the 6 to 18 length check, so "abc12" is rejected while
            // "abc123" passes.
            if (pwd01 == null || pwd01.equals("") || (pwd01.length() < 6 || pwd01.length() > 18)) {
                ToastUtil.showShort(getActivity(), "请输入6-18位新密码！");
                return;
            }
            if (pwd02 == null || pwd02.equals("") || (pwd02.length() < 6 || pwd02.length() > 18)) {
                ToastUtil.showShort(getActivity(), "请输入6-18位确认密码！");
                return;
            }
            if (!pwd01.equals(pwd02)) {
                ToastUtil.showShort(getActivity(), "新密码与确认密码不一致");
                return;
            }

            dlg = ProgressDialog.show(getActivity(), "", "请稍等");
            // The phone goes in the first slot and the email slot stays empty, the reverse of the
            // email fragment's call.
            mUserLogPresenter.onGetFindPwd(phone, "", pwd01, pwd02);
        } else {
            ToastUtil.showShort(getActivity(), "验证码不正确，请重新输入！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current dialing code and country kind as they were.
        if (Activity.RESULT_OK != resultCode) return;

        if (requestCode == REQ_CODE) {
            scode = data.getStringExtra("scode");
            mCcode = data.getStringExtra("ccode");
            // Only "86" maps to countryType "1", and any other code becomes "2". The label drops a
            // leading "00", so "0044" shows "+44" and "86" shows "+86".
            if ("86".equals(scode)) {
                countryType = "1";
            } else {
                countryType = "2";
            }
            mCountryCode.setText("+" + scode.replaceFirst("^00", ""));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL_submit://提交
                register();
                break;
            case R.id.Txt_getCode://获取验证
                getCode();
                break;
            case R.id.country_code:
                // The picker's answer returns through onActivityResult with REQ_CODE.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCountryActivity.class);
                startActivityForResult(intent, REQ_CODE);
                break;
        }
    }
}
