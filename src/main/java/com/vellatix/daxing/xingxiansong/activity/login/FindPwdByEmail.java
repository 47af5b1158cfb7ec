/*
 * Runs password recovery by email inside the host pager. Tapping the get-code text checks the
 * address with isEmail and asks the presenter to send a mail. The reply comes back through
 * onSmstouserSuccess, which keeps the returned code and address and starts a 60-second lock on the
 * button. register checks the typed address and code against those kept values and the two
 * passwords against each other, then shows a progress dialog and calls onGetFindPwd.
 * onSuccessMessage or onFailure then closes the dialog and reports the result.
 */
package com.vellatix.daxing.xingxiansong.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.ItemEmailModle;
import com.vellatix.daxing.xingxiansong.model.UserItemModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login.UserLogPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.login.UserLogPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.login.UserLoginView;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过邮箱找回密码
 */
public class FindPwdByEmail extends Fragment implements View.OnClickListener, UserLoginView {
    private View view;
    private EditText mETEmail, mETCode, mETpwd01, mETpwd02;
    private TextView mTxtgetCode;
    private LinearLayout mLLSubmit;
    private UserLogPresenter mUserLogPresenter;
    private TimeCount time;
    private ProgressDialog dlg;
    /**
     * Both stay null until a send succeeds, and register refuses to submit while mRegNum is empty.
     */
    private String mRegNum;//当前邮箱
    private String mCodeNum;//当前邮箱接到验证码



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.find_pwd_byemail, null);
        initView();
        initEvent();
        return view;
    }

    private void initView() {
        mUserLogPresenter = new UserLogPresenterImp(this);
        // 60 000 ms in total, ticking every 1 000 ms, gives the 60-second resend lock.
        time = new TimeCount(60000, 1000);
        mETEmail = (EditText) view.findViewById(R.id.ET_email);
        mETCode = (EditText) view.findViewById(R.id.ET_code);
        mETpwd01 = (EditText) view.findViewById(R.id.ET_newPwd01);
        mETpwd02 = (EditText) view.findViewById(R.id.ET_newPwd02);
        mTxtgetCode = (TextView) view.findViewById(R.id.Txt_getCode);
        mLLSubmit = (LinearLayout) view.findViewById(R.id.LL_submit);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from writing to the text view after this fragment's
        // views are gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    private void initEvent() {
        mTxtgetCode.setOnClickListener(this);
        mLLSubmit.setOnClickListener(this);
    }


    /**
     * onTick shows whole seconds left by integer division, so 45 300 ms left shows 45. onFinish
     * restores the retry text and re-enables the button.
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

    //判断Email地址是否合法
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    @Override
    public void checkIsBuyerSuccess(String result) {

    }

    @Override
    public void checkIsBuyerError(String error) {

    }

    @Override
    public void loadDataSuccess(Object model) {

    }

    @Override
    public void loadDataError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onFailure(Throwable error) {
        // dlg is still null if no submit has happened, for example when the send-code request
        // fails.
        if (dlg != null) {
            dlg.dismiss();
        }
        ToastUtil.showShort(getActivity(), "网络出错");
    }

    @Override
    public void onSuccessMessage(String result) {
        dlg.dismiss();
        try {
            UserItemModel model = JSON.parseObject(result, UserItemModel.class);
            // "0" closes the host activity and "2" means no such account. Other statuses, or any
            // exception while parsing or reading the reply, show the failure toast.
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
            ToastUtil.showShort(getActivity(), "修改失败");
        }
    }

    @Override
    public void onSmstouserSuccess(String result) {
        try {
            ItemEmailModle modle = JSON.parseObject(result, ItemEmailModle.class);
            // Status "1" is a send failure and any other non-"0" status is reported as an unknown
            // mailbox. Exceptions are only logged, and the button stays enabled.
            if ("0".equals(modle.getStatus())) {
                ToastUtil.showShort(getActivity(), "发送成功");
                mCodeNum = modle.getVerifyCode();
                mRegNum = mETEmail.getText().toString().trim();

                mTxtgetCode.setEnabled(false);
                mTxtgetCode.setBackgroundResource(R.drawable.pwd_background);
                time.start();
            } else if ("1".equals(modle.getStatus())) {
                ToastUtil.showShort(getActivity(), "发送失败");
            } else {
                ToastUtil.showShort(getActivity(), "邮箱不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegisterSuccess(String result) {

    }

    @Override
    public void onloginSinaAndWechat(String result) {

    }

    /*提交找回密码*/
    private void register() {
        String email = mETEmail.getText().toString().trim();
        String code = mETCode.getText().toString().trim();
        String pwd01 = mETpwd01.getText().toString().trim();
        String pwd02 = mETpwd02.getText().toString().trim();

        // The kept address must exist and equal the typed one before the code is compared, so a
        // code sent to one address can't be used with another.
        if (mRegNum == null || "".equals(mRegNum)) {
            ToastUtil.showShort(getActivity(), "请先获取验证码!");
            return;
        }
        if (!mRegNum.equals(email)) {
            ToastUtil.showShort(getActivity(), "邮箱与验证码不匹配，请重新获取验证码！");
            return;
        }
        // Passwords are trimmed before the 6 to 18 length check, so "  12345  " counts as 5
        // characters and is rejected.
        if (mCodeNum != null && code != null && mCodeNum.equals(code)) {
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
            // The phone slot is left empty and the email goes second, the reverse of the phone
            // fragment's call.
            mUserLogPresenter.onGetFindPwd("", email, pwd01, pwd02);
        } else {
            ToastUtil.showShort(getActivity(), "验证码不正确，请重新输入！");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL_submit://提交
                register();
                break;
            case R.id.Txt_getCode://获取验证
                // Unlike register, this address is not trimmed before it is validated and sent.
                String email = mETEmail.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showShort(getActivity(), "请输入邮箱");
                } else if (!isEmail(email)) {
                    ToastUtil.showShort(getActivity(), "邮箱格式不正确");
                } else {
                    mUserLogPresenter.sendEmail(email);
                }
                break;
        }
    }
}
