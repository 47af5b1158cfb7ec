/*
 * Settings screen that opens the account-related sub-screens, shows and clears the app cache, and
 * either switches or logs out of the account. The base class calls initViews, initData and
 * initListener to wire the views. initData starts an asynchronous account-list request whose
 * response fills listMembers. The switch-account button reads listMembers: with one account or
 * fewer it confirms and runs logOut, otherwise it hands the list to the account-switching screen.
 * The static instance field lets other code close this screen through finishMain.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.BindingPhoneActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.lxbase.UserBean;
import com.vellatix.daxing.xingxiansong.model.MemberResultModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DataCleanManagerUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private LinearLayout LL_upadate_phone;
    private LinearLayout LL_setting_pwd;
    private Button Btn_switch_account;
    private LinearLayout LL_info;
    private LinearLayout LL_about_app;
    private TextView mCache;
    private LinearLayout LL_clear_cache;
    /**
     * Set in initViews and cleared in onDestroy, so finishMain is a no-op once no settings screen
     * is alive.
     */
    public static SetActivity instance;
    public static void finishMain() {
        if (instance != null) instance.finish();
    }

    private List<MemberResultModel> listMembers = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance being destroyed late from clearing the
        // reference to a newer instance.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered before any view lookup so finishMain can reach this screen as soon as it is
        // built.
        instance = this;
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);

        LL_upadate_phone= (LinearLayout) findViewById(R.id.LL_upadate_phone);
        LL_setting_pwd= (LinearLayout) findViewById(R.id.LL_setting_pwd);
        LL_info= (LinearLayout) findViewById(R.id.LL_info);
        LL_clear_cache= (LinearLayout) findViewById(R.id.LL_clear_cache);
        mCache= (TextView) findViewById(R.id.tv_cache);
        LL_about_app= (LinearLayout) findViewById(R.id.LL_about_app);
        Btn_switch_account= (Button) findViewById(R.id.Btn_switch_account);

    }

    @Override
    protected void initData() {
        mTitle.setText("设置");

        try {
            // The size is shown as whatever string the cache utility returns; if it throws, the
            // label keeps its layout text.
            mCache.setText(""+DataCleanManagerUtil.getTotalCacheSize(SetActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list arrives later on the callback, so a tap on the switch-account button before
        // then sees the empty list and takes the logout path.
        getAllAccountList();

    }

    private void getAllAccountList() {

        MemberResultModel member = new MemberResultModel();
        member.setAvatarPic("SharePic/BuyerPhoto/Avatar/c7ef4d88-df0a-415d-afc4-c4270e709d9c.png");
        member.setBuyerName("测试买手");
        member.setMemberID("D6A9");
        member.setSelectFlag(true);
        member.setMemberNickName("测试店铺");

        MemberResultModel member1 = new MemberResultModel();
        member1.setAvatarPic("SharePic/BuyerPhoto/Avatar/c7ef4d88-df0a-415d-afc4-c4270e709d9c.png");
        member1.setBuyerName("测试买手");
        member1.setMemberID("XF89");
        member1.setSelectFlag(false);
        member1.setMemberNickName("测试用户");

        String URL = "https://api.example//member/getAllAccountListByApp";
        // A LinkedHashMap keeps insertion order, so the signature is computed over memberID then
        // appType in a fixed order.
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<>();
        requestMap.put("memberID",memberId);
        requestMap.put("appType","1001");
        String timestamp = CommonUtil.getTimestamp();
        // The sign covers the same two values posted below plus the timestamp sent as ts, so any
        // change to the posted params must also be made in requestMap.
        String sign = CommonUtil.createIntnetSign(requestMap, timestamp);
        OkHttpUtils
                .post()
                .url(URL)
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("memberID",memberId)
                .addParams("appType","1001")
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves listMembers unchanged, so the button falls back to
                    // logout when the list is still empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    // A parsed response replaces listMembers. If parsing throws or yields no
                    // list, the previous list, initially empty, is kept.
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            List<MemberResultModel> parsed = JSON.parseArray(response,MemberResultModel.class);
                            if (parsed == null) return;
                            listMembers = parsed;
                            // Marks exactly the entries whose memberID equals the current
                            // memberId; for memberId "A" and entries A and B, A is flagged true
                            // and B false. StringUtils.equals treats two nulls as equal.
                            for (MemberResultModel listMember : listMembers) {
                                if (StringUtils.equals(memberId, listMember.getMemberID())) {
                                    listMember.setSelectFlag(true);
                                } else {
                                    listMember.setSelectFlag(false);
                                }
                            }

                        } catch (Exception e) {
                            }
                    }
                });
    }

    @Override
    protected void initListener() {

        mLinGoBack.setOnClickListener(this);
        LL_upadate_phone.setOnClickListener(this);
        LL_setting_pwd.setOnClickListener(this);
        LL_info.setOnClickListener(this);
        LL_clear_cache.setOnClickListener(this);
        LL_about_app.setOnClickListener(this);
        Btn_switch_account.setOnClickListener(this);


    }

    @Override
    protected void initEventAndData() {

    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK and finishes here, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是返回键,退出
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch; only the branches that start an activity give it a
        // target class.
        Intent intent= new Intent();
        switch (v.getId()) {

            case R.id.menu_bar_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.LL_upadate_phone://修改手机号
                String phone = Pref.getString(SetActivity.this, "PHONE", null);
               // An unset, empty or whitespace-only stored phone opens the bind-phone prompt
               // instead of the change-phone screen.
               if(null==phone||StringUtils.isBlank(phone)){
                   showDialog("您尚未绑定手机号!");
                   return;
               }else{
                   intent.setClass(SetActivity.this, UpadatePhoneActivity.class);
                   startActivity(intent);
               }

                break;
            case R.id.LL_setting_pwd://修改密码
                intent.setClass(SetActivity.this, PasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.LL_info://个人信息
                intent.setClass(SetActivity.this, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.LL_clear_cache://清除缓存
                clearDialog();

                break;
            case R.id.LL_about_app://关于
                intent.setClass(SetActivity.this, AboutHYiTongActivity.class);
                startActivity(intent);
                break;
            case R.id.Btn_switch_account://退出登录--切换账号
                // Zero or one account leads to the logout confirmation. Two or more are serialized
                // to JSON and passed as the listMembers extra.
                if (listMembers.isEmpty() || listMembers.size() <= 1) {
                    myOut();
                } else {
                    intent.putExtra("listMembers", JSON.toJSONString(listMembers));
                    intent.setClass(SetActivity.this, SwitchAccountActivity.class);
                    startActivity(intent);
                }


                break;

            default:
                break;
        }

    }

    /**
     * Prompt shown when no phone is bound: str becomes the dialog message, cancel dismisses it,
     * and confirm opens phone binding for a result.
     */
    private void showDialog(String str) {

        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, str);
        final Button cancel_btn = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView dialog_content = (TextView) dialog
                .findViewById(R.id.dialog_content);
        dialog_content.setText("温馨提示");
        cancel_btn.setText("取消");
        final Button confirm_btn = (Button) dialog.findViewById(R.id.del_per_dia_save);
        confirm_btn.setText("去绑定");
        dialog.setCanceledOnTouchOutside(true);
        // Shows the dialog only if it is not already showing; the button listeners are attached
        // after that.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.putExtra("isBindOrUpdateThree", true);
                intent.putExtra("registerFlag", "1");
                intent.putExtra("type", "2");
                intent.setClass(SetActivity.this, BindingPhoneActivity.class);
                // The dialog is dismissed after the binding screen is launched, so it does not
                // stay behind once the user returns.
                startActivityForResult(intent, 201);//绑定手机号
                dialog.dismiss();
            }
        });
    }



    /**
     * 清除缓存
     */

    private void clearDialog() {
        // Asks for confirmation. Confirming clears the cache and then recomputes the size label,
        // so the new figure is shown without reopening the screen.
        final Dialog dialog = DailogUtil.CommonDialog(SetActivity.this,"您确定要清除缓存吗？");
        Button button = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataCleanManagerUtil.clearAllCache(SetActivity.this);
                try {
                    mCache.setText(""+DataCleanManagerUtil.getTotalCacheSize(SetActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});



    }
    /**
     * Confirmation step in front of logOut; nothing is reset unless the sure button is pressed.
     */
    private void myOut() {
        final Dialog dialog = DailogUtil.CommonDialog(SetActivity.this,"确定切换账号吗？");
        Button button = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logOut();
            }});
    }

    /**
     * Resets every stored session and profile value to an empty or false default, with ISLOGIN set
     * to "NO", removes the two SPStaticUtils keys, clears UserBean, and replaces both this screen
     * and the main screen with the login screen. If any step throws, the rest are skipped
     * silently.
     */
    private void logOut() {
        try {
            // 将缓存的个人信息标志清空
            Pref.putString(SetActivity.this, "aliyunLoseTime", "");
            Pref.putString(SetActivity.this, "aliyunToken", "");
            Pref.putSBoolean(SetActivity.this, "lsHasPassword", false);
            Pref.putString(SetActivity.this, "MEMBERID", "");
            Pref.putString(SetActivity.this, "PHONE", "");
            Pref.putString(SetActivity.this, "MOBILECTRYCODE", "");
            Pref.putString(SetActivity.this, "USERTYPE", "");
            Pref.putString(SetActivity.this, "rongyunToken", "");
            Pref.putString(SetActivity.this, "buyerState", "");
            Pref.putString(SetActivity.this, "loginBuyerSuccess", "");
            Pref.putString(SetActivity.this, "MemberImgURL", "");
            Pref.putString(SetActivity.this, "rongyunToken", "");
            Pref.putString(SetActivity.this, "PAY_PASSWORD", "");
            Pref.putString(SetActivity.this, "EMAIL","");
            Pref.putString(SetActivity.this, "ISLOGIN","NO");
            Pref.putString(SetActivity.this, "LoginName","");
            Pref.putString(SetActivity.this, "MerchantType","");
            Pref.putString(SetActivity.this, "supplierSlogan","");
            Pref.putString(SetActivity.this, "supplierAvatarPic","");

            Pref.putString(SetActivity.this, "USER_SLOGAN","");
            Pref.putString(SetActivity.this, "USER_NAME","");
            Pref.putString(SetActivity.this, "myStateL","");
            Pref.putSBoolean(SetActivity.this, "IsUpgradeToDistributor",false);
            Pref.putString(SetActivity.this, "isCanSetSalesPrice", "false");
            Pref.putString(SetActivity.this, "MemberGradeCode", "");
            Pref.putString(SetActivity.this, "isIfSpecialSupplyMember", "");
            Pref.putString(SetActivity.this, "supplierID", "");
            Pref.putString(SetActivity.this, "addSupplierPassFalg", null);
            Pref.putString(SetActivity.this, "ifEditBuyer", "");
            Pref.putString(SetActivity.this, "ifCanPayLeaguer", "");
            Pref.putString(SetActivity.this, "memberFlag", "");
            Pref.putString(SetActivity.this, "supplierName", "");
            Pref.putString(SetActivity.this, "ifMulitAccount", "");
            Pref.putString(SetActivity.this, "listActivityLinkUrlModel", "");
            Pref.putString(SetActivity.this, "switchAccount", "");
            Pref.putString(SetActivity.this, "ISCHECKBOXWITHDRAW", "");
            Pref.putString(SetActivity.this, "LOGIN_TOKEN", "");
            SPStaticUtils.remove("memberID");
            SPStaticUtils.remove("memberNickName");
            Intent intent = new Intent();
            intent.setClass(SetActivity.this, LoginActivity.class);
            startActivity(intent);
            // Cleared after the login screen is started but before the main and settings screens
            // are closed.
            UserBean.cleanInfo();
            MainActivity.finishMain();
            SetActivity.this.finish();
        } catch (Exception e1) {
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that the base class inflates before initViews looks up its views.
        return R.layout.setting_layout;
    }
}
