/*
 * Shows logistics information for the order whose ID arrives in the intent extra "orderID". Two
 * lookups run side by side. LookLogisticsPersenterImp fetches the order's tracking events and
 * reports back through onGetSuccess or onGetError, and both of these close the loading dialog. A
 * signed POST fetches the order's child logistics numbers, and paint lists them in a second
 * RecyclerView. Tapping a child entry opens LookChildLogisticsActivity with that entry's number.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.ChildLogisticsNoAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.LookLogisticsAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ChildLogisticsModel;
import com.vellatix.daxing.xingxiansong.model.LogisticsModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order.LookLogisticsPersenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.order.LookLogisticsView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class LookLogisticsActivity extends BaseActivity implements View.OnClickListener ,LookLogisticsView{

    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private RecyclerView recyclerView;
    private LookLogisticsAdapter adapter;
    private LookLogisticsPersenterImp persenterImp;
    /**
     * Order ID from the intent; it feeds both the presenter lookup and the child logistics query.
     */
    private String mID;
    private Dialog mDialog;
    /**
     * Adapter for the child logistics numbers; it forwards a row tap to the click listener built
     * in paint.
     */
    private ChildLogisticsNoAdapter childLogisticsNoAdapter;
    private RecyclerView mRecyclerViewLogisticsNo;

    @Override
    public int getLayoutId() {
        return R.layout.look_logistics_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        // The child-number list and the tracking list share the look_logistics_layout layout with
        // LookChildLogisticsActivity.
        mRecyclerViewLogisticsNo = (RecyclerView) findViewById(R.id.rc_child_LogisticsNo_list);
        mRecyclerViewLogisticsNo.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initEventAndData() {
        persenterImp = new LookLogisticsPersenterImp(this);
        // The presenter result arrives through the LookLogisticsView callbacks implemented below,
        // not through a return value.
        persenterImp.getLogistics(mID);
        mDialog = DailogUtil.showLoadingDialog(this);

    }

    @Override
    protected void initData() {
        mTitle.setText("查看物流");
        mID = getIntent().getStringExtra("orderID");
        // The child logistics query runs separately from the presenter request, so the two lists
        // can fill in either order.
        selectChildLogisticsNoByOrderID(mID);


    }

    private void selectChildLogisticsNoByOrderID(String orderID) {
        LinkedHashMap<String, String> jsonMap = new LinkedHashMap<String, String>();
        // The sign is built over the order ID alone plus the timestamp, matching the single
        // orderID parameter sent.
        jsonMap.put("orderID",orderID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(jsonMap, timestamp);
        OkHttpUtils.post()
                .url("https://api.delivery.example/order/selectChildLogisticsNoByOrderID")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("orderID", orderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        paint(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    private void paint(String response) {
        // The list is final because the row-click listener below reads it by position.
        final List<ChildLogisticsModel> list = JSON.parseArray(response,ChildLogisticsModel.class);

        if(list.size()>0){
            childLogisticsNoAdapter = new ChildLogisticsNoAdapter(list, this, new ChildLogisticsNoAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The clicked position indexes the same list the adapter was built from, so it
                    // picks that row's logistics number.
                    String logisticsNoCn= list.get(position).getLogisticsNoCn();
                    Intent intent=new Intent();
                    intent.putExtra("logisticsNoCn",logisticsNoCn);
                    intent.setClass(LookLogisticsActivity.this,LookChildLogisticsActivity.class);
                    startActivity(intent);
                }
            });
            mRecyclerViewLogisticsNo.setAdapter(childLogisticsNoAdapter);
        }else{
            // With no child logistics numbers, the child list is hidden entirely rather than left
            // empty.
            mRecyclerViewLogisticsNo.setVisibility(View.GONE);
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

    @Override
    public void onGetSuccess(String message) {
        mDialog.dismiss();
        // A parse failure is printed and reported with the same notice as an empty result.
        try {
            // The presenter's message string is parsed as a JSON array of tracking events.
            List<LogisticsModel> list = JSON.parseArray(message,LogisticsModel.class);
            if(list.size()>0){
                // Mode 0 marks the order-level list; the child screen passes 1.
                adapter = new LookLogisticsAdapter(list, this,0);
                recyclerView.setAdapter(adapter);
            }else{
                ToastUtil.showShort(this,"未查询到物流信息！");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this,"未查询到物流信息！");

        }
    }

    @Override
    public void onGetError(String message) {
        mDialog.dismiss();
        // The presenter's error message is shown to the user as it is.
        ToastUtil.showShort(this,message);
    }

}
