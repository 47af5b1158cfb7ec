/*
 * Shows the buy-or-renew screen for a membership card and takes its payment by WeChat or by
 * account balance. Prices, expiry and buyer ID come from intent extras. When mType is "pay", they
 * come instead from a supplier query whose reply refills the fields and redraws the labels. The
 * pay button opens a PayPopupWindow, and its confirm button starts a monetaryTransaction request:
 * at once for WeChat, or after a balance check and a password check for balance payment. Server
 * replies return through onSuccess, switched on the request URL, while the WeChat outcome arrives
 * later as a broadcast; both success paths end in setPaySuccess, whose paySuccess flag decides
 * whether goBack reports RESULT_OK.
 */
package com.vellatix.daxing.xingxiansong.activity.boutiqueseller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.mine.SettingPasswordActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.lxbase.PayUtils;
import com.vellatix.daxing.xingxiansong.model.BoutiqueSellerInfoModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.WxPaySignModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.boutiqueseller.BoutiqueSellerPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.boutiqueseller.BoutiquesellerView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;
import com.vellatix.daxing.xingxiansong.utils.DisplayUitl;
import com.vellatix.daxing.xingxiansong.utils.JsonUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.RefreshUserInfoUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.wechat.WeChatPay;
import com.vellatix.daxing.xingxiansong.view.PayPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WhaleCardActivity extends BaseActivity implements View.OnClickListener, BoutiquesellerView {
    private LinearLayout menu_bar_back, ll_pay;
    private PayPopupWindow mPayPopupWindow;
    /**
     * Method picked in the popup: 0 for none, 2 for WeChat, 6 for balance. It is also sent as
     * rechargePlatForm and decides how the transaction reply is handled.
     */
    private int payType;
    private BoutiqueSellerPresenterImp presenterImp;
    /**
     * Intent extra. "pay" makes prices come from the server instead of extras, and makes the
     * success dialog finish without setting a result.
     */
    private String mType;
    private TextView title_name, tv_pay, tiem_of_validity, tv_promotion_price, tv_original_price;
    private String buyerID, supplierName;
    /**
     * Loading dialog for a WeChat request. It is also handed to WeChatPay, and it is dismissed on
     * failure replies and whenever the screen resumes or stops.
     */
    private Dialog weixinDlg;
    /**
     * Expiry text. On a renewal, setPaySuccess parses it with the pattern yyyy年MM月dd日, so it must
     * arrive in that form.
     */
    private String memberInValidateDate;
    /**
     * Prices shown and charged. A promotion price above zero wins over the original price
     * everywhere a price is chosen.
     */
    private float memberOriginalPrice, memberPromotionPrice;
    /**
     * 1 takes the first-purchase message in setPaySuccess; any other value takes the renewal
     * message.
     */
    private int payFlag;
    /**
     * Password dialog. It is kept as a field because the password-check reply and error handler
     * dismiss it.
     */
    private Dialog dialogNote;

    @Override
    public int getLayoutId() {
        return R.layout.whalecard_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = findViewById(R.id.menu_bar_back);
        title_name = findViewById(R.id.title_name);
        tv_pay = findViewById(R.id.tv_pay);
        tiem_of_validity = findViewById(R.id.tiem_of_validity);
        ll_pay = findViewById(R.id.ll_pay);
        tv_promotion_price = findViewById(R.id.tv_promotion_price);
        tv_original_price = findViewById(R.id.tv_original_price);
    }

    @Override
    protected void initData() {
        title_name.setText("鲸鱼黑卡");
        mType = getIntent().getStringExtra("mType");
        String buttonNanme = getIntent().getStringExtra("buttonNanme");
        tv_pay.setText(buttonNanme);
        //payFlag--判断是升级还是续费
        payFlag = getIntent().getIntExtra("payFlag", 1);

        // For "pay" these fields keep their defaults (prices 0, strings null) until the supplier
        // query answers and refills them.
        if (!"pay".equals(mType)) {
            buyerID = getIntent().getStringExtra("buyerID");
            memberOriginalPrice = getIntent().getFloatExtra("memberOriginalPrice", 0);
            memberPromotionPrice = getIntent().getFloatExtra("memberPromotionPrice", 0);
            memberInValidateDate = getIntent().getStringExtra("memberInValidateDate");
            supplierName = getIntent().getStringExtra("supplierName");
        }
        // Draws the labels now. For "pay" this first shows zero prices and a one-year validity
        // until the server reply redraws them.
        setDate();

        // Registered here, before any payment can start, so a WeChat result broadcast is not
        // missed.
        registerBroadcast();
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new BoutiqueSellerPresenterImp(this);
        // The reply stores the password state in Pref under PAY_PASSWORD, which the balance branch
        // of onClick reads.
        presenterImp.isHasPassword(memberId, "", "");
        if ("pay".equals(mType)) {
            presenterImp.selectSelectedSuppliers(memberId, "https://api.example/selectedSupplier/selectSelectedSuppliers", "load");
        }
    }

    private void setDate() {
        tv_promotion_price.setText("(年费￥" + memberPromotionPrice + " ");
        tv_original_price.setText("原价￥" + memberOriginalPrice);
        // setFlags replaces the paint's flags rather than adding to them, so only strike-through
        // and anti-aliasing stay set.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //是否有过期时间
        if (StringUtils.isEmpty(memberInValidateDate)) {
            tiem_of_validity.setText("有效期1年");
        } else {
            tiem_of_validity.setText("有效期至" + memberInValidateDate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:        //返回
                goBack();
                break;
            case R.id.ll_pay:               //提交按钮
                // Example: a promotion price of 0 and an original price of 199 give realAmount
                // 199. A promotion price of 99 would give 99.
                float realAmount;
                if (memberPromotionPrice > 0) {
                    realAmount = memberPromotionPrice;

                } else {
                    realAmount = memberOriginalPrice;
                }
                // The popup is built once, so the amount it shows is the one computed on the first
                // click.
                if (null == mPayPopupWindow) {
                    mPayPopupWindow = new PayPopupWindow(WhaleCardActivity.this, realAmount, DisplayUitl.getDisplayWidthPixels(this),
                            DisplayUitl.getDisplayHeightPixels(this) - DisplayUitl.dip2px(this, 25));
                    mPayPopupWindow.setOnclickListener(this);
                }
                mPayPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                break;
            case R.id.ppl_confirm_but:      //支付弹窗确认按钮
                // Reads the method selected in the popup. Values other than 0, 2 and 6 fall
                // through the switch with no action.
                payType = mPayPopupWindow.getSelectionPayType();
                switch (payType) {
                    case 0:
                        ToastUtil.showShort(this, "请选择支付方式");
                        break;
                    case 2: //微信支付
                        weixinDlg = DailogUtil.showLoadingDialog(this, "微信支付...");
                        //申请续费接口,返回微信Sign
                        presenterImp.monetaryTransaction(getContent(payType), payType + "", "pay");

                        break;
                    case 6: //余额支付
                        // Empty means the server reported no transaction password, or the check
                        // has not answered yet. The user is then sent to set one instead of
                        // paying.
                        String PAY_PASSWORD = Pref.getString(this, "PAY_PASSWORD", "");
                        if (StringUtils.isEmpty(PAY_PASSWORD)) {
                            Intent intentSetPassword = new Intent(this, SettingPasswordActivity.class);
                            intentSetPassword.putExtra("type", "pay");
                            startActivity(intentSetPassword);
                        } else {
                            float price;
                            if (memberPromotionPrice > 0) {
                                price = memberPromotionPrice;
                            } else {
                                price = memberOriginalPrice;
                            }
                            // Uses the same price rule as the pay button. Example: a balance of 50
                            // against a price of 199 shows the shortage toast and opens no
                            // password dialog.
                            if (mPayPopupWindow.getAccount() < price) {
                                toast("余额不足，请选择其他付款方式");
                                return;
                            }
                            dialogPassword();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void dialogPassword() {
        dialogNote = DailogUtil.CommonDialog(this, R.layout.input_password_layout);
        final EditText mEdit = dialogNote.findViewById(R.id.edit_password);
        mEdit.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        final Button bu_cancel = dialogNote.findViewById(R.id.del_per_dia_cancel);
        dialogNote.show();
        bu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNote.dismiss();
            }
        });
        Button bu_confirm = dialogNote.findViewById(R.id.del_per_dia_save);
        bu_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passWord = mEdit.getText().toString();
                if (StringUtils.isBlank(passWord)) {
                    toast("密码不能为空");
                    return;
                }
                // The reply closes this dialog in onSuccess. Only Status "0" there goes on to
                // submit the balance transaction.
                presenterImp.checkPassword(memberId, passWord, "", "");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result and finishes the screen before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);

    }

    private void goBack() {
        // paySuccess is set only by setPaySuccess, so the caller gets RESULT_OK only after a
        // confirmed payment.
        if (paySuccess) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * @param platForm 充值平台
     */
    private String getContent(int platForm) {
        // Builds the transaction request body. The amount follows the same price rule as the pay
        // button, orderIDs carries buyerID, and the platform is the chosen payType. A
        // JSONException is printed and whatever was put so far is returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put("memberID", memberId);
            if (memberPromotionPrice <= 0) {
                jo.put("amount", memberOriginalPrice);
            } else {
                jo.put("amount", memberPromotionPrice);
            }
            jo.put("orderIDs", buyerID);
            jo.put("couponID", "");
            jo.put("rechargeType", "24"); //24:续费交易
            jo.put("rechargePlatForm", platForm + "");
            jo.put("appType", 1001);
            jo.put("applicationType", "Android");
            jo.put("appName", "鲸品家");
            jo.put("appPackage", "com.vellatix.hyitong.distribution");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving for the WeChat app stops this screen, so the loading dialog is closed rather
        // than left over the page.
        if (null != weixinDlg) {
            weixinDlg.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers coming back from WeChat, in case the dialog was reopened or survived the
        // stop.
        if (null != weixinDlg) {
            weixinDlg.dismiss();
        }
    }

    private boolean paySuccess = false;

    @Override
    public void onSuccess(String result, String url, String msg) {
        // Any exception below is printed and otherwise ignored.
        try {
            // Each reply is matched by its request URL. Replies for any other URL are ignored.
            if (url.equals("https://app-api.example/rechargeRecord/monetaryTransaction")) {     //申请续费接口
                // The popup is closed first, whatever the outcome of the transaction.
                if (mPayPopupWindow.isShowing()) {
                    mPayPopupWindow.dismiss();
                }
                ResponseModel rm = JSON.parseObject(result, ResponseModel.class);
                String rechargeRecordID = rm.getRechargeRecordID();
                // Without a record ID the request failed: the loading dialog closes and the
                // server's message shows. A payType other than 2 or 6 leaves both branches unused.
                if (StringUtils.isEmpty(rechargeRecordID)) {
                    if (null != weixinDlg) {
                        weixinDlg.dismiss();
                    }
                    ToastUtil.showShort(this, StringUtils.defaultIfEmpty(rm.getResultMsg(), "支付失败"));
                    return;
                }
                // WeChat: the sign from the reply is parsed and passed to WeChatPay. The final
                // outcome then arrives through PayBroadcastReceiver, not here.
                if (payType == 2) { //微信
                    Pref.putString(this, "wechatPayState", "2");
                    if (StringUtils.isEmpty(rm.getWxPaySign())) {
                        weixinDlg.dismiss();
                        toast("微信支付失败");
                        return;
                    }
                    // The loading dialog goes along with the request so that WeChatPay can manage
                    // it.
                    WxPaySignModel item = JSON.parseObject(rm.getWxPaySign(), WxPaySignModel.class);
                    new WeChatPay(this, weixinDlg).wxPayRequest("1", item);
                } else if (payType == 6) { //余额
                    // Balance: the result is decided right away from the status code. 0 is
                    // success, 1 and 2 mean not enough balance, 3 is failure and 4 is out of
                    // stock. Other codes show nothing.
                    ResponseModel responseModel = JSON.parseObject(result, ResponseModel.class);
                    if ("0".equals(responseModel.getStatus())) { //成功
                        setPaySuccess();
                    } else if ("1".equals(responseModel.getStatus())) {
                        ToastUtil.showShort(this, "余额不足");
                    } else if ("2".equals(responseModel.getStatus())) {
                        ToastUtil.showShort(this, "余额不足");
                    } else if ("3".equals(responseModel.getStatus())) {
                        ToastUtil.showShort(this, "支付失败");
                    } else if ("4".equals(responseModel.getStatus())) {
                        ToastUtil.showShort(this, "库存不足");
                    }
                }
            } else if (url.equals("https://app-api.example/selectedSupplier/selectSelectedSuppliers")) {//精品推广
                BoutiqueSellerInfoModel boutiqueSellerInfoModel = JSON.parseObject(result, BoutiqueSellerInfoModel.class);
                // Refills the fields read from the intent in other modes, then setDate redraws the
                // labels with them.
                memberInValidateDate = boutiqueSellerInfoModel.getMemberInValidateDate();
                memberOriginalPrice = boutiqueSellerInfoModel.getMemberOriginalPrice();
                memberPromotionPrice = boutiqueSellerInfoModel.getMemberPromotionPrice();
                // Only the first list entry is used; with an empty list buyerID and supplierName
                // stay unset, and the prices still show.
                if (boutiqueSellerInfoModel.getList() != null && !boutiqueSellerInfoModel.getList().isEmpty()) {
                    buyerID = boutiqueSellerInfoModel.getList().get(0).getMemberID();
                    supplierName = boutiqueSellerInfoModel.getList().get(0).getMemberNickName();
                }
                setDate();
            } else if (url.equals("https://net-api.example/api/Account/ChecklsHasTransactionPassword")) { //是否设置了交易密码
                try {
                    // Status "1" stores a non-empty marker and "0" stores empty. Any other value
                    // leaves the stored state unchanged.
                    String dealPassward = JsonUtil.getJsonValue(result, "Status");
                    if (StringUtils.equals("1", dealPassward)) {
                        Pref.putString(this, "PAY_PASSWORD", "PAY_PASSWORD");
                    } else if (StringUtils.equals("0", dealPassward)) {
                        Pref.putString(this, "PAY_PASSWORD", "");
                    }
                } catch (Exception e) {

                }
            } else if (url.equals("https://net-api.example/api/Account/CheckIsTransactionPasswordRight")) { //交易密码接口
                // The password dialog closes before the result is checked, so a wrong password
                // needs a fresh tap on confirm.
                dialogNote.dismiss();
                try {
                    String dealPassward = JsonUtil.getJsonValue(result, "Status");
                    if (StringUtils.equals("0", dealPassward)) { //交易密码正确
                        // Cleared before submitting, so a stale flag cannot report success if this
                        // transaction fails.
                        paySuccess = false;
                        presenterImp.monetaryTransaction(getContent(payType), payType + "", "pay");
                    } else {
                        ToastUtil.showShort(this, "密码错误");
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(String result, String url, String msg) {
        ToastUtil.showShort(this, "网络错误");
        // Only the password check owns dialogNote. Other failed requests just show the toast.
        if (url.equals("https://net-api.example/api/Account/CheckIsTransactionPasswordRight")) {
            dialogNote.dismiss();
        }
    }

    private PayBroadcastReceiver payBroadcastReceiver;

    /**
     * Receives the payment result broadcast that the WeChat flow sends under PayUtils.PayResult.
     */
    public class PayBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PayUtils.PayResult)) {
                paySuccess = false;
                // A missing extra reads as 0 and falls to the generic failure toast. 1 is success,
                // -1 is an error and -2 is an interruption.
                int result = intent.getIntExtra("payResult", 0);
                if (result == 1) {//支付成功
                    setPaySuccess();
                } else if (result == -1) {//支付错误
                    ToastUtil.showShort(WhaleCardActivity.this, "出现异常,请重新尝试");
                } else if (result == -2) {//支付中断
                    ToastUtil.showShort(WhaleCardActivity.this, "支付中断");
                } else {//支付失败
                    ToastUtil.showShort(WhaleCardActivity.this, "支付失败");
                }
            }
        }
    }

    public void registerBroadcast() {
        payBroadcastReceiver = new PayBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PayUtils.PayResult);
        // From API 33 an export flag is passed, and RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData. The receiver stays active for the screen's whole
        // life.
        unregisterReceiver(payBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Marks success, picks the message, updates stored member state and refreshes user info. Both
     * the balance reply and the WeChat broadcast lead here.
     */
    private void setPaySuccess() {
        String str;
        paySuccess = true;
        if (1 == payFlag) {
            // "pay" and "default" get a short message. Other modes name the supplier, which is
            // null if neither extras nor the supplier reply supplied it.
            if ("pay".equals(mType) || "default".equals(mType)) {
                str = "开通成功";
            } else {
                str = "支付成功，您已成为" + supplierName + "的品牌推广店长，请到“推广-我的品牌店铺”页面推广赚钱吧。";
            }
        } else {
            // Renewal: the stored expiry is pushed forward one calendar year. Example: the 5th of
            // March of year Y becomes the 5th of March of year Y+1, formatted back in the same
            // pattern.
            Date date = DateUtil.StrToDate(memberInValidateDate, "yyyy年MM月dd日");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.YEAR, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            str = "您已续费成功，有效期至" + sdf.format(calendar.getTime());
        }
        // These Pref entries are written on every success path, before the dialog shows.
        Pref.putString(this, "addSupplierPassFalg", "pass");
        Pref.putString(this, "MemberGradeCode", "2");
        tipsDialog(str);
        // Runs right after the dialog is shown and does not wait for it to be confirmed.
        RefreshUserInfoUtil.refreshUserInfo(memberId, this);
    }

    /**
     * Shows a single-button notice whose confirm closes the screen.
     */
    private void tipsDialog(String str) {
        final Dialog dialog = DailogUtil.CommonDialog(this, str);
        Button bu_cancel = dialog.findViewById(R.id.del_per_dia_cancel);
        Button bu_confirm = dialog.findViewById(R.id.del_per_dia_sure);
        View View2 = dialog.findViewById(R.id.View2);
        bu_cancel.setVisibility(View.GONE);
        View2.setVisibility(View.GONE);
        // Stops the dialog from closing on an outside touch, so only the confirm button closes it.
        dialog.setCanceledOnTouchOutside(false);
        bu_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "pay" finishes without a result, while other modes go through goBack and return
                // RESULT_OK, since paySuccess is already true.
                if ("pay".equals(mType)) {
                    finish();
                } else {
                    goBack();
                }
            }
        });
        dialog.show();
    }
}
