/*
 * Takes a top-up amount, validates it, and asks InLinePayPresenterImp to create a recharge record
 * for the payment channel given in the RechargePlatForm extra. onSuccess then branches on that
 * channel. Channel "1" starts an Alipay flow through MainPayAlipay, "2" parses a WeChat sign and
 * hands it to WeChatPay together with the loading dialog, and "4" forwards to PayinBankActivity
 * and closes. Alipay completion comes back through callbackclient, while a WeChat result is picked
 * up in onResume from the wechatPayState value in Pref. weixinDlg is created only for channel "2"
 * and is dismissed from the error paths, onStop and onResume.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.PayinBankActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.WxPaySignModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.InLinePayPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.InLinePayView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.alipay.MainPayAlipay;
import com.vellatix.daxing.xingxiansong.utils.wechat.WeChatPay;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:鲸品家 -- 充值
 */

public class InLinePayActivity extends BaseActivity implements MainPayAlipay.CallBackClient, View.OnClickListener,InLinePayView {

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private EditText mAmount;
    private String rechargePlatForm;
    private String amount;
    private Dialog weixinDlg;
    private Button mBtn;
    /**
     * Holds this activity as the Alipay callback; it is set in initData, so the Alipay branch of
     * onSuccess relies on initData having run.
     */
    private MainPayAlipay.CallBackClient callbackclient;
    private InLinePayPresenterImp presenterImp;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mBtn = (Button) findViewById(R.id.inLine_Pay);
        mAmount = (EditText) findViewById(R.id.inLine_Num);
        CommonUtil.checkMoneyToDouble(mAmount);
    }

    @Override
    protected void initData() {
        callbackclient = this;
        rechargePlatForm = getIntent().getStringExtra("RechargePlatForm");
        String TitleText = getIntent().getStringExtra("TitleText");
        mTitle.setText(TitleText);
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mBtn.setOnClickListener(this);

    }

    @Override
    protected void initEventAndData() {
        presenterImp = new InLinePayPresenterImp(this);
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.inLine_Pay:
                submit();
                break;
        }
    }

    private void submit() {
        // Taps within the 2.0F window given to isFastDoubleClick are ignored, which keeps a double
        // tap from sending two recharge requests.
        if (CommonUtil.isFastDoubleClick(2.0F)) {
            return;
        }
        // Kept in a field because getContent and the Alipay and bank branches of onSuccess read it
        // later.
        amount = mAmount.getText().toString().trim();
        if (StringUtils.isEmpty(amount)) {
            toast("充值金额不能为空");
            return;
        }
        if (!StringUtil.isNumericFloat(amount)) {
            toast("您输入的格式有误");
            return;
        }
        if (StringUtils.isBlank(rechargePlatForm)) {
            toast("请返回到上一界面选择支付类型");
            return;
        }
        // Only WeChat gets a loading dialog before the request; the other channels send with none.
        if (StringUtils.equals("2", rechargePlatForm)) {
            weixinDlg = DailogUtil.showLoadingDialog(this, "微信支付...");
        }
        String s = getContent();
        presenterImp.submit(s);
    }

    /**
     * Builds the recharge body: member, amount and channel, plus empty orderIDs and couponID,
     * rechargeType "1" and appType as the number 1001. If a put failed, the catch would log it and
     * the partly filled body would still be returned.
     */
    private String getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", memberId);
            json.put("amount", amount);
            json.put("orderIDs", "");
            json.put("couponID", "");
            json.put("rechargeType", "1");
            json.put("rechargePlatForm", rechargePlatForm);
            json.put("appType", 1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Passed to MainPayAlipay as callbackclient; when it is invoked it reports RESULT_OK to the
     * caller and closes.
     */
    public void callbackclient() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A showing dialog is dismissed whenever the screen stops.
        if (weixinDlg != null && weixinDlg.isShowing()) {
            weixinDlg.dismiss();
        }
        // Stays open in the background so the payment result can still reach this screen.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the value wechatPaySuccess closes the screen. Resetting it to "0" first keeps the
        // same value from closing a later instance too.
        String wechatPayState = Pref.getString(this, "wechatPayState", null);
        if (StringUtils.equals("wechatPaySuccess", wechatPayState)) {
            Pref.putString(this, "wechatPayState", "0");
            finish();
        }
        // This runs even after finish above, and it also covers returning from the payment app
        // with the dialog still up.
        if (weixinDlg != null && weixinDlg.isShowing()) {
            weixinDlg.dismiss();
        }
    }

    @Override
    public void onSuccess(String response) {
        try {
            ResponseModel paymentModel = JSON.parseObject(response, ResponseModel.class);
            // A null ID makes length() throw, which lands in the catch and shows the failure
            // toast. An empty ID, or a channel other than 1, 2 or 4, matches no branch and does
            // nothing.
            String rechargeRecordID = paymentModel.getRechargeRecordID();
            if (rechargeRecordID.length() > 0 && StringUtils.equals(rechargePlatForm, "1")) {
                MainPayAlipay alipay = new MainPayAlipay(amount, this, "充值", rechargeRecordID, callbackclient);
                alipay.AlipayPay();
            } else if (rechargeRecordID.length() > 0 && StringUtils.equals(rechargePlatForm, "2")) {
                // weixinDlg is non-null here because submit created it for channel "2" before
                // sending the request.
                if (StringUtils.isBlank(paymentModel.getWxPaySign())) {
                    weixinDlg.dismiss();
                    toast("微信支付失败");
                    return;
                }
                WxPaySignModel wxPaySignModel = JSON.parseObject(paymentModel.getWxPaySign(), WxPaySignModel.class);
                WeChatPay chatPay = new WeChatPay(InLinePayActivity.this, weixinDlg);
                chatPay.wxPayRequest("1",wxPaySignModel);
            } else if (rechargeRecordID.length() > 0 && StringUtils.equals(rechargePlatForm, "4")) {
                // Bank payment passes everything through extras: payType and flag are "1", and the
                // order, supplier and type fields are empty, matching the empty orderIDs sent in
                // the request.
                Intent intent = new Intent();
                intent.putExtra("payType", "1");
                intent.putExtra("rechargeRecordID", rechargeRecordID);
                intent.putExtra("supplierFlag", "");
                intent.putExtra("orderID", "");
                intent.putExtra("amount", amount);
                intent.putExtra("name", "充值支付");
                intent.putExtra("flag", "1");
                intent.putExtra("type", "");
                intent.setClass(InLinePayActivity.this, PayinBankActivity.class);
                startActivity(intent);
                // Closes this screen straight away; unlike the Alipay path, no RESULT_OK is set.
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (weixinDlg != null && weixinDlg.isShowing()) {
                weixinDlg.dismiss();
            }
            toast("充值失败");
        }
    }

    @Override
    public void onError(String error) {
        // A network error clears the WeChat dialog and shows a generic toast, and the amount stays
        // in the field for another try.
        if (weixinDlg != null && weixinDlg.isShowing()) {
            weixinDlg.dismiss();
        }
        ToastUtil.showShort(this,"网络错误");
    }

    @Override
    public int getLayoutId() {
        return  R.layout.inline_pay_layout;
    }
}
