/*
 * Lists a rider's orders and shows one order's details in a bottom popup. initData reads memberID
 * and deliverName from the intent and requests the first page of orders right away. getOrderList
 * builds a JSON condition string, signs it with a timestamp and posts it. When the reply holds a
 * non-empty list, a new adapter is built from it, and tapping a row opens a popup built from the
 * string the adapter hands back.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.KinghtOderDetailsAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.view.KnightOrderDetaulsPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 骑士订单详情
 */

public class KnightOderDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Rebuilt on every successful load; holds the current list and the row-click callback.
     */
    private KinghtOderDetailsAdapter kinghtOderDetailsAdapter;
    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private RecyclerView knight_oders_list;
    private String memberID,deliverName;
    /**
     * Replaced by the server list whenever a non-empty page arrives.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    /**
     * 返回布局
     *
     */
    @Override
    public int getLayoutId() {
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        // The status bar colour is set here, before the layout is returned, so it applies as soon
        // as the screen shows.
        return R.layout.view_kingthoderdetlis_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitle = (TextView) findViewById(R.id.title_name);
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        knight_oders_list = (RecyclerView) findViewById(R.id.knight_oders_list);
        // The list needs a layout manager before an adapter can display rows; this one lays them
        // out vertically.
        knight_oders_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        memberID = getIntent().getStringExtra("memberID");
        deliverName = getIntent().getStringExtra("deliverName");
        mTitle.setText("订单状态");
        // Loads page 1 with 10 rows, requestType 2 and no search keyword, once per screen start;
        // no later page is requested here.
        getOrderList(1,10,2,"");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {

    }
    /**
     * Holds the most recently opened details popup.
     */
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
        }
    }
    /**
     * 获取订单列表
     */
    public void getOrderList(  int currentPage,   int pageSize,  int requestType, String searchKeywords) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Every value is quoted as a JSON string, numbers included, and roleType is always "1".
        String loginInfo ="{\"memberID\":\""+memberID+"\",\"searchKeywords\":\""+searchKeywords+"\",\"roleType\":\"1"
                +"\",\"currentPage\":\""+ currentPage +"\",\"pageSize\":\""+pageSize+"\",\"requestType\":\""+requestType+"\"}";
        Log.i("mrs","loginInfo==========="+loginInfo);
        map.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        // The signature covers only the condition string, keyed "condition", together with the
        // timestamp.
        String sign = CommonUtil.createIntnetSign(map, ts);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils.post()
                .url("https://delivery.example/xxs/order/getOrderList")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the list keeps whatever it showed before.
                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========获取订单成功=========:" + response);
                        // An empty body, a null model or a null or empty list leaves the current
                        // adapter unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                            if (xxsOrderDetailsModel!=null) {
                                if (xxsOrderDetailsModel.getList()!=null&&xxsOrderDetailsModel.getList().size()>0){
                                    xxsOrderDetails=xxsOrderDetailsModel.getList();

                                    // A new adapter replaces any previous one, so a later response
                                    // fully overwrites the shown rows.
                                    kinghtOderDetailsAdapter = new KinghtOderDetailsAdapter(xxsOrderDetails,KnightOderDetailsActivity.this,deliverName,new KinghtOderDetailsAdapter.OnItemClickListener() {
                                        @Override
                                        public void onClick(String xxsOrderDetails) {
                                            //点击弹出订单详情
                                            knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(KnightOderDetailsActivity.this,xxsOrderDetails);
                                            // Anchored to the window's decor view at the bottom
                                            // with no offset.
                                            knightOrderDetaulsPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                                        }
                                    });
                                    knight_oders_list.setAdapter(kinghtOderDetailsAdapter);

                                }
                            }
                        }
                    }
                });
    }
}
