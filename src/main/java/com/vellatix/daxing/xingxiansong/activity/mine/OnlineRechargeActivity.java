/*
 * Lets the user pick a recharge method and opens InLinePayActivity with a platform code and a
 * title. payin_alipay maps to code "1", payin_weixin to "2" and payin_bank to "4".
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;

public class OnlineRechargeActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout mLinGoBack,LLPayA,LLPayB,LLPayC;
    private TextView mTitle;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack=(LinearLayout)findViewById(R.id.menu_bar_back);
        mTitle=(TextView)findViewById(R.id.title_name);
        LLPayA=(LinearLayout)findViewById(R.id.payin_alipay);
        LLPayB=(LinearLayout)findViewById(R.id.payin_bank);
        LLPayC=(LinearLayout)findViewById(R.id.payin_weixin);

    }

    @Override
    protected void initData() {
        mTitle.setText("充值方式");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        LLPayA.setOnClickListener(this);
        LLPayB.setOnClickListener(this);
        LLPayC.setOnClickListener(this);

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.online_recharge_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.payin_alipay:
                inLinePay("1","支付宝充值");
                break;
            case R.id.payin_weixin:
                try {
                    Platform platform= ShareSDK.getPlatform(Wechat.NAME);
                    // The WeChat option proceeds only when ShareSDK returns a platform whose
                    // client is valid. Otherwise, or if the check throws, it shows the WechatError
                    // string and opens nothing.
                    if (platform != null && platform.isClientValid()){
                        // The wechatPayState preference is written as "2" before the payment
                        // screen opens, so it is already stored when that screen starts.
                        Pref.putString(this,"wechatPayState","2");
                        inLinePay("2", "微信充值");
                    }else {
                        toast(R.string.WechatError);
                    }
                } catch (Exception e) {
                    toast(R.string.WechatError);
                    e.printStackTrace();
                }
                break;
            case R.id.payin_bank:
                inLinePay("4","银联充值");
                break;
            default:
                break;
        }
    }
     /*
     进入在线充值界面
     */
     private void inLinePay(String type,String title){
         // Both extras are strings: RechargePlatForm carries the code chosen in onClick, and
         // TitleText carries the label passed with it.
         Intent intent=new Intent();
         intent.putExtra("RechargePlatForm",type);
         intent.putExtra("TitleText",title);
         intent.setClass(OnlineRechargeActivity.this,InLinePayActivity.class);
         startActivity(intent);
     }

}
