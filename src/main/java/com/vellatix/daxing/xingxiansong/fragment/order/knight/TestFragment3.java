/*
 * Shows a paged list of orders fetched with a signed POST whose JSON condition carries requestType
 * 11. Pull-down resets the shared currentPage to 1 and pull-up advances it, and getOrderList
 * either replaces the adapter or appends to it. Tapping a row opens the delivery screen, and
 * tapping its images opens a full-screen viewer. Failures show the error view only while the list
 * has no rows, so a failed later page keeps the orders already shown. initView must run before
 * initToolbar, loadData or refreshToMain, because those methods use the views it assigns.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.knight;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.activity.order.LmdeliverykingthActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightdeliveryAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class TestFragment3 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    /**
     * Each successful response reassigns this to the page just received, so it never holds more
     * than one page.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    private int currentPage = 1,pageSize = 10;
    /**
     * Only refreshToMain assigns this; the request callbacks dismiss it when it is non-null.
     */
    private Dialog loginDialog = null;
    private RecyclerView tobeassigen_list;
    private PullRefreshLayout pullRefreshLayout;
    private MultipleStatusView multipleStatusView;
    private KnightdeliveryAdapter knightdeliveryAdapter;
    private List<String> image_Urls = new ArrayList<>();
    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static TestFragment3 newInstance() {
        TestFragment3 fragment = new TestFragment3();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 获取Fragment对应的layout id
     *
     * @return
     */
    @Override
    protected int getContentId() {
        return R.layout.fragment_knighdelivery;
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        //设置中央的载页的样式
        multipleStatusView.showLoading("正在加载中...");
        // Requests the page held in the field, which is 1 unless a refresh or load-more has
        // changed it.
        getOrderList(currentPage, pageSize, 11,"",false);
    }

    /**
     * 初始化内容
     * @param view
     */
    @Override
    protected void initView(View view) {
        //初始化控件
        tobeassigen_list =  view.findViewById(R.id.pickupanmalous_list);
        tobeassigen_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout = view.findViewById(R.id.refreshLayout);
        multipleStatusView =  view.findViewById(R.id.multiple_status_view);
    }

    /**
     * 初始化顶部栏
     */
    @Override
    protected void initToolbar() {
        //下拉刷新的控件设置
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        // Header and footer both use DefaultHeaderView with the same settings, so pull-down and
        // pull-up show the same indicator.
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // The reset lets the next load-more request page 2.
                currentPage = 1;
                getOrderList(1, 10,11,"",true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //当加载完成时需要结束掉加载动画！
                        pullRefreshLayout.finishRefresh();
                    }
                },1000);
            }
            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // Advances the page before sending; onError moves it back when this load-more
                // fails.
                currentPage += 1;
                getOrderList(currentPage,pageSize,11,"",true);
                //当加载完成时需要结束掉加载动画！
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishLoadMore(true);
                    }
                },1000);

            }
        });
    }
    /**
     * 获取订单列表
     * @param currentPage
     * @param pageSize
     * @param requestType
     * @param searchKeywords
     */
    public void getOrderList(final int currentPage, int pageSize, final int requestType, String searchKeywords, final boolean refresh) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        // The values are joined into the JSON as strings, with roleType fixed at "1". For example,
        // page 3 gives "currentPage":"3","pageSize":"10","requestType":"11".
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\",\"searchKeywords\":\"" + searchKeywords + "\",\"roleType\":\"1\",\"currentPage\":\"" + currentPage + "\"," +
                "\"pageSize\":\"" + pageSize + "\",\"requestType\":\"" + requestType + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        maps.put("condition", loginInfo);
        String timeStamp = CommonUtil.getTimestamp();
        // The signature covers the single condition entry and the timestamp, and that timestamp is
        // also sent as ts.
        String sign = CommonUtil.createIntnetSign(maps, timeStamp);
        Log.d("mrs","==============sign========="+sign);
        //请求服务端获取订单列表
        OkHttpUtils.post().url("https://api.delivery.example/xxs/order/getOrderList")
                .addParams("ts", timeStamp)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //显示错误界面
                if (knightdeliveryAdapter == null || knightdeliveryAdapter.getItemCount() == 0) {
                    multipleStatusView.showError();
                }
                // Moves the page back only for a refresh-flag request past page 1, and only if the
                // field still equals the failed page. For example, a failed load-more of page 4
                // sets the field to 3 unless a refresh has already reset it to 1.
                if (refresh && currentPage > 1 && TestFragment3.this.currentPage == currentPage) {
                    TestFragment3.this.currentPage = currentPage - 1;
                }
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
                Log.d("mrs","=======获取订单出现错误=========="+e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                Log.d("mrs","========获取订单成功=========:"+response);
                // An empty body leaves every view as it was, including a loading view shown by
                // loadData.
                if(!TextUtils.isEmpty(response)){
                    try{
                        //解析JSON数据
                        XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                        if(xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size()>0){
                            //刷新直接请求的是第一页的数据，重新加载列表
                            if(currentPage == 1){
                                xxsOrderDetails.clear();
                                if(knightdeliveryAdapter != null){
                                    knightdeliveryAdapter.clearData();
                                }
                            }
                            //隐藏没有订单的界面状态
                            multipleStatusView.showContent();
                            // The adapter built below receives this page's list, and later pages
                            // are added to it through addAllData.
                            xxsOrderDetails = xxsOrderDetailsModel.getList();
                            // A non-refresh load replaces the adapter. A refresh or load-more
                            // appends to the existing one, or creates it when none exists yet.
                            if(refresh == false || knightdeliveryAdapter == null){
                                knightdeliveryAdapter = new KnightdeliveryAdapter(xxsOrderDetails,getActivity(), new KnightdeliveryAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        //打开送达页面
                                        Intent intent = new Intent(getActivity(), LmdeliverykingthActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void openShowPickImage(String images) {
                                        //点击查看大图浏览按钮需要打开的方法，这里调用
                                        image_Urls.clear();
                                        if (!TextUtils.isEmpty(images)) {
                                            //取到了图片从新赋值给image_Urls
                                            if (images.indexOf("|||") == -1) {
                                                // With no "|||" separator, the whole value is one
                                                // image name, joined to the image base prefix.
                                                image_Urls.add("https://img.delivery.example/"+images);
                                                BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                            } else {
                                                // The pipes are escaped because split takes a regex.
                                                // For example, "x.png|||y.png" gives two URLs, and
                                                // the viewer starts at the first.
                                                String[] sourceStrArray = images.split("\\|\\|\\|");
                                                if (sourceStrArray != null && sourceStrArray.length > 0) {
                                                    for (int i = 0; i < sourceStrArray.length; i++) {
                                                        image_Urls.add("https://img.delivery.example/" + sourceStrArray[i]);
                                                    }
                                                    BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                                }
                                            }
                                        }
                                    }
                                });
                                tobeassigen_list.setAdapter(knightdeliveryAdapter);
                            }else{
                                knightdeliveryAdapter.addAllData(xxsOrderDetails);
                            }
                        }else{
                            //显示没有订单的状态页面
                            if(xxsOrderDetailsModel.getCount() == 0){
                                // No rows and a count of 0 shows the empty view; a non-zero count
                                // keeps the current content, as when a load-more returns nothing.
                                multipleStatusView.showEmpty();
                            }else{
                                //隐藏没有订单的界面状态
                                multipleStatusView.showContent();
                            }
                        }
                    }catch (Exception e){
                        // Errors are printed, and the error view is shown when no orders are listed.
                        e.printStackTrace();
                        // Uses the same rule as onError: the error view appears only when no rows
                        // are listed.
                        if (knightdeliveryAdapter == null || knightdeliveryAdapter.getItemCount() == 0) {
                            multipleStatusView.showError();
                        }
                    }
                }
            }
        });
    }

    /**
     * 重新加载第一页数据
     */
    public void refreshToMain() {
        // A null layout means the views are not set up yet; then nothing is requested.
        if(pullRefreshLayout != null) {
            currentPage = 1;
            // The dialog stays until the request's response or error callback dismisses it.
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            //此处表示刷新直接首页数据，取第一页数据
            getOrderList(1,10,11,"",false);
            if(knightdeliveryAdapter != null){
                // This runs before the response arrives, so it redraws the adapter's current rows;
                // the new page comes later through a replacement adapter.
                knightdeliveryAdapter.notifyDataSetChanged();
            }
        }
    }
}
