/*
 * Transfers money from the current member to a recipient. The recipient is given as a UserModel
 * JSON extra and shown with avatar, name and phone. The amount field is prefilled from Pref, and
 * the presenter loads the wallet to fill in the available amount. On submit, the amount is checked
 * against the available figure. If no pay-password flag is stored, the user is sent to set one up.
 * Otherwise a password dialog asks the presenter to verify the password, and only a successful
 * check leads to the transfer request, which on success opens WithdrawlsSuccessActivity.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.FinanceAccountModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.UserModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.TransferApplicationPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.TransferApplicationView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferApplicationActivity extends BaseActivity implements View.OnClickListener, TransferApplicationView {
    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private ImageView mUser_img;
    private TextView mUser_name;
    private TextView mUuser_phone;
    private EditText mTransfer_amount;
    private TextView mAvailable_amount;
    private LinearLayout mLL_submit;
    /**
     * loading is created in onCheckSuccess and dismissed by both submit callbacks. dialogNote is
     * the password dialog, closed when the check succeeds or fails.
     */
    private Dialog loading, dialogNote;
    private UserModel info;
    /**
     * payPassword only holds the stored flag ("PAY_PASSWORD" or empty), never the password itself.
     * mAccount keeps the trimmed amount text from the last submit tap, and getContent later sends
     * it as Amount.
     */
    private String payPassword, mAccount, mAvailableamount;
    private TransferApplicationPresenterImp presenterImp;

    @Override
    public int getLayoutId() {
        return R.layout.transfer_application_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mUser_img = (ImageView) findViewById(R.id.user_img);
        mUser_name = (TextView) findViewById(R.id.user_name);
        mUuser_phone = (TextView) findViewById(R.id.user_phone);
        mTransfer_amount = (EditText) findViewById(R.id.ET_transfer_amount);
        mAvailable_amount = (TextView) findViewById(R.id.tAvailable_amount);
        mLL_submit = (LinearLayout) findViewById(R.id.LL_submit);
        CommonUtil.checkMoneyToDouble(mTransfer_amount);
    }

    @Override
    protected void initData() {
        mTitle.setText("转账申请");
        info = JSON.parseObject(getIntent().getStringExtra("uInfo"), UserModel.class);
        Glide.with(this).load(Consts.getIMG_URL(this) + info.getAvatarPic()).into(mUser_img);
        if (StringUtils.isBlank(info.getMemberNickName())) {
            mUser_name.setText("暂无名称");
        } else {
            mUser_name.setText(info.getMemberNickName());
        }
        mUuser_phone.setText(info.getMobile());
        // The prefill has no fallback: length() is called on the stored value, so Pref must hold
        // putAccount. Moving the selection to the end puts the cursor after the prefilled amount.
        String string = Pref.getString(this, "putAccount", null);
        mTransfer_amount.setText(string);
        mTransfer_amount.setSelection(string.length());
        payPassword = Pref.getString(this, "PAY_PASSWORD", "");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mLL_submit.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new TransferApplicationPresenterImp(this);
        // onLoadSuccess fills the available amount when the wallet arrives. Until then, submit
        // compares against whatever text the field already holds.
        presenterImp.loadWallet(memberId);
        // payPassword is the value initData read. When it is blank, the server is asked whether a
        // pay password exists, and onisHasSuccess stores the answer.
        if (StringUtils.isBlank(payPassword)) {
            presenterImp.isHasPassword(memberId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.LL_submit:
                mAccount = mTransfer_amount.getText().toString().trim();
                mAvailableamount = mAvailable_amount.getText().toString().trim();
                // Both texts must parse as numbers; empty or non-numeric input shows a message
                // and stops here. Equal amounts are allowed.
                float amount, available;
                try {
                    amount = Float.valueOf(mAccount);
                    available = Float.valueOf(mAvailableamount);
                } catch (NumberFormatException e) {
                    toast("请输入正确的金额");
                    break;
                }
                // For an amount of 120.5 against an available 100, the message shows the available
                // text and nothing is sent.
                if (amount > available) {
                    toast("可用金额为" + mAvailableamount);
                } else {
                    // The flag is read again here because onisHasSuccess may have changed it since
                    // initData. Without it, the user is sent to SettingPasswordActivity with type
                    // "pay" and request code 202.
                    payPassword = Pref.getString(TransferApplicationActivity.this, "PAY_PASSWORD", null);
                    if (payPassword == null || StringUtils.isBlank(payPassword)) {
                        Intent intent = new Intent(this, SettingPasswordActivity.class);
                        intent.putExtra("type", "pay");
                        startActivityForResult(intent, 202);
                    } else {
                        dialogPassword();
                    }
                }
                break;


        }
    }

    /**
     * Shows a masked password dialog. Cancel only closes it. Save with blank input shows a
     * message. Any other input is passed to the presenter's checkPassword together with memberId.
     */
    private void dialogPassword() {
        dialogNote = DailogUtil.CommonDialog(TransferApplicationActivity.this, R.layout.input_password_layout);
        final EditText mEdit = (EditText) dialogNote.findViewById(R.id.edit_password);
        mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Button del_per_dia_cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
        dialogNote.show();
        del_per_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNote.dismiss();
            }
        });
        Button del_per_dia_save = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
        del_per_dia_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mEditText = mEdit.getText().toString();
                if (StringUtils.isBlank(mEditText)) {
                    toast("密码不能为空");
                } else {
                    // The dialog stays open during the check. Each tap on save sends another
                    // check.
                    presenterImp.checkPassword(memberId, mEditText);
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(String data) {
        try {
            FinanceAccountModel model = JSON.parseObject(data, FinanceAccountModel.class);
            // Every ".00" is removed from the text form of the amount. For example, "100.00" is
            // shown as "100", while "100.50" is left as it is.
            mAvailable_amount.setText(("" + model.getCanWithdrawAmount()).replace(".00", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onisHasSuccess(String data) {
        try {
            ResponseModel model = JSON.parseObject(data, ResponseModel.class);
            // Status "1" means a pay password exists, so the flag value is stored. Any other
            // status clears it.
            if ("1".equals(model.getStatus())) {
                Pref.putString(this, "PAY_PASSWORD", "PAY_PASSWORD");
            } else {
                Pref.putString(this, "PAY_PASSWORD", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckSuccess(String data) {
        try {
            ResponseModel model = JSON.parseObject(data, ResponseModel.class);
            // Only status "0" closes the dialog and submits. Any other status leaves the dialog
            // open without a message.
            if ("0".equals(model.getStatus())) {
                dialogNote.dismiss();
                loading = DailogUtil.showLoadingDialog(TransferApplicationActivity.this);
                presenterImp.submit(getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the transfer body. It holds the sender memberId, the recipient's MemberID,
     * AccountType "1" and the amount as the raw text entered. If put throws, the fields added so
     * far are still returned.
     */
    private String getContent() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("MemberID", memberId);
            obj.put("TargetMemberID", info.getMemberID());
            obj.put("AccountType", "1");
            obj.put("Amount", mAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void onCheckError(String message) {
        // A failed check only closes the password dialog, so the user must tap submit again to
        // retry.
        dialogNote.dismiss();
    }

    @Override
    public void onSubmitSuccess(String data) {
        loading.dismiss();
        ResponseModel model = JSON.parseObject(data, ResponseModel.class);
        // Status "0" opens the success screen with type "haiyitong" and finishes this one. Any
        // other status shows the server's error message.
        if ("0".equals(model.getStatus())) {
            Intent intent = new Intent();
            intent.putExtra("type", "haiyitong");
            intent.setClass(this, WithdrawlsSuccessActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showShort(TransferApplicationActivity.this, model.getErrorMsg() + "");
        }
    }

    @Override
    public void onSubmitError(String message) {
        loading.dismiss();
        ToastUtil.showShort(TransferApplicationActivity.this, "操作失败");
    }

    /**
     * Wallet and password-existence errors are ignored, so the available amount and the stored
     * flag stay unchanged.
     */
    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void onisHasError(String message) {

    }


}
