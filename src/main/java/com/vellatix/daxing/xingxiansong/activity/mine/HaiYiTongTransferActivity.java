/*
 * Looks up the payee of a member-to-member transfer before the transfer form opens. next validates
 * the input, picks the AccountType from the checked radio button, shows loading and calls
 * presenterImp.checkMember. The answer arrives in onSuccess or onError, and both close loading.
 * onSuccess opens TransferApplicationActivity only for a found member other than the current
 * memberId, then finishes this screen.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.UserModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.HaiYiTongTransferPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.HaiYiTongTransferView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/**
 * 海易通转账, first step: the member enters who receives the money (by phone number or by member
 * account). The account is checked with CheckMember; a known member other than oneself opens the
 * transfer form (TransferApplicationActivity, "uInfo" = that member as JSON).
 */
public class HaiYiTongTransferActivity extends BaseActivity implements View.OnClickListener, HaiYiTongTransferView {

    /** AccountType sent to CheckMember. */
    private static final String ACCOUNT_TYPE_MOBILE = "1";
    private static final String ACCOUNT_TYPE_MEMBER = "2";

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private TextView mTxtAmount;
    private RadioGroup mRgType;
    private RadioButton mRbMobile;
    private EditText mEtAccount;
    private Button mBtnNext;

    private HaiYiTongTransferPresenterImp presenterImp;
    private Dialog loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_haiyitong_transfer;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mTxtAmount = (TextView) findViewById(R.id.hyt_transfer_amount);
        mRgType = (RadioGroup) findViewById(R.id.hyt_transfer_type);
        mRbMobile = (RadioButton) findViewById(R.id.hyt_transfer_type_mobile);
        mEtAccount = (EditText) findViewById(R.id.hyt_transfer_account);
        mBtnNext = (Button) findViewById(R.id.hyt_transfer_next);
    }

    @Override
    protected void initData() {
        mTitle.setText("海易通转账");
        String amount = getIntent().getStringExtra("amount");
        // With no "amount" extra the amount line stays blank, rather than showing the prefix
        // alone.
        mTxtAmount.setText(TextUtils.isEmpty(amount) ? "" : "转账金额：" + amount);
        // The mobile option starts checked, so the initial hint matches it.
        mRbMobile.setChecked(true);
        mEtAccount.setHint("请输入对方手机号");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type empties the field, so an entry typed for one type is not sent as
                // the other.
                mEtAccount.setText("");
                mEtAccount.setHint(checkedId == R.id.hyt_transfer_type_mobile ? "请输入对方手机号" : "请输入对方会员账号");
            }
        });
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new HaiYiTongTransferPresenterImp(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.hyt_transfer_next:
                next();
                break;
            default:
                break;
        }
    }

    private void next() {
        // Trimmed, so input made only of spaces counts as empty and is refused without a request.
        String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShort(this, mRbMobile.isChecked() ? "请输入对方手机号" : "请输入对方会员账号");
            return;
        }
        // Mobile maps to ACCOUNT_TYPE_MOBILE and anything else to ACCOUNT_TYPE_MEMBER, matching
        // the radio group's two choices.
        String type = mRbMobile.isChecked() ? ACCOUNT_TYPE_MOBILE : ACCOUNT_TYPE_MEMBER;
        // Left open until onSuccess or onError closes it through dismissLoading.
        loading = DailogUtil.showLoadingDialog(this);
        presenterImp.checkMember(account, type);
    }

    /**
     * The answer is the member found (Status "0") as JSON, or a Status other than "0".
     */
    @Override
    public void onSuccess(String message) {
        dismissLoading();
        UserModel member = null;
        try {
            // Unparseable text leaves member null, which the check below treats as an unknown
            // account.
            member = JSON.parseObject(message, UserModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three must hold to continue: the answer parsed, Status is "0", and MemberID is
        // non-empty. Failing any of them shows the same not-found toast.
        if (member == null || !"0".equals(member.getStatus()) || TextUtils.isEmpty(member.getMemberID())) {
            ToastUtil.showShort(this, "该账户不存在，请核对后重新输入");
            return;
        }
        // Compares the found MemberID with the current member's id, so a member cannot pay
        // themselves.
        if (member.getMemberID().equals(memberId)) {
            ToastUtil.showShort(this, "不能转账给自己");
            return;
        }
        Intent intent = new Intent(this, TransferApplicationActivity.class);
        intent.putExtra("uInfo", JSON.toJSONString(member));
        startActivity(intent);
        // Finishing here means that backing out of the form skips this lookup step.
        finish();
    }

    @Override
    public void onError(String message) {
        dismissLoading();
        ToastUtil.showShort(this, "网络错误");
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
