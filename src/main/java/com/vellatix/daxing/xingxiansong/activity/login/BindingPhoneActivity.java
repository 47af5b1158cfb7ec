/*
 * Binds a mobile number and password to the current account using a code sent by SMS, with an
 * optional invitation code. The flow runs through asynchronous UserLogPresenterImp callbacks.
 * getCode checks the number, makes a random code on the device and asks whether the number is
 * free. onSuccessMessage then requests the SMS carrying that code, and onSmstouserSuccess records
 * the number and starts a 60-second countdown. On submit the typed code is compared locally and
 * any invitation code is checked first. onRegisterSuccess then saves the phone data and either
 * opens MainActivity or returns RESULT_OK. The country picker result sets the dial code and the
 * number-length rule.
 */
package com.vellatix.daxing.xingxiansong.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.m7.imkfsdk.KfStartHelper;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.UserModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login.UserLogPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.login.UserLoginView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.FloatDragView;
import com.vellatix.daxing.xingxiansong.view.NumberHelper;

import org.apache.commons.lang3.StringUtils;

public class BindingPhoneActivity extends BaseActivity implements
		View.OnClickListener, UserLoginView {

	private LinearLayout menu_bar_back;
	private TextView mCountryCode, title_name;
	private EditText ET_phone, ET_code, ET_invitation_code;
	private String memberName;
	private LinearLayout LL_submit,mLL_invitation_code;
	private Button menu_bar_common;
	private TimeCount time;
	private TextView Txt_getCode;
	private String phone, pwd01;
	private View view;
	private EditText ET_newPwd;
	private Dialog dlgload;
	/**
	 * "1" when the dial code is 86, "2" otherwise. It is sent with the SMS request.
	 */
	private String countryType = "1";
	private String scode = "86";
	/**
	 * Selects the length rule in getCode: "1" uses StringUtil.isMobile, "2" needs exactly 10
	 * characters, and any other value needs at least 7.
	 */
	private String mCcode = "1";
	/**
	 * mCodeNum is the code made on the device and sent by SMS, and mRegNum is the number it was
	 * sent to. BingdingPhone rejects a submit unless both still match the inputs.
	 */
	private String mCodeNum,mobiles,mRegNum;
	private String registerFlag,mType;
	private UserLogPresenterImp userLogPresenter;
	/**
	 * Request code for the country picker, matched in onActivityResult.
	 */
	private final int REQ_CODE = 10010;
	/**
	 * Together with type "1" this marks the third-party bind flow. That flow shows the support
	 * button, marks the user logged out on leaving, and logs in after a successful bind.
	 */
	private boolean isBindOrUpdateThree = false;
	private RelativeLayout bg_rl;
	private KfStartHelper helper = null;
	private String invitationCode;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
		title_name = (TextView) findViewById(R.id.title_name);
		menu_bar_common = (Button) findViewById(R.id.menu_bar_common);
		menu_bar_common.setVisibility(View.GONE);
		mCountryCode = (TextView) findViewById(R.id.country_code);
		ET_phone = (EditText) findViewById(R.id.ET_phone);
		ET_code = (EditText) findViewById(R.id.ET_code);
		ET_newPwd = (EditText) findViewById(R.id.ET_newPwd);
		mLL_invitation_code = (LinearLayout)findViewById(R.id.ll_invitation_code);
		ET_invitation_code = (EditText)findViewById(R.id.ET_invitation_code);
		LL_submit = (LinearLayout) findViewById(R.id.LL_submit);
		Txt_getCode = (TextView) findViewById(R.id.Txt_getCode);
		bg_rl = (RelativeLayout)findViewById(R.id.container);
	}

	@Override
	protected void initData() {
		title_name.setText("绑定手机号码");
		// 60000 ms counted in 1000 ms ticks gives the 60-second lock on resending after an SMS is
		// sent.
		time = new TimeCount(60000, 1000);
		mType = getIntent().getStringExtra("type");
		registerFlag = getIntent().getStringExtra("registerFlag");
		isBindOrUpdateThree = getIntent().getBooleanExtra("isBindOrUpdateThree",
				false);
		mLL_invitation_code.setVisibility(View.VISIBLE);
		if (isBindOrUpdateThree && "1".equals(mType)) { // 绑定手机号码
			loadName();
			addFloatDragView();
		}
	}

	private void addFloatDragView() {
		helper = new KfStartHelper(this);
		FloatDragView.addFloatDragView(this, bg_rl, "kefu",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						helper.initSdkChat(
								"<KF_ACCESS_ID>", memberName,
								memberId);
					}
				});
	}

	// 获取账号昵称
	private void loadName() {
		// The older LoginName value is used only when USER_NAME is stored as an empty string. A
		// missing USER_NAME key yields the default name, not LoginName.
		String pastName = Pref.getString(BindingPhoneActivity.this, "LoginName", "用户名");
		String newName = Pref.getString(BindingPhoneActivity.this, "USER_NAME", "用户名");
		if (StringUtils.isEmpty(newName)) {
			memberName = pastName;
		} else {
			memberName = newName;
		}
	}

	@Override
	protected void initListener() {
		menu_bar_back.setOnClickListener(this);
		menu_bar_common.setOnClickListener(this);
		mCountryCode.setOnClickListener(this);
		LL_submit.setOnClickListener(this);
		Txt_getCode.setOnClickListener(this);
	}

	@Override
	protected void initEventAndData() {
		userLogPresenter = new UserLogPresenterImp(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_bar_back:
			gotoMian();
			break;
		case R.id.country_code:
			Intent intent = new Intent();
			intent.setClass(BindingPhoneActivity.this,
					SelectCountryActivity.class);
			startActivityForResult(intent, REQ_CODE);
			break;
		case R.id.LL_submit:
			BingdingPhone();
			break;
		case R.id.Txt_getCode:
			getCode();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same exit path as the toolbar back button, so the
		// third-party flow is marked logged out either way.
		gotoMian();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Cancelling the timer stops onTick from writing to the view after the activity is
			// gone.
			time.cancel();
		}
		super.onDestroy();
	}

	public void gotoMian() {
		if (isBindOrUpdateThree && "1".equals(mType)) {
			// Leaving the third-party bind flow without binding marks the user as not logged in.
			Pref.putString(BindingPhoneActivity.this, "ISLOGIN", "NO");
		}
		finish();
	}

	private void getCode() {
		mobiles = ET_phone.getText().toString().trim();
		if (StringUtils.isBlank(mobiles))
			ToastUtil.showShort(this, "请输入手机号码");
		else {
			// With the default mCcode "1" the number must pass StringUtil.isMobile. With "2" a
			// 9-digit number fails and a 10-digit one passes.
			if ("1".equals(mCcode)) {
				boolean flag = StringUtil.isMobile(mobiles);
				if (!flag) {
					ToastUtil.showShort(this, R.string.phoneInError1);
					return;
				}
			} else if ("2".equals(mCcode)) {
				if (mobiles.length() != 10) {
					ToastUtil.showShort(this, R.string.phoneInError1);
					return;
				}
			} else {
				if (mobiles.length() < 7) {
					ToastUtil.showShort(this, R.string.phoneInError1);
					return;
				}
			}
			// The code is made here, before the server check, and kept in mCodeNum. Each tap on
			// get-code replaces it, so only the latest code matches on submit.
			mCodeNum = String.valueOf(NumberHelper.ranDomNum());
			// 判断手机号是否已注册
			userLogPresenter.CheckMobileIsAvailable(mobiles);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_uodatephone_layout;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			Txt_getCode.setText("重新获取");
			Txt_getCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, e.g. 59400 ms left shows 59 seconds.
			String str = "剩余（" + millisUntilFinished / 1000 + "秒）";
			Txt_getCode.setText(str);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier country unchanged.
		if (RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		case REQ_CODE:
			scode = data.getStringExtra("scode");
			mCcode = data.getStringExtra("ccode");
			if ("86".equals(scode)) {
				countryType = "1";
			} else {
				countryType = "2";
			}
			// A leading "00" is dropped only for display, e.g. scode "0044" shows "+44", while
			// scode keeps the zeros for the requests.
			mCountryCode.setText("+" + (scode.replaceFirst("^00", "")));
			break;
		}
	}

	@Override
	public void loadDataSuccess(Object data) {
	}

	@Override
	public void loadDataError(Throwable error) {
		// Only the loading dialog is cleared; no message is shown here.
		if (dlgload != null) {
			dlgload.dismiss();
		}
	}

	@Override
	public void onloginSinaAndWechat(String result) {
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onFailure(Throwable error) {
	}

	@Override
	public void onSuccessMessage(String result) {
		try {
			ResponseModel mResponse = JSON.parseObject(result,
					ResponseModel.class);
			// Status "0" means the number is taken, so no SMS is sent. Status "1" requests the SMS
			// with the code made on the device. Any other status does nothing.
			if ("0".equals(mResponse.getStatus())) { // 已注册
				toast("该手机号已注册，请直接登录或联系客服！");
			} else if ("1".equals(mResponse.getStatus())) { // 未注册
				userLogPresenter.smstouser(scode, mobiles, countryType, mCodeNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSmstouserSuccess(String result) {
		UserModel userModel = new Gson().fromJson(result, UserModel.class);
		if ("0".equals(userModel.getResultCode())) {
			ToastUtil.showShort(BindingPhoneActivity.this, "短信已发送呦!");
			// The number is read from the field again at this moment. Any edit made between the
			// tap and this callback ties the code to the new text.
			mRegNum = ET_phone.getText().toString().trim();
			Txt_getCode.setEnabled(false);
			time.start();// 开始计时
		} else {
			ToastUtil.showShort(BindingPhoneActivity.this, "抱歉，短信发送失败!请重试！");
		}
	}

	@Override
	public void onRegisterSuccess(String result) {
		dlgload.dismiss();
		try {
			ResponseModel mResponse = JSON.parseObject(result,
					ResponseModel.class);
			// Status "0" means bound, "1" means failed and "2" means the number is already
			// registered. Only "0" stores the phone data and leaves the screen.
			if ("0".equals(mResponse.getStatus())) { // 绑定成功
				Pref.putSBoolean(BindingPhoneActivity.this,
						"lsHasPassword", true);
				Pref.putString(BindingPhoneActivity.this, "PHONE", mobiles);
				Pref.putString(BindingPhoneActivity.this,
						"MOBILECTRYCODE", scode);//保存手机号对应的国家代码
				toast("恭喜您，已成功绑定手机号！下次可用手机号登录哟");

				// The third-party flow logs the user in and opens the main screen. Other callers
				// simply get RESULT_OK.
				if (isBindOrUpdateThree && "1".equals(mType)) {
					Pref.putString(BindingPhoneActivity.this, "ISLOGIN", "YES");
					loginJump();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			} else if ("1".equals(mResponse.getStatus())) { // 绑定失败
				toast("抱歉，绑定失败，请重试！");
			} else if ("2".equals(mResponse.getStatus())) { // 手机号已注册
				toast("抱歉，此手机号已注册！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loginJump() {
		Intent intent = new Intent();
		intent.setClass(BindingPhoneActivity.this, MainActivity.class);
		// The user type extra comes from the merchantType value saved through SPStaticUtils.
		intent.putExtra("usertype", SPStaticUtils.getInt("merchantType"));
		startActivity(intent);
		// The static login and register screen references are finished so that back from
		// MainActivity does not return to them.
		if (LoginActivity.login_instance != null) {
			LoginActivity.login_instance.finish();
		}
		if (RegisterActivity.register_instance != null) {
			RegisterActivity.register_instance.finish();
		}
		finish();
	}

	private void BingdingPhone() {
		phone = ET_phone.getText().toString().trim();
		String code = ET_code.getText().toString().trim();
		pwd01 = ET_newPwd.getText().toString().trim();
		invitationCode = ET_invitation_code.getText().toString().trim();
		// Checks run in order: a code must have been sent, the number must equal the one it went
		// to, the typed code must equal mCodeNum, and the password must be 6 to 18 characters. For
		// example, a 5-character password is only rejected after the code has matched.
		if (mRegNum == null || "".equals(mRegNum)) {
			ToastUtil.showShort(BindingPhoneActivity.this, "请先获取验证码!");
		} else if (phone == null || !mRegNum.equals(phone)) {
			ToastUtil.showShort(BindingPhoneActivity.this,"您的手机号码与获取验证码手机不符，请重新输入!");
		} else if (mCodeNum == null || code == null|| !mCodeNum.equals(code)) {
			ToastUtil.showShort(BindingPhoneActivity.this, "验证码不正确，请重新输入！");
		} else if (pwd01 == null || pwd01.equals("") || pwd01.length() < 6|| pwd01.length() > 18) {
			ToastUtil.showShort(BindingPhoneActivity.this, "请输入6-18位密码！");
		} else {
			// With no invitation code the bind request is sent at once. Otherwise it waits for
			// checkIsBuyerSuccess to accept the code.
			if (StringUtils.isEmpty(invitationCode)){
				userLogPresenter.BindPhone(memberId, phone, pwd01, scode, invitationCode);
			} else {
				userLogPresenter.CheckIsBuyer(invitationCode);
			}
			// The loading dialog is shown after the request is issued. onRegisterSuccess,
			// loadDataError and the invitation callbacks dismiss it.
			dlgload = DailogUtil.showLoadingDialog(BindingPhoneActivity.this);
		}
	}

	@Override
	public void checkIsBuyerSuccess(String result) {
		try {
			ResponseModel responseModel = JSON.parseObject(result,ResponseModel.class);
			// Only resultCode "0" goes on to BindPhone, using the values BingdingPhone stored in
			// fields. Any other code shows the server message and closes the dialog.
			if("0".equals(responseModel.getResultCode())){
				userLogPresenter.BindPhone(memberId, phone, pwd01, scode, invitationCode);
			}else {
				ToastUtil.showShort(this,responseModel.getResultMsg());
				if (dlgload!=null){
                    dlgload.dismiss();
                }
			}
		}catch (Exception e){

		}
	}

	@Override
	public void checkIsBuyerError(String error) {
		// A failed invitation check stops the bind, and the user must submit again.
		ToastUtil.showShort(this,"网络错误");
		if (dlgload != null) {
			dlgload.dismiss();
		}
	}
}
