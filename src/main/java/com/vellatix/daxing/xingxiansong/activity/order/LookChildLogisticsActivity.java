/*
 * Shows the tracking events for a single logistics number received in the intent extra
 * "logisticsNoCn". A loading dialog is opened during setup. selectOrderTrackingByLogisticsNo then
 * sends a signed POST, and paint parses the reply into a list that is bound to
 * LookLogisticsAdapter, or shows a notice when the list is empty. Both the reply path and the
 * error path close the dialog.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.LookLogisticsAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.LogisticsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class LookChildLogisticsActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private RecyclerView recyclerView;
    private LookLogisticsAdapter adapter;
   /**
    * Logistics number passed in by LookLogisticsActivity when the user taps a child logistics
    * entry.
    */
   private String logisticsNoCn;
    private Dialog mDialog;

    @Override
    public int getLayoutId() {
        return R.layout.look_logistics_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initEventAndData() {
        // The loading dialog is dismissed in paint when a response arrives, or in onError.
        mDialog = DailogUtil.showLoadingDialog(this);

    }

    @Override
    protected void initData() {
        mTitle.setText("查看物流");
        // The number is read from the extra that LookLogisticsActivity sets for each child entry.
        logisticsNoCn = getIntent().getStringExtra("logisticsNoCn");
      selectOrderTrackingByLogisticsNo(logisticsNoCn);


    }

    private void selectOrderTrackingByLogisticsNo(String logisticsNoCn) {
        LinkedHashMap<String, String> jsonMap = new LinkedHashMap<String, String>();
        // The sign covers only this one key plus the timestamp, and the same value is sent as a
        // plain parameter next to it.
        jsonMap.put("logisticsNoCn",logisticsNoCn);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(jsonMap, timestamp);
        OkHttpUtils.post()
                .url("https://api.delivery.example/order/selectOrderTrackingByLogisticsNo")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("logisticsNoCn", logisticsNoCn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        paint(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                        ToastUtil.showShort(LookChildLogisticsActivity.this, "查询物流信息失败！");
                    }
                });
    }

    private void paint(String response) {
        mDialog.dismiss();
        // fastjson parses the whole reply as a JSON array of LogisticsModel objects.
        List<LogisticsModel> list = JSON.parseArray(response,LogisticsModel.class);

        if(list.size()>0){
            // The adapter receives mode 1, whereas LookLogisticsActivity passes 0 for the
            // order-level tracking list.
            adapter = new LookLogisticsAdapter(list, this,1);
            recyclerView.setAdapter(adapter);
        }else{
            ToastUtil.showShort(this,"未查询到物流信息！");
        }
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;

        }
    }


}
