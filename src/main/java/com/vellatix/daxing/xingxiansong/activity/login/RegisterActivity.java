/*
 * Runs the phone registration screen, and also a WeChat or Sina Weibo sign-in path. For phone
 * sign-up, getCode checks the number and a resend limit, then makes a code on the device and asks
 * the presenter whether the number is free. onSuccessMessage then requests the SMS, and
 * onSmstouserSuccess starts a 60-second countdown and records the send. register compares the
 * typed code with the local one, may check the invitation code through checkIsBuyerSuccess, then
 * submits; onRegisterSuccess saves the session and opens MainActivity. Third-party callbacks go as
 * Messages through UIHandler to handleMessage, which builds the profile that
 * onloginSinaAndWechat's answer routes to phone binding or the app.
 */
package com.vellatix.daxing.xingxiansong.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.UserInfoEntity;
import com.vellatix.daxing.xingxiansong.model.UserItemModel;
import com.vellatix.daxing.xingxiansong.model.UserModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login.UserLogPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.login.UserLoginView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.NumberHelper;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		UserLoginView, PlatformActionListener, Handler.Callback {
	private LinearLayout menu_bar_back;
	private TextView title_name;
	private ImageView weixinRegister, sinaRegister;
	/**
	 * Static handle to the live screen, set in initViews; onDestroy clears it only while it still
	 * points to this instance, so a newer instance's handle is not wiped.
	 */
	public static RegisterActivity register_instance=null;
	private UserLogPresenterImp mUserLogPresenter;
	private TextView register_btn, linAgreement;
	/**
	 * Verification code generated on the device in getCode; register checks the user's input
	 * against this value, not against any server reply.
	 */
	private String mCodeNum;
	/**
	 * Number the last SMS was sent to successfully; register refuses a submission whose number
	 * differs, so a code cannot be used for another number.
	 */
	private String mRegNum;
	private TextView Txt_getCode;
	/**
	 * Message.what for the platform callbacks; arg1 then carries the outcome: 1 complete, 2 error,
	 * 3 cancel.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	/**
	 * Request code for SelectCountryActivity, matched in onActivityResult.
	 */
	private final int REQ_CODE = 10010;
	private TextView country_code;
	private EditText ET_phone, ET_code, ET_pwd, ET_Invitation_code;
	private TimeCount time;
	/**
	 * scode is the dialing prefix sent with the SMS and registration and shown as "+scode". mCcode
	 * picks the phone check: "1" uses StringUtil.isMobile, "2" needs exactly 10 characters, any
	 * other needs at least 7. countryType is "1" only when mCcode is "1", otherwise "2".
	 */
	private String scode = "86", mCcode = "1",countryType="1", mobiles, invitationcode,phone;
	/**
	 * Successful sends during this screen's life; written as the count part of the "count@millis"
	 * record in getCode.
	 */
	private int smsSendCount = 0;
	private String pwd = "";
	/**
	 * Stays null if reading the device ID fails, and is passed to Register as it is.
	 */
	private String DEVICE_ID;
	/**
	 * regdialog covers registration requests, dlg covers third-party sign-in; each is dismissed by
	 * the callbacks of its own flow.
	 */
	private Dialog regdialog=null,dlg=null;
	private String MemberID="";
	/**
	 * Profile built in handleMessage; reused as the "bean" extra when the third-party login answer
	 * has status "2".
	 */
	private UserInfoEntity userInfo=null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
		title_name = (TextView) findViewById(R.id.title_name);
		country_code = (TextView) findViewById(R.id.country_code);
		linAgreement = (TextView) findViewById(R.id.linAgreement);
		register_btn = (TextView) findViewById(R.id.register_btn);
		ET_phone = (EditText) findViewById(R.id.ET_phone);
		ET_code = (EditText) findViewById(R.id.ET_code);
		ET_pwd = (EditText) findViewById(R.id.ET_pwd);
		ET_Invitation_code = (EditText) findViewById(R.id.ET_invitation_code);
		weixinRegister = (ImageView) findViewById(R.id.weixinImg);
 		sinaRegister = (ImageView) findViewById(R.id.sinaImg);
		Txt_getCode = (TextView) findViewById(R.id.Txt_getCode);
		register_instance=this;
	}

	@Override
	protected void onDestroy() {
		// Cancel the countdown so onTick and onFinish do not update views of a destroyed screen.
		if (time != null) {
			time.cancel();
		}
		if (register_instance == this) {
			register_instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		title_name.setText("注册");
		try {
			// 获取设备ID
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without phone-state permission; the catch keeps
			// the screen working with DEVICE_ID left null.
			DEVICE_ID = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 60000 ms total, ticking every 1000 ms; e.g. with 59400 ms left onTick shows 59 seconds.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void initListener() {
		menu_bar_back.setOnClickListener(this);
		country_code.setOnClickListener(this);
		linAgreement.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		Txt_getCode.setOnClickListener(this);
		weixinRegister.setOnClickListener(this);
		sinaRegister.setOnClickListener(this);
	}

	@Override
	protected void initEventAndData() {
		mUserLogPresenter = new UserLogPresenterImp(this);
	}

	@Override
	public void loadDataSuccess(Object data) {

	}

	@Override
	public void onError(String massage) {

	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		Intent intent = new Intent();
		// One Intent is shared by all branches; each sets only the extras and target it needs.
		switch (vid) {
		case R.id.Txt_getCode:
			getCode();
			break;
		case R.id.country_code:
			intent.setClass(RegisterActivity.this, SelectCountryActivity.class);
			startActivityForResult(intent, REQ_CODE);
			break;
		case R.id.menu_bar_back:
			finish();
			break;
		case R.id.linAgreement:
			intent.putExtra("webViewUrl", "http://agreement.example/doc/shareAgreement"
			);
			intent.putExtra("title", "示例商城");
			intent.setClass(RegisterActivity.this,CommonHtmlActivity.class);
			startActivity(intent);
			break;
		case R.id.register_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
			register();
			break;
		case R.id.weixinImg:
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			// The loading dialog is shown only when the client is usable; onComplete leaves it
			// open and later callbacks dismiss it.
			if (weixin.isClientValid()) {
				dlg = DailogUtil.showLoadingDialog(RegisterActivity.this, "登录中...");
				authorize(weixin);
				} else {
				toast(R.string.WechatError);
			}
			break;
		case R.id.sinaImg:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (sina.isClientValid()) {
				dlg = DailogUtil.showLoadingDialog(RegisterActivity.this, "登录中...");
				authorize(sina);
			} else {
 				toast(R.string.WeboError);
			}
			break;
		}

	}

	private void authorize(Platform plat) {
		try {
			// An existing authorization is removed first so showUser authorizes again and returns
			// the current profile.
			if (plat.isAuthValid()) {
				plat.removeAccount(true);
			}
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			// Requests the authorized user's own profile; the result comes back through
			// onComplete, onError or onCancel of this listener.
			plat.showUser(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled country pick keeps the previous scode and mCcode.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CODE) {
				scode = data.getStringExtra("scode");
				mCcode = data.getStringExtra("ccode");
				if("1".equals(mCcode)){
					countryType="1";
				}else{
					countryType="2";
				}
				// Only a leading "00" is removed: scode "0044" shows as "+44", "86" as "+86".
				country_code.setText("+"+scode.replaceFirst("^00", ""));
			}
		}
	}

	/**
	 * 发送验证码
	 */
	private void getCode() {
		String input = ET_phone.getText().toString().trim();
		if (input == null || "".equals(input)) {
			Toast.makeText(this, R.string.phoneInError, Toast.LENGTH_SHORT)
					.show();
			return;
		} else {

				// Same per-country rule as register: e.g. with mCcode "2", "0912345678" (10
				// characters) passes and a 9-character input is rejected.
				if ("1".equals(mCcode)) {
					if (StringUtil.isMobile(input)) {

					} else {
						Toast.makeText(this, R.string.phoneInError1,
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if("2".equals(mCcode)){

					if (input.length() == 10) {

					} else {
						Toast.makeText(this, R.string.phoneInError1,
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {

					if (input.length() >= 7) {

					} else {
						Toast.makeText(this, R.string.phoneInError1,
								Toast.LENGTH_SHORT).show();
						return;
					}
				}


		}

		Boolean flag=true;
		String phone = ET_phone.getText().toString().trim();
		// 记录格式：发送次数@最后发送时间
		String result = Pref.getString(RegisterActivity.this,phone,"0");

		if (!result.equals("0")) {
 			String[] times = result.split("@");
			int recordCount = Integer.parseInt(times[0]);
			// After two recorded sends, a new send waits 10 minutes from the last one: last send
			// at T passes only when now is at least T + 600000.
			if (recordCount >= 2) {
 				long time = Long.parseLong(times[1]);
				time = time + 10 * 60 * 1000;
				if (time <= System.currentTimeMillis()) {
					flag = true;
				} else {
 					flag = false;
					toast("请10分钟后在操作");
				}
			} else {
				flag = true;
			}
		} else {
			flag = true;
		}
 		if (flag) {
 			// The code is made now but goes out by SMS only after onSuccessMessage sees the number
 			// is free.
 			mCodeNum = String.valueOf(NumberHelper.ranDomNum());
			// The answer arrives in onSuccessMessage.
			mUserLogPresenter.CheckMobileIsAvailable(phone);
		}
 	}

 	// 定义一个倒计时的内部类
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
			Txt_getCode.setText("剩余（" + millisUntilFinished / 1000 + "秒）");
		}
	}

	@Override
	public void loadDataError(Throwable e) {
		// A request failed: close whichever loading dialog belongs to the running flow.
		if(dlg!=null&&dlg.isShowing()){
			dlg.dismiss();
		}
		if(regdialog!=null){
			regdialog.dismiss();
		}
		ToastUtil.showShort(RegisterActivity.this,"网络错误");
	}



	/**
	 * 注册成功跳转
	 */
	public void registerJump() {
		Intent intent = new Intent();
		intent.setClass(RegisterActivity.this, MainActivity.class);
		// Reads back the merchantType stored by onRegisterSuccess or onloginSinaAndWechat just
		// before this call.
		intent.putExtra("usertype", SPStaticUtils.getInt("merchantType"));
		startActivity(intent);
		// Closing this screen keeps Back from returning to registration after entering
		// MainActivity.
		finish();

	}


	@Override
	public void onSuccessMessage(String message) {
		try {

			UserModel userModel = JSON.parseObject(message,
					UserModel.class);
			String phone = ET_phone.getText().toString().trim();
			// Status "1" means the number is free, so the SMS is requested with the pending
			// mCodeNum; "0" means it is already registered.
			if ("1".equals(userModel.getStatus())) {
                mUserLogPresenter.smstouser(scode, phone,countryType,mCodeNum);

		} else if ("0".equals(userModel.getStatus())) {
				toast("抱歉，此手机号已注册!");
			}

		} catch (Exception e) {
			e.printStackTrace();
 		}
	}

	@Override
	public void onSmstouserSuccess(String message) {
		try {

			UserModel userModel= JSON.parseObject(message,
					UserModel.class);
			// Only resultCode "0" locks the button, starts the countdown and records the send for
			// getCode's limit.
			if ("0".equals(userModel.getResultCode())) {
				toast("短信已发送咯!");
				smsSendCount++;
 				// The number is read from the field at the moment of success; register later
 				// requires the same number.
 				mRegNum = ET_phone.getText().toString().trim();
				Txt_getCode.setEnabled(false);
				time.start();
				// E.g. the second success at time M writes "2@M", which starts the 10-minute wait
				// in getCode.
				Pref.putString(RegisterActivity.this, mRegNum, smsSendCount + "@"
						+ System.currentTimeMillis());
			} else if ("1".equals(userModel.resultCode)) {
				Toast.makeText(this,"",Toast.LENGTH_SHORT);
				toast("抱歉，短信发送失败!请重试!");
			} else if ("2".equals(userModel.resultCode)) {
				toast("抱歉，手机号码错误！请输入正确的电话号码!");
 			}

		} catch (Exception e) {
			e.printStackTrace();
 		}

	}

	@Override
	public void onRegisterSuccess(String message) {
		regdialog.dismiss();
		UserItemModel model;
		try {

			model = JSON.parseObject(message,
					UserItemModel.class);

			// Status "0" continues and closes a still-open login screen; "1" and "2" show an
			// error, and any other status returns quietly.
			if ("0".equals(model.getStatus())) {
 				try {
					if(LoginActivity.login_instance != null){
						LoginActivity.login_instance.finish();
					}
 				} catch (Exception e) {
				}

			} else if ("1".equals(model.getStatus())) {
				toast(R.string.registerError);
				return;
			} else if ("2".equals(model.getStatus())) {
				toast(R.string.phoneCheckError);
				return;
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			MemberID=model.getMemberID();
			// The session goes into both Pref and SPStaticUtils; registerJump reads merchantType
			// from SPStaticUtils.
			Pref.putString(RegisterActivity.this, "ISLOGIN", "YES");
			Pref.putString(RegisterActivity.this, "LoginName", model.getLoginName());
			Pref.putString(RegisterActivity.this, "MEMBERID", model.getMemberID());
			SPStaticUtils.put("memberID", model.getMemberID());
			SPStaticUtils.put("merchantType", model.getMerchantType());
			Pref.putString(RegisterActivity.this, "PHONE", model.getMobile());
			Pref.putString(RegisterActivity.this, "MOBILECTRYCODE", scode);
			Pref.putString(RegisterActivity.this, "loginBuyerSuccess", "1");
			Pref.putString(RegisterActivity.this, "myStateL", "1");
			Pref.putString(RegisterActivity.this, "USERTYPE",model.getUserType());
			Pref.putString(RegisterActivity.this, "USER_NAME",model.getMemberName());
			Pref.putString(RegisterActivity.this, "ifMulitAccount", model.isIfMulitAccount()+"");
			// Only user type "2" gets the sales-price permission stored.
			if("2".equals(model.getUserType())){
				Pref.putString(RegisterActivity.this, "isCanSetSalesPrice", model.getIsCanSetSalesPrice());
			}
			Pref.putString(RegisterActivity.this, "MemberImgURL", model.getAvatarPic());
			toast(R.string.registerSuccess);
			registerJump();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	@Override
	public void onFailure(Throwable throwable) {
		if(regdialog!=null){
			regdialog.dismiss();
		}
		toast("网络错误");
	}
	private void register() {
		// Input is kept in fields because checkIsBuyerSuccess submits the registration later with
		// these same values.
		mobiles = ET_phone.getText().toString().trim();
		String mCodeInput = ET_code.getText().toString().trim();
 		pwd = ET_pwd.getText().toString().trim();
		invitationcode=ET_Invitation_code.getText().toString().trim();
		if (StringUtils.isBlank(mobiles)) {
			toast(R.string.phoneInError);
			return;
		}

		if("1".equals(mCcode)){
			if (StringUtil.isMobile(mobiles)) {

			} else {
				toast(R.string.phoneInError1);
				return;
			}
		}else if("2".equals(mCcode)){
			if (mobiles.length()==10) {

			} else {
				toast(R.string.phoneInError1);
				return;
			}
		}else{
			if (mobiles.length()>=7) {

			} else {
				toast(R.string.phoneInError1);
				return;
			}
		}

		// Blank means no SMS has been sent successfully on this screen yet.
		if (StringUtils.isBlank(mRegNum)) {
			toast(R.string.codeError);
			return;
		}
		// The number must equal the one the code was sent to.
		if (!StringUtils.equals(mRegNum, mobiles)) {
			toast(R.string.phoneAndCodeError);
			return;
		}
		// The code is checked on the device; the password must be 6 to 18 characters, so 5 is
		// rejected, 18 accepted and 19 rejected.
		if(mCodeNum!=null&&mCodeInput!=null) {
			if (mCodeNum.equals(mCodeInput)) {
				if (StringUtils.isBlank(pwd)) {
					toast(R.string.inPasswordError);
					return;
				}
				if (pwd.length() < 6) {
					toast(R.string.passwordError);
					return;
				}
				if (pwd.length() > 18) {
					toast(R.string.passwordErrorM);
					return;
				}
				// 有邀请码时先校验邀请方
				if(StringUtils.isEmpty(invitationcode)){
					// With no invitation code, registration is sent straight away with an empty
					// code.
					mUserLogPresenter.Register(scode,mobiles,pwd,invitationcode,DEVICE_ID);
				}else{
					mUserLogPresenter.CheckIsBuyer(invitationcode);
				}
				// Stays up until onRegisterSuccess, onFailure, loadDataError or an
				// invitation-check failure closes it.
				regdialog=DailogUtil.showLoadingDialog(RegisterActivity.this,"注册中...");
			} else {
				toast(R.string.codeInError);
			}
		}else {
			toast(R.string.codeInError);
		}
	}


	@Override
	public void checkIsBuyerSuccess(String message) {
		try {

			ResponseModel resMode = JSON.parseObject(message,
					ResponseModel.class);
			// "0" means the inviter is valid, so registration is sent with the fields saved by
			// register; otherwise the server's message is shown and the dialog closed.
			if ("0".equals(resMode.getResultCode())) {
				mUserLogPresenter.Register(scode,mobiles,pwd,invitationcode,DEVICE_ID);
			}else{
				ToastUtil.showShort(RegisterActivity.this,resMode.getResultMsg());
				if(regdialog!=null){
					regdialog.dismiss();
				}
			}

		}catch (Exception e){
			e.printStackTrace();
			if(regdialog!=null){
				regdialog.dismiss();
			}
			ToastUtil.showShort(RegisterActivity.this,"网络错误");

		}

	}

	@Override
	public void checkIsBuyerError(String throwable) {
		if(regdialog!=null){
			regdialog.dismiss();
		}
		ToastUtil.showShort(RegisterActivity.this,"网络错误");

	}

	@Override
	public void onCancel(Platform platform, int action) {
		dlg.dismiss();
		// Cancel and error close dlg here, then pass the outcome to handleMessage through
		// UIHandler with the platform attached.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> arg2) {
		// Success keeps the dialog open while the profile is sent to the server;
		// onloginSinaAndWechat closes it.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		dlg.dismiss();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The platform's name tells Weibo from WeChat, both for platType and for the cancel
		// message.
		Platform plat = (Platform) msg.obj;
		String text = plat.getName();
		switch (msg.arg1) {
			case 1: {
				// 成功， 解析返回的用户信息
				PlatformDb platDB = plat.getDb();
				String sex = platDB.getUserGender();
				String image = platDB.getUserIcon();
				String id = platDB.getUserId();
				String name = platDB.getUserName();
				userInfo = new UserInfoEntity();
				// A blank avatar becomes an empty string; a blank name gets a placeholder, and a
				// non-blank one has emoji removed by StringUtil.filterEmoji.
				if (StringUtils.isNotBlank(image)) {
					userInfo.setImage_Url(image);
				} else {
					userInfo.setImage_Url("");
				}
				userInfo.setUserId(id);
				if (StringUtils.isNotBlank(name)) {
					name = StringUtil.filterEmoji(name);
					userInfo.setUserName(name);
				} else {
					userInfo.setUserName("没有用户名");
				}
				userInfo.setUserType(1);
				// Weibo maps to platType 3 and WeChat to 2; any other name leaves it unset.
				if (StringUtils.equals("SinaWeibo", text)) {
					userInfo.setPlatType(3);
				} else if (StringUtils.equals("Wechat", text)) {
					userInfo.setPlatType(2);
				}
				// "m" maps to 0 and "f" to 1; any other gender value leaves it unset.
				if (StringUtils.equals("m", sex)) {
					userInfo.setUserGender(0);
				} else if (StringUtils.equals("f", sex)) {
					userInfo.setUserGender(1);
				}
				userInfo.setMobile("");
				userInfo.setPassword("");
				userInfo.setPromotionMemberID("");
				//注册APP类型
				userInfo.setRegisterAppType(1001);
				mUserLogPresenter.loginSinaAndWechat(userInfo);
			}
			break;
			case 2: {
				dlg.dismiss();
				toast("授权失败");
			}
			break;
			case 3: {
				dlg.dismiss();
				if (StringUtils.equals("SinaWeibo", text)) {
					text = "新浪微博";
				} else if (StringUtils.equals("Wechat", text)) {
					text = "微信";
				}
				toast("您取消了" + text + "登录");
			}
			break;
		}

		return false;
	}


	@Override
	public void onloginSinaAndWechat(String userModel) {
		try {

			UserModel model = JSON.parseObject(userModel, UserModel.class);

			// Status "0" saves the session; a blank mobile leads to phone binding through
			// jumpActivity(1), otherwise jumpActivity(2) enters the app.
			if ("0".equals(model.getStatus())) {
				Pref.putString(this, "MEMBERID", model.getMemberID());
				SPStaticUtils.put("memberID", model.getMemberID());
				SPStaticUtils.put("merchantType", NumberUtils.toInt(model.getMerchantType()));
				Pref.putString(this, "USERTYPE", model.getUserType());
				Pref.putString(this, "USER_NAME", model.getMemberName());
				Pref.putString(this, "PHONE",model.getMobile());
				Pref.putString(this, "myStateL", "1");
				Pref.putString(this, "MemberImgURL", model.getAvatarPic());
				Pref.putString(this, "USER_SLOGAN", model.getSlogan());
				Pref.putString(this, "ifMulitAccount",model.isIfMulitAccount()+"");
				Pref.putSBoolean(this, "IsUpgradeToDistributor",model.IsUpgradeToDistributor());

				if("2".equals(model.getUserType())){
					Pref.putString(this, "isCanSetSalesPrice", model.getIsCanSetSalesPrice());
				}

				if(StringUtils.isBlank(model.getMobile())){
					jumpActivity(1);
				}else{
					jumpActivity(2);
				}
				dlg.dismiss();
			}else if ("2".equals(model.getStatus())) {

				dlg.dismiss();
				Pref.putString(this, "loginBuyerSuccess", "1");

				Intent intent=new Intent();
				intent.putExtra("isBindOrUpdateThree",true);
				intent.putExtra("registerFlag","2");
				intent.putExtra("type","1");

				Bundle bundle=new Bundle();
				bundle.putSerializable("bean",userInfo);
				intent.putExtras(bundle);
				intent.setClass(RegisterActivity.this, BindingPhoneActivity.class);
				startActivity(intent);
			} else {
				dlg.dismiss();
				toast("登录失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			if(dlg!=null&&dlg.isShowing()){
				dlg.dismiss();
			}
			toast("登录失败");
		}

	}

	/**
	 * 微信、新浪登录成功后的跳转
	 *
	 */
	public void jumpActivity(int flag) {
		// Flag 1 opens phone binding and keeps this screen; flag 2 closes the login screen, marks
		// ISLOGIN and goes to MainActivity through registerJump.
		if (flag == 1) {
			Intent intent = new Intent();
			intent.putExtra("isBindOrUpdateThree", true);
			intent.putExtra("registerFlag", "1");
			intent.putExtra("type", "1");
			intent.setClass(RegisterActivity.this, BindingPhoneActivity.class);
			startActivity(intent);
		} else if (flag == 2) {
			if(LoginActivity.login_instance!=null){
				LoginActivity.login_instance.finish();
			}
			Pref.putString(RegisterActivity.this, "ISLOGIN", "YES");
			registerJump();
		}
	}
}
