/*
 * Shows the outcome of a wallet payout and offers only a way back. initData picks the title,
 * headline and tip from the "type" extra. The back arrow and the done button both just finish. No
 * request is made, and initEventAndData is empty.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;

/**
 * Result screen after money left the wallet. The "type" extra says how: "bank" (withdrawal to a
 * bank card, paid out after review) or "haiyitong" (transfer to another member, done at once).
 */
public class WithdrawlsSuccessActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private TextView mTxtResult;
    private TextView mTxtTips;
    private Button mBtnDone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawls_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mTxtResult = (TextView) findViewById(R.id.withdrawls_result);
        mTxtTips = (TextView) findViewById(R.id.withdrawls_tips);
        mBtnDone = (Button) findViewById(R.id.withdrawls_done);
    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        // Only the exact value "haiyitong" selects the transfer text; "bank", any other value or a
        // missing extra shows the withdrawal text.
        if ("haiyitong".equals(type)) {
            mTitle.setText("转账成功");
            mTxtResult.setText("转账成功");
            mTxtTips.setText("款项已转入对方海易通账户，可在账单中查看明细。");
        } else {
            mTitle.setText("提现申请已提交");
            mTxtResult.setText("提现申请已提交");
            mTxtTips.setText("我们将在审核通过后将款项转入您的银行卡，请留意账单明细。");
        }
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
            // Both ids share one branch, so either view closes the screen the same way.
            case R.id.withdrawls_done:
                finish();
                break;
            default:
                break;
        }
    }
}
