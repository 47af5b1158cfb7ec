/*
 * Lists the member accounts passed in as a JSON extra, lets the user switch to one of them after a
 * confirmation, and offers a log-out button. A switch goes through the presenter with the current
 * memberId, the chosen member id and this device's id. Its success callback marks the chosen row,
 * writes the new member's profile into Pref and SPStaticUtils, starts a signed request for buyer
 * details, and opens MainActivity. Log-out resets the stored login keys before leaving for the
 * login screen. The loading dialog is created when a switch is confirmed and dismissed by both
 * switch callbacks, so those callbacks expect selectMember to have run first.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.adapter.mine.SwitchMemberBaseAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.lxbase.UserBean;
import com.vellatix.daxing.xingxiansong.model.AccountModel;
import com.vellatix.daxing.xingxiansong.model.BuyerInfoModel;
import com.vellatix.daxing.xingxiansong.model.MemberInfoModel;
import com.vellatix.daxing.xingxiansong.model.MemberResultModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.GetAccountPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.GetAccountView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

public class SwitchAccountActivity extends BaseActivity implements View.OnClickListener, GetAccountView {
    /**
     * Read once in initViews and sent as the third argument of every switch request.
     */
    private String deviceID;
    private LinearLayout mLinGoBack;
    private TextView mTitle;
    /**
     * Null until the first switch is confirmed in selectMember. Both switch callbacks dismiss it.
     */
    private Dialog dailogLoading;
    private Button Btn_switch_account;
    private ListView mListViewMember;
    /**
     * Replaced in initData by the parsed extra, and the same list is handed to the adapter. The
     * switch success callback changes the selectFlag of its items in place and passes the list
     * back through adapter.update.
     */
    private List<MemberResultModel> listSize = new ArrayList<>();
    SwitchMemberBaseAdapter adapter = null;
    private GetAccountPresenterImp getAccountPresenterImp;

    @Override
    public int getLayoutId() {
        return R.layout.switch_member_layout;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mListViewMember= (ListView) findViewById(R.id.list_view_switch_member);
        Btn_switch_account = (Button) findViewById(R.id.Btn_switch_account);
        // The presenter is given this activity as its GetAccountView, so its results arrive in the
        // callback methods at the bottom of this class.
        getAccountPresenterImp = new GetAccountPresenterImp(this);
        deviceID= CommonUtil.getDeviceId(SwitchAccountActivity.this);
    }

    @Override
    protected void initData() {
        mTitle.setText("账号管理");
        // The extra is expected to hold a JSON array that fastjson can map onto MemberResultModel
        // objects.
        String listMembers = getIntent().getStringExtra("listMembers");
        listSize=JSON.parseArray(listMembers,MemberResultModel.class);
        adapter = new SwitchMemberBaseAdapter(SwitchAccountActivity.this,listSize);
        mListViewMember.setAdapter(adapter);
        mListViewMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberResultModel itemModel= (MemberResultModel) adapter.getItem(position);
                // Tapping the account that is already current does nothing. StringUtils.equals
                // also counts two nulls as equal, so a row with no id is ignored while memberId is
                // null.
                if (StringUtils.equals(itemModel.getMemberID(),memberId)){
                    return;
                }
                selectMember(itemModel);
            }
        });
    }





    /**
     * Sends condition JSON with appType 1001 and the given member id, plus a timestamp and a
     * signature, as GET query parameters. A reply of exactly "0" is skipped. Any other reply is
     * parsed as BuyerInfoModel and stored field by field in Pref. Request errors and parse errors
     * are both swallowed. The call is asynchronous, so the caller goes on before any of these
     * values are written.
     */
    public void loadBuyer(String memberID) {
        JSONObject params=null;
        try {
            params = new JSONObject();
            params.put("appType", 1001);
            params.put("memberID", memberID);
        } catch (Exception e) { }
        // The signature is computed over a map that holds only the condition text. That text is
        // the same string sent as the condition parameter below, so both must come from the same
        // params object.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("condition", params.toString());
        String ts = CommonUtil.getTimestamp();
        String sig = CommonUtil.createIntnetSign(param, ts);
        OkHttpUtils
                .get()
                .url("https://api.example/member/getClientInfo")
                .addParams("ts", ts)
                .addParams("sign", sig)
                .addParams("condition", params.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            // Every stored value is a string. Boolean getters become "true" or
                            // "false" through string concatenation.
                            if (!StringUtils.equals("0", response)) {
                                BuyerInfoModel buyerInfoModel = JSON.parseObject(response, BuyerInfoModel.class);
                                Pref.putString(SwitchAccountActivity.this, "MemberGradeCode", ""+buyerInfoModel.getMemberGradeCode());
                                Pref.putString(SwitchAccountActivity.this, "isIfSpecialSupplyMember", ""+buyerInfoModel.isIfSpecialSupplyMember());
                                Pref.putString(SwitchAccountActivity.this, "supplierID", ""+buyerInfoModel.getSupplierID());
                                Pref.putString(SwitchAccountActivity.this, "supplierSlogan", ""+buyerInfoModel.getSupplierSlogan());
                                // The avatar is stored as a full address: the image base from
                                // Consts followed by the relative path from the reply.
                                Pref.putString(SwitchAccountActivity.this, "supplierAvatarPic", Consts.getIMG_URL(SwitchAccountActivity.this)+buyerInfoModel.getSupplierAvatarPic());
                                Pref.putString(SwitchAccountActivity.this, "ifEditBuyer", ""+buyerInfoModel.isIfEditBuyer());
                                Pref.putString(SwitchAccountActivity.this, "ifCanPayLeaguer", ""+buyerInfoModel.isIfCanPayLeaguer());
                                Pref.putString(SwitchAccountActivity.this, "ifMulitAccount", ""+buyerInfoModel.isIfMulitAccount());
                                Pref.putString(SwitchAccountActivity.this, "listActivityLinkUrlModel",JSON.toJSONString(buyerInfoModel.getDistributorActivities()));
                                // The flag gets one of three values. It is "pass" when a supplier
                                // id is present and the apply status is 2, "add" when a supplier
                                // id is present with any other status, and null when there is no
                                // supplier id.
                                if (!StringUtils.isEmpty(buyerInfoModel.getSupplierID())) {
                                    Pref.putString(SwitchAccountActivity.this, "supplierName", buyerInfoModel.getSupplierName());
                                    if (2 == buyerInfoModel.getApplySupplierStatus()) {
                                        Pref.putString(SwitchAccountActivity.this, "addSupplierPassFalg", "pass");
                                    } else {
                                        Pref.putString(SwitchAccountActivity.this, "addSupplierPassFalg", "add");
                                    }
                                } else {
                                    Pref.putString(SwitchAccountActivity.this, "addSupplierPassFalg", null);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }





    /**
     * Asks for confirmation using the chosen member's nickname. Only the confirm button is wired
     * here. Tapping it closes the dialog, shows the loading dialog, and asks the presenter to
     * switch from the current memberId to the chosen member.
     */
    private void selectMember(MemberResultModel memberResultModel) {
        final Dialog dialog = DailogUtil.CommonDialog(this, "确定切换到“"+memberResultModel.getMemberNickName()+"”吗？");
        Button yes = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dailogLoading=DailogUtil.showLoadingDialog(SwitchAccountActivity.this);
                getAccountPresenterImp.switchToTagertAccount(memberId,memberResultModel.getMemberID(),deviceID);
            }
        });
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        Btn_switch_account.setOnClickListener(this);
    }


    /**
     * The back key sets result -1, which is Activity.RESULT_OK, and finishes. The key event is
     * still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(-1);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.menu_bar_back:
                setResult(-1);
                finish();
                break;
            case R.id.Btn_switch_account:
                myOut();
                break;


        }
    }

    /**
     * Puts a confirmation dialog in front of logOut. Nothing is cleared unless the confirm button
     * is tapped.
     */
    private void myOut() {
        final Dialog dialog = DailogUtil.CommonDialog(this, "确定退出账号吗？");
        Button yes = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                logOut();
            }
        });
    }

    /**
     * Resets each stored login and profile key to an empty string, "NO", false or null, and
     * removes the two SPStaticUtils entries. It then moves to the login screen.
     */
    private void logOut() {
        try{
            Pref.putString(SwitchAccountActivity.this, "aliyunLoseTime", "");
            Pref.putString(SwitchAccountActivity.this, "aliyunToken", "");
            Pref.putSBoolean(SwitchAccountActivity.this, "lsHasPassword", false);
            Pref.putString(SwitchAccountActivity.this, "MEMBERID", "");
            Pref.putString(SwitchAccountActivity.this, "PHONE", "");
            Pref.putString(SwitchAccountActivity.this, "MOBILECTRYCODE", "");
            Pref.putString(SwitchAccountActivity.this, "USERTYPE", "");
            Pref.putString(SwitchAccountActivity.this, "rongyunToken", "");
            Pref.putString(SwitchAccountActivity.this, "buyerState", "");
            Pref.putString(SwitchAccountActivity.this, "loginBuyerSuccess", "");
            Pref.putString(SwitchAccountActivity.this, "MemberImgURL", "");
            Pref.putString(SwitchAccountActivity.this, "rongyunToken", "");
            Pref.putString(SwitchAccountActivity.this, "PAY_PASSWORD", "");
            Pref.putString(SwitchAccountActivity.this, "EMAIL", "");
            // The login state is set to the explicit value "NO", not to an empty string.
            Pref.putString(SwitchAccountActivity.this, "ISLOGIN", "NO");
            Pref.putString(SwitchAccountActivity.this, "LoginName", "");
            Pref.putString(SwitchAccountActivity.this, "MerchantType", "");

            Pref.putString(SwitchAccountActivity.this, "supplierSlogan", "");
            Pref.putString(SwitchAccountActivity.this, "supplierAvatarPic", "");

            Pref.putString(SwitchAccountActivity.this, "USER_SLOGAN", "");
            Pref.putString(SwitchAccountActivity.this, "USER_NAME", "");
            Pref.putString(SwitchAccountActivity.this, "myStateL", "");
            Pref.putSBoolean(SwitchAccountActivity.this, "IsUpgradeToDistributor", false);
            Pref.putString(SwitchAccountActivity.this, "isCanSetSalesPrice", "false");
            Pref.putString(SwitchAccountActivity.this, "MemberGradeCode","");
            Pref.putString(SwitchAccountActivity.this, "isIfSpecialSupplyMember", "");
            Pref.putString(SwitchAccountActivity.this, "supplierID", "");
            // Set to null, the same value loadBuyer writes when a member has no supplier id.
            Pref.putString(SwitchAccountActivity.this, "addSupplierPassFalg", null);
            Pref.putString(SwitchAccountActivity.this, "ifEditBuyer", "");
            Pref.putString(SwitchAccountActivity.this, "ifCanPayLeaguer", "");
            Pref.putString(SwitchAccountActivity.this, "memberFlag", "");
            Pref.putString(SwitchAccountActivity.this, "supplierName", "");
            Pref.putString(SwitchAccountActivity.this, "ifMulitAccount", "");
            Pref.putString(SwitchAccountActivity.this, "listActivityLinkUrlModel", "");
            Pref.putString(SwitchAccountActivity.this, "switchAccount","");
            Pref.putString(SwitchAccountActivity.this, "ISCHECKBOXWITHDRAW","");

            Pref.putString(SwitchAccountActivity.this, "LOGIN_TOKEN","");
            // These are the two entries the switch success callback writes with SPStaticUtils.put.
            SPStaticUtils.remove("memberID");
            SPStaticUtils.remove("memberNickName");

            // The login screen is started before MainActivity and this activity are finished. An
            // exception at any step is caught and skips every step after it.
            Intent intent = new Intent();
            intent.setClass(SwitchAccountActivity.this, LoginActivity.class);
            startActivity(intent);

            UserBean.cleanInfo();//清空用户信息
            MainActivity.finishMain();
            SwitchAccountActivity.this.finish();

        }catch (Exception e){}

    }

    /**
     * GetAccountView requires these callbacks. The ones with empty bodies do nothing on this
     * screen.
     */
    @Override
    public void onSuccess(String message, AccountModel data) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSwitchSuccess(String data) {

    }

    @Override
    public void onSwitchError(String message) {

    }

    /**
     * Always dismisses the loading dialog first. Blank data ends here without a message. Otherwise
     * status "0" means success. For ids A, B and C with B returned, only B gets selectFlag true.
     * The adapter is refreshed, the new member's profile is stored, and MainActivity is opened
     * while this screen finishes.
     */
    @Override
    public void onSwitchToTagertAccounSuccess(String data) {
        dailogLoading.dismiss();
        if (StringUtils.isNotBlank(data)){
            MemberInfoModel  memberInfoModel=JSON.parseObject(data,MemberInfoModel.class);
            if(memberInfoModel!=null&&"0".equals(memberInfoModel.getStatus())){
                for (MemberResultModel itemModel:listSize){
                    if (StringUtils.equals(memberInfoModel.getMemberID(),itemModel.getMemberID())){
                        itemModel.setSelectFlag(true);
                    }else {
                        itemModel.setSelectFlag(false);
                    }
                }
                adapter.update(listSize);
                toast("切换成功");
                // loadBuyer returns at once. Its Pref writes may land after MainActivity has
                // started, and they use this activity as their context.
                String newMemberID=memberInfoModel.getMemberID();
                //切换成功后调接口获取客户相应的最新资料
                loadBuyer(newMemberID);
                // These keys are the ones logOut clears. Every switch rewrites them so that they
                // describe the new member.
                Pref.putString(SwitchAccountActivity.this, "ISLOGIN", "YES");
                Pref.putString(SwitchAccountActivity.this, "LoginName", memberInfoModel.getLoginName());
                Pref.putString(SwitchAccountActivity.this, "MEMBERID", newMemberID);
                Pref.putString(SwitchAccountActivity.this, "PHONE", memberInfoModel.getMobile());
                Pref.putString(SwitchAccountActivity.this, "MOBILECTRYCODE", memberInfoModel.getMobileCountryCode());
                Pref.putString(SwitchAccountActivity.this, "MerchantType", memberInfoModel.getMerchantType());
                Pref.putString(SwitchAccountActivity.this, "USERTYPE", memberInfoModel.getUserType());

                Pref.putString(SwitchAccountActivity.this, "USER_SLOGAN", memberInfoModel.getSlogan());
                Pref.putString(SwitchAccountActivity.this, "memberFlag", memberInfoModel.getMemberFlag());
                Pref.putString(SwitchAccountActivity.this, "USER_NAME", memberInfoModel.getMemberName());
                // The main screen reads the member from SPStaticUtils, as LoginActivity writes it.
                SPStaticUtils.put("memberID", newMemberID);
                SPStaticUtils.put("memberNickName", memberInfoModel.getMemberName());
                // This entry is reset to empty rather than copied from the reply.
                Pref.putString(SwitchAccountActivity.this, "myStateL", "");

                Pref.putString(SwitchAccountActivity.this, "MemberImgURL", memberInfoModel.getAvatarPic());
                Pref.putSBoolean(SwitchAccountActivity.this, "IsUpgradeToDistributor", memberInfoModel.isUpgradeToDistributor());
                Pref.putString(SwitchAccountActivity.this, "LOGIN_TOKEN",memberInfoModel.getToken());

                Intent intent = new Intent();
                intent.setClass(SwitchAccountActivity.this, MainActivity.class);
                startActivity(intent);
                SwitchAccountActivity.this.finish();
            }else {
                // Reached when the data parses to null or the status is anything other than "0".
                toast("切换失败");
            }
        }



    }

    @Override
    public void onSwitchToTagertAccounError(String message) {
        // Only closes the loading dialog. No message is shown and the list stays as it was.
        dailogLoading.dismiss();

    }

    @Override
    public void onGetInfoSuccess(String data) {

    }

    @Override
    public void onGetInfoError(String message) {

    }
}
