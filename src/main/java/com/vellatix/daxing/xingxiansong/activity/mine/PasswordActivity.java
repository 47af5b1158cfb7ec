/*
 * Password settings screen with two entries, each opening SettingPasswordActivity with a type
 * extra of "login" or "pay". The login-password entry first needs a stored phone number. Without
 * one, showDialog offers to open BindingPhoneActivity instead. The pay-password entry opens with
 * no such check, and initEventAndData has nothing to do.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.login.BindingPhoneActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 描述：设置密码
 */

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private LinearLayout mEditLoginPassword;//修改登录密码
    private LinearLayout mEditPayPassword;//修改支付密码

    @Override
    public int getLayoutId() {
        return R.layout.password_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack=(LinearLayout)findViewById(R.id.menu_bar_back);
        mTitle= (TextView) findViewById(R.id.title_name);
        mEditLoginPassword= (LinearLayout) findViewById(R.id.lin_edit_login_password);
        mEditPayPassword= (LinearLayout) findViewById(R.id.lin_edit_pay_password);
    }

    @Override
    protected void initData() {
        mTitle.setText("设置密码");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mEditLoginPassword.setOnClickListener(this);
        mEditPayPassword.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    public void onClick(View v) {
        // Each branch that starts a screen replaces this intent; the back button uses none.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.lin_edit_login_password://修改登录密码
                // Reads the stored "PHONE" value with a null default; a null or blank value
                // (whitespace only counts as blank) means no phone is bound.
                String str = Pref.getString(this, "PHONE", null);
                if(str==null||StringUtils.isBlank(str)){
                    showDialog("您尚未绑定手机号!");
                }else{
                    // The type extra tells SettingPasswordActivity which password is being
                    // changed.
                    intent=new Intent(this,SettingPasswordActivity.class);
                    intent.putExtra("type","login");
                    startActivity(intent);
                }
                break;
            case R.id.lin_edit_pay_password://修改支付密码
                intent=new Intent(this,SettingPasswordActivity.class);
                intent.putExtra("type","pay");
                startActivity(intent);
                break;
        }
    }
    /**
     * Builds the shared system-message dialog, relabels its buttons, shows it and then attaches
     * the click handlers, which still work because clicks only come after it is shown.
     */
    private void showDialog(String text) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, text);
        // 取消按钮
        Button cancle = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_content);
        tv.setText("温馨提示");
        cancle.setText("取消");
        // 去绑定
        Button del = (Button) dialog.findViewById(R.id.del_per_dia_save);
        del.setText("去绑定");
        // Touching outside the dialog closes it, the same as Cancel.
        dialog.setCanceledOnTouchOutside(true);
        // The guard keeps show from being called on a dialog that is already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        cancle.setOnClickListener(new View.OnClickListener() {// 点击取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {// 点击去绑定手机号
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // These three extras are passed as-is to BindingPhoneActivity for the bind-phone
                // flow.
                intent.putExtra("isBindOrUpdateThree",true);
                intent.putExtra("registerFlag","1");
                intent.putExtra("type","2");
                intent.setClass(PasswordActivity.this, BindingPhoneActivity.class);
                startActivity(intent);
                // Dismissed after the new screen starts, so the prompt is gone when the user comes
                // back here.
                dialog.dismiss();
            }
        });
    }
}
