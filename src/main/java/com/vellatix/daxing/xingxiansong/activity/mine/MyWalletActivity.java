/*
 * Shows the member's balance and total spending and links to recharge, bills and withdrawal. The
 * balance is requested when the activity starts and again on each onResume, so it is refreshed
 * after returning from the screens it opens. onGetSuccess stores the parsed account in Info, fills
 * the two amount views, and hides the recharge and withdrawal entries when certGrade is 0.
 * Withdrawal reads Info, so it does nothing until a balance has loaded.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.FinanceAccountModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.MyWalletPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.MyWalletView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.NumberFormatUtils;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener,MyWalletView{
    private LinearLayout mLinGoBack,mRecharge,mBill,mWithdrawal;
    private TextView mTitle,mBlance,mXiaoFei;
    private MyWalletPresenterImp presenterImp;
    /**
     * Account last parsed by onGetSuccess; it is null until the first successful parse and is left
     * unchanged if parsing throws.
     */
    private FinanceAccountModel Info;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack=(LinearLayout)findViewById(R.id.menu_bar_back_wallet);
        mTitle=(TextView)findViewById(R.id.title_name);
        mRecharge=(LinearLayout)findViewById(R.id.payfromCard);
        mBill=(LinearLayout)findViewById(R.id.payInfo);
        mWithdrawal=(LinearLayout)findViewById(R.id.payinCard);
        mBlance=(TextView)findViewById(R.id.wt_blance);
        mXiaoFei=(TextView)findViewById(R.id.wt_cost);

    }

    @Override
    protected void initData() {
        mTitle.setText("我的资产");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mRecharge.setOnClickListener(this);
        mBill.setOnClickListener(this);
        mWithdrawal.setOnClickListener(this);

    }

    @Override
    protected void initEventAndData() {
        presenterImp=new MyWalletPresenterImp(this);
        presenterImp.loadBalance(memberId);

    }
    @Override
    protected void onResume() {
        super.onResume();
        presenterImp=new MyWalletPresenterImp(this);
        presenterImp.loadBalance(memberId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_wallet_layout;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.menu_bar_back_wallet:
                finish();
                break;
            case R.id.payfromCard://跳转充值界面
                // Each navigation branch checks isFastDoubleClick with 1.5, and a click it reports
                // as a fast repeat is ignored.
                if (CommonUtil.isFastDoubleClick(1.5f)) {
                    break;
                } else {
                    intent.setClass(MyWalletActivity.this,OnlineRechargeActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.payInfo://账单
                if (CommonUtil.isFastDoubleClick(1.5f)) {
                    break;
                } else {
                    intent.setClass(MyWalletActivity.this,MyBillActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.payinCard: //提现
                if (CommonUtil.isFastDoubleClick(1.5f)) {
                    break;
                }else {
                    // 余额尚未加载
                    if (Info == null) {
                        break;
                    }
                    // There are three ranges. Below 0 shows the insufficient-balance toast, 0 up
                    // to and including 10 shows the over-10 hint, and only amounts above 10 open
                    // the transfer screen; for example, 10 gives the hint and 11 opens the screen.
                    if (Info.getCanWithdrawAmount()<0){
                        toast("余额不足，无法佣金代付");
                    }else if (Info.getCanWithdrawAmount()<=10) {
                        ToastUtil.showShort(this,"金额超过10元可佣金代付!");
                    }else{
                        try {
                           intent.setClass(MyWalletActivity.this, PutforwardOrTransferaccountsActivity.class);
                            // The withdrawable amount is passed under the CanWithdrawAmount key
                            // for the next screen to read.
                            intent.putExtra("CanWithdrawAmount", Info.getCanWithdrawAmount());//可提现余额
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetSuccess(String string) {
        try {
            Info = JSON.parseObject(string, FinanceAccountModel.class);
            NumberFormatUtils.setTextContext(mBlance,Info.getBalance(),"");
            NumberFormatUtils.setTextContext(mXiaoFei,Info.getSumConsumeMoney(),"");
            // certGrade 0 hides both recharge and withdrawal, and any other value shows them, so
            // the entries follow each fresh response.
            if(Info.getCertGrade()==0){
                mRecharge.setVisibility(View.GONE);
                mWithdrawal.setVisibility(View.GONE);
            }else{
                mRecharge.setVisibility(View.VISIBLE);
                mWithdrawal.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            // Any parse or display error is only printed, and the screen keeps its previous
            // values.
            ex.printStackTrace();
        }
    }

    @Override
    public void onGetError(String error) {
        // The error string from the presenter is shown unchanged in a long toast.
        ToastUtil.showLong(this,error);
    }
}
