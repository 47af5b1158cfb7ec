/*
 * Lists delivery riders one page at a time and lets the user assign the current order to one of
 * them. getDeliverList sends a signed POST whose reply either builds a new LmdeLiverAdapter or
 * appends to the existing one, depending on isRef. Pull-to-refresh restarts at page 1, and
 * load-more moves currentPage forward, so currentPage is shared between the pull callbacks and the
 * request callbacks. A tap on a rider row opens that rider's orders. The assign action asks for
 * confirmation, sends a signed GET with the order ID, and on success returns RESULT_OK and closes.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.LmdeLiverAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.DeliverModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 指派骑士
 */
public class LmdeliverykingthActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private RecyclerView lmdelivey_list;
    /**
     * Holds the most recent non-empty page from the server; each such page replaces the reference
     * instead of being merged into it.
     */
    private List<DeliverModel.Deliver> deliverModelList = new ArrayList<>();
    private LmdeLiverAdapter lmdeLiverAdapter;
    /**
     * Order details read from the intent extra "xorderdetails"; they are handed to the adapter
     * when it is built and supply the order ID used for assignment.
     */
    private XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails;
    private String orderId;
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Number of the page last requested; load-more increments it before requesting, and a failed
     * load-more gives it back.
     */
    private int currentPage = 1;
    /**
     * Page size used by load-more; refresh and the first load pass a literal 10 instead.
     */
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.view_lmdeliverykingth_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitle = (TextView) findViewById(R.id.title_name);
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        lmdelivey_list = (RecyclerView) findViewById(R.id.lmdelivey_list);
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.refreshLayout);
        lmdelivey_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initData() {
        pullRefreshLayout.setFooterView(new DefaultHeaderView(this), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(this),3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // Refresh resets to page 1 and empties both the local list and the adapter before
                // asking again, so with isRef true the reply is appended to an empty adapter.
                currentPage = 1;
                deliverModelList.clear();
                if (lmdeLiverAdapter != null) {
                    lmdeLiverAdapter.clearData();
                }
                getDeliverList(currentPage, 10, true);
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the
                // request has finished by then.
                pullRefreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // The page number moves forward before the request; for example, with page 2
                // shown, load-more asks for page 3.
                currentPage++;
                getDeliverList(currentPage, pageSize, true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });
        // The first load passes isRef false, so a non-empty reply always creates the adapter and
        // attaches it to the list.
        getDeliverList(1, 10, false);
        xxsOrderDetails = (XxsOrderDetailsModel.XxsOrderDetails) getIntent().getSerializableExtra("xorderdetails");//获取订单详情信息
        mTitle.setText("指派骑士");
        if (xxsOrderDetails != null) {
            orderId = xxsOrderDetails.getOrderID();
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

    //    查询骑士列表信息
    public void getDeliverList(final int currentPage, int pageSize, final boolean isRef) {
        LinkedHashMap<String, String> jsonMap = new LinkedHashMap<String, String>();
        // The condition is built by concatenating a JSON string in which the numbers are quoted as
        // strings; for example, page 2 with size 10 gives {"currentPage":"2","pageSize":"10"}.
        String loginInfo = "{\"currentPage\":\"" + currentPage + "\",\"pageSize\":\"" + pageSize + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        jsonMap.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        // The sign is computed from this exact condition string and timestamp, and the request
        // below carries the same ts and condition, so all three must change together.
        String sign = CommonUtil.createIntnetSign(jsonMap, timestamp);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils.post()
                .url("https://api.delivery.example/xxs/deliver/getDeliverList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged, a failed load-more page is given back, and the list
                        // keeps whatever it showed before.
                        Log.d("mrs", "=======获取骑手列表出现错误==========" + e.getMessage());
                        // The parameter currentPage shadows the field, hence the qualified name.
                        // The page is given back only if no later request has moved the field on;
                        // for example, if page 3 fails while the field is still 3, the field
                        // returns to 2 and the next load-more asks for 3 again.
                        if (isRef && currentPage > 1 && LmdeliverykingthActivity.this.currentPage == currentPage) {
                            LmdeliverykingthActivity.this.currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========获取骑手列表成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            DeliverModel deliverModel = GsonUtils.fromJson(response, DeliverModel.class);
                            if (deliverModel != null) {
                                // A null or empty page changes nothing: the adapter keeps its
                                // rows, and on load-more currentPage stays advanced.
                                if (deliverModel.getList() != null && deliverModel.getList().size() > 0) {
                                    deliverModelList = deliverModel.getList();
                                    // Refresh and load-more append to an existing adapter;
                                    // otherwise a new adapter is built around this page, which
                                    // drops any rows shown before.
                                    if (isRef && lmdeLiverAdapter != null) {
                                        lmdeLiverAdapter.addAllData(deliverModelList);
                                    } else {
                                        lmdeLiverAdapter = new LmdeLiverAdapter(deliverModelList, LmdeliverykingthActivity.this, new LmdeLiverAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(DeliverModel.Deliver deliver) {
                                                // Opens the rider's order list, passing the rider's
                                                // member ID and name as the extras "memberID" and
                                                // "deliverName".
                                                Intent intent = new Intent(LmdeliverykingthActivity.this, KnightOderDetailsActivity.class);//查询骑士所有订单
                                                Log.d("mrs", "=======memberID=====" + deliver.getMemberID());
                                                intent.putExtra("memberID", deliver.getMemberID());
                                                intent.putExtra("deliverName", deliver.getMemberName());

                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onAssignDeliver(DeliverModel.Deliver deliver) {
                                                AssignDeliver(deliver);

                                            }
                                        }, xxsOrderDetails);
                                        lmdelivey_list.setAdapter(lmdeLiverAdapter);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //    指派骑士
    public void AssignDeliver(final DeliverModel.Deliver deliver) {
        // The assignment is sent only after the user confirms by name; cancelling just closes the
        // dialog.
        new AlertDialog.Builder(LmdeliverykingthActivity.this).setMessage("是否将订单指派给骑士:" + deliver.getMemberName())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AssignDeliverTo(orderId, deliver.getMemberID());
                    }
                })
                .create()
                .show();
    }

    //   指派骑士
    public void AssignDeliverTo(String orderID, String memberID) {
        LinkedHashMap<String, String> jsonMap = new LinkedHashMap<String, String>();
        // Built the same way as the list condition; orderId comes from the order details, so it is
        // null if the intent carried no details.
        String loginInfo = "{\"orderID\":\"" + orderID + "\",\"memberID\":\"" + memberID + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        jsonMap.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(jsonMap, timestamp);
        Log.d("mrs", "==============sign=========" + sign);
        // Unlike the list query this is a GET, but it carries the same ts, sign and condition
        // parameters.
        OkHttpUtils.get()
                .url("https://api.delivery.example/xxs/order/assignDeliver")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======指派骑士出现错误==========" + e.getMessage());
                        ToastUtil.showShort(LmdeliverykingthActivity.this, "指派骑士失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            ResponseModel responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                            // Only a result code of the string "0" counts as success; any other
                            // code shows the server's message.
                            if (responseModel != null && "0".equals(responseModel.getResultCode())) {
                                ToastUtil.showShort(LmdeliverykingthActivity.this, responseModel.getResultMsg());
                                // The list is requested again even though finish follows at once.
                                getDeliverList(1, 10, false);//重新获取骑士列表
                                Intent intent = new Intent();
                                // An empty result intent with RESULT_OK tells the calling screen
                                // that the assignment succeeded.
                                setResult(RESULT_OK, intent);
                                finish();//关闭当前页面
                            } else {
                                // When the reply cannot be parsed into a model, a fixed failure
                                // text is shown instead of the server message.
                                ToastUtil.showShort(LmdeliverykingthActivity.this, responseModel != null ? responseModel.getResultMsg() : "指派骑士失败");
                            }

                        }
                    }
                });
    }
}
