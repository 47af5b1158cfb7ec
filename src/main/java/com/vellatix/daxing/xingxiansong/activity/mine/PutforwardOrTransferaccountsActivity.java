/*
 * Commission payout screen: the user types an amount no larger than the balance passed in as
 * "CanWithdrawAmount", picks the bank-card or HaiYiTong channel, and submits. On start the
 * presenter reports today's payout count and the certification grade, which getSuccess stores. A
 * text watcher normalizes the typed amount and shows a flat service fee, and the "all" button
 * fills in the balance minus that fee. The bank path checks the minimum amount and the remaining
 * daily count, then asks the presenter checkIsCanDraw; checkSuccess forwards the amount, fee and
 * total to PresentUnionPayInfoActivity. The HaiYiTong path goes straight to
 * HaiYiTongTransferActivity. checkflag, certGrade, withDrawNum, serviceAmount, withdrawAount and
 * skipServiceCalc are shared between these steps.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.boutiqueseller.WhaleCardActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.PutforwardOrTransferaccountsPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.PutforwardOrTransferaccountsView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.NumberFormatUtils;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PutforwardOrTransferaccountsActivity extends BaseActivity
        implements View.OnClickListener, PutforwardOrTransferaccountsView {
    private LinearLayout mLinGoBack;
    private TextView mTitle;   //佣金代付标题
    private TextView mTxtServiceAmount;   //可用金额或服务费的标签
    private TextView mWithdrawAmount;  //可用金额或服务费
    private EditText mAmount;          //申请金额
    private ImageView mCB_bank;         //银行卡是否勾选
    private ImageView mCB_hyitong;      //海易通是否勾选
    private LinearLayout mLLUnionpayCheck;   //银行卡
    private LinearLayout mLLPrompt;    //银行卡前的提示语
    private LinearLayout mLLHytPrompt;
    private View mHytView;
    private TextView mWithDrawNum;    //当天提现次数
    private LinearLayout mLLHaiYiTongCheck;   //海易通
    private TextView mHytPrompt;   //海易通认证提示
    private Button mBtnNext;
    /**
     * Holds "bank" or "hyitong", set by the two channel rows; it decides both the validation rules
     * and which submit branch runs.
     */
    private String checkflag = "bank";   //银行卡默认勾选
    /**
     * Total to take from the balance as a decimal string, set by the watcher or the "all" button
     * and possibly raised to the whole balance in checkSuccess.
     */
    private String withdrawAount;
    private double amount;
    /**
     * Balance from the intent; it is 0 when the extra is absent.
     */
    private double canWithdrawAmount;
    private PutforwardOrTransferaccountsPresenterImp presenterImp;
    private int certGrade = 0;        //用户认证等级 0：未认证，1：已认证
    private Button mBtnAll;
    /**
     * Fee from calcServiceAmount; it stays null until the watcher or the "all" button has run.
     */
    private BigDecimal serviceAmount;
    /**
     * Bank payouts left today, computed as 3 minus the used count in getSuccess.
     */
    private int withDrawNum;
    /**
     * Set by the "all" button so the watcher keeps the fee and total that the button computed;
     * afterTextChanged resets it after each edit.
     */
    private boolean skipServiceCalc = false;

    @Override
    public int getLayoutId() {
        return R.layout.putforward_transferaccounts_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mTxtServiceAmount = (TextView) findViewById(R.id.mTxtServiceAmount);
        mWithdrawAmount = (TextView) findViewById(R.id.TV_Withdraw_Amount);
        mAmount = (EditText) findViewById(R.id.ET_Amount);
        mLLUnionpayCheck = (LinearLayout) findViewById(R.id.LL_Unionpay_Check);
        mHytView = findViewById(R.id.hytview);
        mLLHytPrompt = (LinearLayout) findViewById(R.id.LL_hytPrompt);
        mHytPrompt = (TextView) findViewById(R.id.tv_hytPrompt);
        mLLPrompt = (LinearLayout) findViewById(R.id.LL_Prompt);
        mWithDrawNum = (TextView) findViewById(R.id.tv_withDrawNum);
        mLLHaiYiTongCheck = (LinearLayout) findViewById(R.id.LL_HaiYiTong_Check);
        mCB_bank = (ImageView) findViewById(R.id.checkBox_bank);
        mCB_hyitong = (ImageView) findViewById(R.id.checkBox_hyitong);
        mBtnAll = (Button) findViewById(R.id.btn_all);
        mBtnNext = (Button) findViewById(R.id.Btn_Next);
        mAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps at most two decimals: "12.345" has three digits after the dot at index 2,
                // so it is cut to "12.34". setText re-runs this watcher on the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        mAmount.setText(s);
                        mAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mAmount.setText(s);
                    mAmount.setSelection(2);
                }

                // A leading zero not followed by a dot is cut back to "0" (for example, "05"
                // becomes "0"). The return skips the fee update, because setText has already
                // re-run the watcher.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mAmount.setText(s.subSequence(0, 1));
                        mAmount.setSelection(1);
                        return;
                    }
                }

                // An empty field shows the balance under the available-amount label; any other
                // text shows the fee under the service-fee label.
                if (s.toString().length() == 0) {
                    mTxtServiceAmount.setText("可用金额：");
                    NumberFormatUtils.setTextContext(mWithdrawAmount, canWithdrawAmount, "");
                } else {
                    mTxtServiceAmount.setText("服务费：");
                    if (!skipServiceCalc) {
                        BigDecimal amount = new BigDecimal(s.toString());
                        serviceAmount = calcServiceAmount(amount);

                        NumberFormatUtils.setTextContext(mWithdrawAmount, serviceAmount.doubleValue(), "");
                        withdrawAount = amount.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                skipServiceCalc = false;
            }
        });
    }

    /**
     * The amount is ignored; every payout is charged a flat 3.
     */
    private BigDecimal calcServiceAmount(BigDecimal amount) {
        // 服务费为固定金额
        return new BigDecimal("3");
    }

    @Override
    protected void initData() {
        mTitle.setText("佣金代付");
        canWithdrawAmount = getIntent().getDoubleExtra("CanWithdrawAmount", 0);
        NumberFormatUtils.setTextContext(mWithdrawAmount, canWithdrawAmount, "");
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new PutforwardOrTransferaccountsPresenterImp(this);
        // Its answer arrives in getSuccess, which fills certGrade and withDrawNum.
        presenterImp.getDrawNum(memberId);
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mLLUnionpayCheck.setOnClickListener(this);
        mLLHaiYiTongCheck.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:  // 返回
                finish();
                break;
            case R.id.LL_Unionpay_Check:  // 银行卡
                {
                    mLLPrompt.setVisibility(View.VISIBLE);
                    mLLHytPrompt.setVisibility(View.GONE);
                    mHytView.setVisibility(View.VISIBLE);
                    // The bank channel always restores the active button style.
                    mBtnNext.setBackgroundResource(R.drawable.bg_btn_redfillet);

                    mCB_hyitong.setImageResource(R.drawable.not_choose);
                    mCB_bank.setImageResource(R.drawable.choose_img);
                    checkflag = "bank";
                }
                break;
            case R.id.LL_HaiYiTong_Check:  // 海易通
                mLLHytPrompt.setVisibility(View.VISIBLE);
                mLLPrompt.setVisibility(View.GONE);
                mHytView.setVisibility(View.GONE);
                // For an uncertified user the button is greyed, and Btn_Next then does nothing
                // while this channel is chosen.
                if (certGrade == 0) {
                    mBtnNext.setBackgroundResource(R.drawable.bg_btn_grayfillet);
                }
                mCB_hyitong.setImageResource(R.drawable.choose_img);
                mCB_bank.setImageResource(R.drawable.not_choose);
                checkflag = "hyitong";
                break;
            case R.id.Btn_Next:   //提交
                // Bank is always allowed through; HaiYiTong needs a nonzero certGrade.
                if ("bank".equals(checkflag) || certGrade != 0) {
                    submitNext();   //如果认证则跳转下一页面
                } else {
                    return;
                }
                break;
            case R.id.btn_all:
                {
                    // With a balance of 100.0, the fee is 3, the field shows 97 and withdrawAount
                    // becomes "100.0", so the whole balance is taken with the fee included.
                    BigDecimal allAmount = new BigDecimal("" + canWithdrawAmount);
                    serviceAmount = calcServiceAmount(allAmount);

                    skipServiceCalc = true;
                    withdrawAount = allAmount.toString();
                    NumberFormatUtils.setTextContext(mAmount, allAmount.subtract(serviceAmount).doubleValue(), "");
                    NumberFormatUtils.setTextContext(mWithdrawAmount, serviceAmount.doubleValue(), "");
                    mAmount.setSelection(mAmount.getText().length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void submitNext() {
        // Checks run in order: non-empty input, not above the balance, then the rules for the
        // chosen channel; the first failure shows a toast and stops.
        String amountStr = mAmount.getText().toString().trim();
        if (StringUtils.isEmpty(amountStr)) {
            ToastUtil.showShort(this, "请输入金额");
            return;
        }
        amount = Double.valueOf(amountStr);
        if (amount > canWithdrawAmount) {
            ToastUtil.showShort(this, "申请金额不能大于余额");
            return;
        }
        if ("bank".equals(checkflag)){
            BigDecimal amount = new BigDecimal(this.amount);
            // Amount plus fee must exceed 10. For example, 8 + 3 = 11 passes, while 7 + 3 = 10 is
            // rejected.
            if (amount.add(serviceAmount).doubleValue() <= 10) {
                ToastUtil.showShort(this, "金额超过10元可佣金代付!");
                return;
            }
            // withDrawNum is 0 or less once today's three bank payouts are used.
            if (Float.valueOf(withDrawNum) <= 0) {
                ToastUtil.showShort(this, "当天佣金代付次数不可超过3次!");
                return;
            }
        } else {
            if (amount <= 0) {
                ToastUtil.showShort(this, "申请金额必须大于0");
                return;
            }
        }
        if (checkflag.isEmpty()) {
            ToastUtil.showShort(this, "请选择佣金代付方式");
            return;
        }
        submit();
    }

    private void submit() {
        // Stores the typed amount under "putAccount" before either channel continues.
        Pref.putString(
                this,
                "putAccount", mAmount.getText().toString()
                        .trim());
        //银行卡
        if ("bank".equals(checkflag)) {
            // The result comes back in checkSuccess.
            presenterImp.checkIsCanDraw();
        } else {    //海易通
            Intent intent = new Intent();
            intent.putExtra("amount", mAmount.getText().toString().trim());
            // toPlainString keeps large balances out of exponent notation; for example, 1.0E7 is
            // sent as "10000000".
            intent.putExtra("canWithdrawAmount", BigDecimal.valueOf(canWithdrawAmount).toPlainString());
            intent.setClass(this, HaiYiTongTransferActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Shows the given message. Confirming opens WhaleCardActivity in pay mode with request code
     * 201; cancelling only closes the dialog.
     */
    private void tipsDialog(String error) {
        final Dialog dialog = DailogUtil.CommonDialog(this, error);
        Button cancle = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        Button sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.findViewById(R.id.View2);
        sure.setText("去开通");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PutforwardOrTransferaccountsActivity.this, WhaleCardActivity.class);
                intent.putExtra("mType", "pay");
                intent.putExtra("buttonNanme", "去支付");
                intent.putExtra("payFlag", 1);
                startActivityForResult(intent, 201);
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Reads the used payout count and certGrade from the JSON reply. A parse failure leaves both
     * fields unchanged.
     */
    @Override
    public void getSuccess(String success) {
        try {
            JSONObject jsonObject = new JSONObject(success);
            int withDrawNum1 = jsonObject.getInt("withDrawNum");
            certGrade = jsonObject.getInt("certGrade");
            // Only grade 1 shows the authenticated prompt; any other value shows the
            // unauthenticated one.
            if (1 == (certGrade)) {
                mHytPrompt.setText(R.string.authenticated);
            } else {
                mHytPrompt.setText(R.string.noauthentication);
            }
            // If 1 payout has been used today, 3 - 1 = 2 remain, and that number is shown in the
            // hint.
            withDrawNum = 3 - withDrawNum1;
            mWithDrawNum.setText("1、金额超过10元可佣金代付（今天可佣金代付" + withDrawNum + "次）");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getError(String error) {
    }

    /**
     * Status "1" shows the server's error message in a dialog; any other status continues to the
     * bank payout details.
     */
    @Override
    public void checkSuccess(String success) {
        try {
            ResponseModel responseModel = JSON.parseObject(success, ResponseModel.class);
            if ("1".equals(responseModel.getStatus())) {
                msgDialog(responseModel.getErrorMsg());
            } else {
                Intent intent = new Intent();
                BigDecimal canWithdrawAmountBigDecimal = new BigDecimal("" + canWithdrawAmount);
                BigDecimal dAmount = canWithdrawAmountBigDecimal.subtract(new BigDecimal(withdrawAount));
                BigDecimal amount = new BigDecimal(withdrawAount);
                // If the balance left after the payout would be smaller than the fee, the whole
                // balance is paid out instead. For example, with a balance of 100.0 and 99 typed,
                // 1 is left, which is under 3, so the total becomes "100.0" and the amount becomes
                // 97.0.
                if (dAmount.compareTo(serviceAmount) < 0) {
                    withdrawAount = canWithdrawAmountBigDecimal.toString();
                    serviceAmount = calcServiceAmount(canWithdrawAmountBigDecimal);
                    amount = canWithdrawAmountBigDecimal.subtract(serviceAmount);
                }
                // "amount" carries the payout before the fee, and "canWithdrawAmount" carries the
                // total taken including the fee, not the balance.
                intent.putExtra("amount", amount.toString());
                intent.putExtra("serviceAmount", serviceAmount.toString());
                intent.putExtra("canWithdrawAmount", withdrawAount);
                intent.setClass(PutforwardOrTransferaccountsActivity.this, PresentUnionPayInfoActivity.class);
                startActivity(intent);
                // Closes this screen so going back from the next step skips it.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkError(String error) {
    }


    /**
     * Plain message dialog whose single button only dismisses it.
     */
    private void msgDialog(String msg1) {
        View vser = View.inflate(this, R.layout.vser_dialog, null);
        TextView note = (TextView) vser.findViewById(R.id.vser_note);
        note.setText(msg1);
        TextView vser_button = (TextView) vser.findViewById(R.id.vser_button);
        vser_button.setText("确定");
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(vser);
        dialog.show();
        vser_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
