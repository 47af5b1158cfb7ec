/*
 * Popup for picking a payment type for a given price. The constructor inflates the layout, hides
 * the bank row, and starts fetching the stored member's account balance. It also routes the four
 * radio buttons to this class's listener, which keeps one checked and records the matching
 * PayTypeEnum value. When the balance arrives, it is displayed and balance payment is preselected
 * if it covers the price, otherwise local_money4. Callers attach the confirm action through
 * setOnclickListener, then read getSelectionPayType and getAccount.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.lxbase.PayTypeEnum;
import com.vellatix.daxing.xingxiansong.model.FinanceAccountModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.NumberFormatUtils;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * 支付类型弹窗
 */
public class PayPopupWindow extends PopupWindow implements CompoundButton.OnCheckedChangeListener {
    /**
     * Content container; it swallows taps so only taps outside it reach the dismissing root.
     */
    private final LinearLayout ppl_ll;

    /**
     * Default used until the balance reply preselects something, and kept if that fetch fails; it
     * matches what local_money4 selects.
     */
    private int payType = PayTypeEnum.WECHATPAY.getValue();
    /**
     * Compared against the fetched balance to decide the preselected option.
     */
    private final float payPrice;
    private final TextView bill_balance;
    /**
     * Stays null until a balance reply parses, which is why getAccount falls back to 0.
     */
    private FinanceAccountModel accountModel;

    private LinearLayout payin_bank;

    private RadioButton local_money1;
    private RadioButton local_money2;
    private RadioButton local_money3;
    private RadioButton local_money4;

    private Button confirm_but;//确定按钮
    private LinearLayout payin_weixin;
    private LinearLayout balance_payment;



    /**
     * mHeight becomes the popup height as given.
     */
    public PayPopupWindow(Context context, float payPrice, int itemsOnClick,
                          int mHeight) {
        super(context);

       View v = LayoutInflater.from(context).inflate(R.layout.pay_popupwindow_layout, null);


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(v);

        payin_bank = (LinearLayout) v.findViewById(R.id.payin_bank);
        payin_weixin = (LinearLayout) v.findViewById(R.id.payin_weixin);
        balance_payment = (LinearLayout) v.findViewById(R.id.LL_Balance_payment);
        bill_balance = (TextView) v.findViewById(R.id.bill_balance);

        // The bank option is always hidden, so only the remaining rows are offered.
        payin_bank.setVisibility(View.GONE);
        ppl_ll = (LinearLayout) v.findViewById(R.id.ppl_ll);



        // Consume clicks on the content so they do not reach the dismissing root view
        ppl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.payPrice = payPrice;
        // Reads the member id saved in preferences (null if absent) and sends it as-is; the result
        // is applied asynchronously.
        loadBalance(Pref.getString(context, "MEMBERID", null));


        local_money1 = (RadioButton) v.findViewById(R.id.local_money1);
        local_money2 = (RadioButton) v.findViewById(R.id.local_money2);
        local_money2 = (RadioButton) v.findViewById(R.id.local_money2);
        local_money3 = (RadioButton) v.findViewById(R.id.local_money3);
        local_money4 = (RadioButton) v.findViewById(R.id.local_money4);

        confirm_but = (Button) v.findViewById(R.id.ppl_confirm_but);


        // All four buttons share one listener, which enforces single selection by hand.
        local_money1.setOnCheckedChangeListener(this);
        local_money2.setOnCheckedChangeListener(this);
        local_money3.setOnCheckedChangeListener(this);
        local_money4.setOnCheckedChangeListener(this);

        // 设置负载合适的高度
        this.setHeight(mHeight);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        setBackgroundDrawable(context.getResources().getDrawable(R.color.dialog_bg_color));
    }



    /*
    *  加载账户余额数据
    * */
    public void loadBalance(String MemberID) {
        // Uses the same signing scheme as other requests: sign over MemberID plus timestamp, then
        // send ts, sign and MemberID.
        LinkedHashMap<String, String> mapParams = new LinkedHashMap<>();
        mapParams.put("MemberID", MemberID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(mapParams, ts);
        OkHttpUtils.get()
                .url("https://net.example/api/Account/GetMyFinanceAccountInfo")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("MemberID", MemberID)
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored: the balance text stays unchanged, payType keeps its
                    // default and getAccount returns 0.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any exception while parsing or reading the model is printed and leaves
                        // the current selection untouched.
                        try {
                            accountModel = JSON.parseObject(response, FinanceAccountModel.class);
                            NumberFormatUtils.setTextContext(bill_balance,accountModel.getBalance(),"￥");
                            // Equal amounts count as covered. Example: price 30.0 with balance
                            // 50.0 checks the balance option; price 60.0 checks local_money4.
                            if (payPrice<=accountModel.getBalance()){
                                // setChecked fires onCheckedChanged, which already sets payType
                                // and unchecks the others; the next line sets the same value
                                // again.
                                local_money1.setChecked(true);
                                payType = PayTypeEnum.ACCOUNTBALANCE.getValue();
                            }else {
                                local_money4.setChecked(true);
                                payType = PayTypeEnum.WECHATPAY.getValue();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The confirm button does not dismiss the popup itself; the supplied listener decides what
     * happens.
     */
    public void setOnclickListener(View.OnClickListener listener){
        confirm_but.setOnClickListener(listener);
    }

    /**
     * Returns 0.0 until a balance reply has been parsed.
     */
    public double getAccount(){
        if(accountModel!=null){
            return accountModel.getBalance();
        }else {
            return 0.0d;
        }
    }

    public int getSelectionPayType(){
        return payType;
    }

    /**
     * Mapping: local_money1 to ACCOUNTBALANCE, local_money2 to UNIONPAYCH, local_money3 to ALIPAY,
     * local_money4 to WECHATPAY. Checking one unchecks the other three.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Those unchecks re-enter this method with isChecked false and are ignored here, which
        // stops the calls from cascading.
        if(isChecked){
            switch (buttonView.getId()){
                case R.id.local_money1:{
                    payType = PayTypeEnum.ACCOUNTBALANCE.getValue();
                    local_money2.setChecked(false);
                    local_money3.setChecked(false);
                    local_money4.setChecked(false);
                }break;
                case R.id.local_money2:{
                    payType = PayTypeEnum.UNIONPAYCH.getValue();
                    local_money1.setChecked(false);
                    local_money3.setChecked(false);
                    local_money4.setChecked(false);
                }break;
                case R.id.local_money3:{
                    payType = PayTypeEnum.ALIPAY.getValue();
                    local_money2.setChecked(false);
                    local_money1.setChecked(false);
                    local_money4.setChecked(false);
                }break;
                case R.id.local_money4:{
                    payType = PayTypeEnum.WECHATPAY.getValue();
                    local_money2.setChecked(false);
                    local_money3.setChecked(false);
                    local_money1.setChecked(false);
                }break;
            }
        }
    }
}
