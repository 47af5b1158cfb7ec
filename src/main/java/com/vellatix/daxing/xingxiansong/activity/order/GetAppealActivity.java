/*
 * Shows one order's appeal and lets the user cancel it. The order id comes from the "orderID"
 * intent extra; initEventAndData asks AppealPresenterImp to load the appeal and shows a loading
 * dialog, and the cancel button sends a cancel request the same way. Both requests report back
 * through onSuccess or onError, which dismiss the stored dialog, and onSuccess tells them apart by
 * the URL it receives. A loaded appeal fills the fields, and a successful cancel closes the
 * screen.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.AppealInfoModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order.AppealPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.order.AppealVeiw;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/**
 * 申诉界面
 */

public class GetAppealActivity extends BaseActivity implements View.OnClickListener, AppealVeiw{
    private TextView qs_buyer,qs_state,qs_time,qs_note;
    private TextView  qs_response;
    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private TextView qs_cancel;
    private TextView qs_tv;
    private TextView shensuType;
    /**
     * Holds the latest loading dialog; each request replaces it and the callbacks dismiss
     * whichever is stored.
     */
    private Dialog mDialog;
    private String getAppeaUrl="https://net.vendor.example/api/Order/GetOrderAppealInfo";
    private String cancelAppealUrl="https://net.vendor.example/api/Order/CancelAppeal";

    private String qs_code;
    private AppealPresenterImp persenterImp;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack=findViewById(R.id.menu_bar_back);
        mTitle=findViewById(R.id.title_name);
        qs_tv=findViewById(R.id.qs_code);
        qs_buyer=findViewById(R.id.qs_buyer);
        qs_state=findViewById(R.id.qs_state);
        qs_time=findViewById(R.id.qs_time);

        qs_note=findViewById(R.id.qs_note);
        qs_response=findViewById(R.id.qs_response);
        shensuType=findViewById(R.id.shensuType);
        qs_cancel=findViewById(R.id.qs_cancel);

    }
    @Override
    protected void initData() {
        mTitle.setText("查看申诉");
        qs_code=getIntent().getStringExtra("orderID");
        qs_tv.setText("订单号："+qs_code);
    }

    @Override
    protected void initListener() {
        qs_cancel.setOnClickListener(this);
        mLinGoBack.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        //请求本页面的数据
        persenterImp=new AppealPresenterImp(this);
        persenterImp.getAppeal(qs_code,getAppeaUrl);
        mDialog = DailogUtil.showLoadingDialog(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_question;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.qs_cancel:
                cancelAppeal();

        }

    }

    private void cancelAppeal() {
        persenterImp.cancelAppeal(qs_code,cancelAppealUrl);
        mDialog = DailogUtil.showLoadingDialog(GetAppealActivity.this);
    }

    @Override
    public void onSuccess(String data, String url) {
        mDialog.dismiss();
        // A response whose URL contains the info address is appeal data; anything else is taken as
        // the cancel result, where status "0" means success.
        if(url.contains(getAppeaUrl)){
            paint(data);
        }else{
            ResponseModel model = JSON.parseObject(data, ResponseModel.class);
            if("0".equals(model.getStatus())){
                ToastUtil.showShort(this,"取消申诉成功");
                finish();
            }else{
                ToastUtil.showShort(this,"操作失败");
            }

        }
    }

    private void paint(String data) {
        AppealInfoModel p = JSON.parseObject(data, AppealInfoModel.class);
        qs_buyer.setText("店铺："+p.getBuyerName());
        // 已取消或处理完成的申诉不能再取消
       if("取消".equals(p.getAppealStatusName())||"处理完成".equals(p.getAppealStatusName())){
           qs_cancel.setVisibility(View.GONE);
       }else{
           qs_cancel.setVisibility(View.VISIBLE);
       }
        qs_state.setText("申诉状态："+p.getAppealStatusName());
        qs_note.setText(p.getAppealComments()+"");
        qs_response.setText(p.getAppealResponse()+"");

        shensuType.setText(p.getAppealTypeName()+"");
        // The 13 characters at indexes 6 to 18 of the appeal date are parsed as a long and
        // formatted by DateUtil.ms2Date; a date string shorter than 19 characters makes
        // subSequence throw.
        qs_time.setText("申诉日期："+ DateUtil.ms2Date(Long.parseLong(p.getAppealDate().subSequence(6,19).toString()),"yyyy.MM.dd HH:mm:ss"));
    }

    @Override
    public void onError(String data, String url) {
        // Either request failing dismisses the dialog and shows the same network error toast,
        // leaving the screen open.
        mDialog.dismiss();
        ToastUtil.showShort(this,"网络错误");
    }
}
