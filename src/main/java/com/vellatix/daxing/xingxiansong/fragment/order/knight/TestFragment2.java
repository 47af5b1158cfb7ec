/*
 * Shows one page of orders at a time in a list, fetched with a signed POST that sends a JSON
 * condition with requestType 10, and lets the user update an order's status from the list.
 * Pull-down resets the shared currentPage to 1 and pull-up increments it; getOrderList then either
 * replaces the adapter or appends to it, and rolls currentPage back when a later page fails.
 * Tapping an item calls updateOrderStatus, which on success reloads page 1 and asks each
 * OrderFrament1 in the fragment manager to recount orders. initView must run before initToolbar,
 * loadData or refreshToMain, because those use the views it assigns.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.knight;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightDistributionAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament1;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class TestFragment2 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    /**
     * Holds only the most recently received page: each successful response reassigns it to that
     * page's list rather than adding to it.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    /**
     * currentPage is the last page requested; it is advanced before a load-more request and moved
     * back by onError when that page fails.
     */
    private int currentPage = 1,pageSize = 10;
    private List<String> image_Urls = new ArrayList<>();
    /**
     * Only refreshToMain assigns this. Both getOrderList callbacks dismiss it when it is non-null,
     * and it keeps its reference afterwards, so later responses call dismiss on it again.
     */
    private Dialog loginDialog = null;
    private RecyclerView tobeassigen_list;
    private PullRefreshLayout pullRefreshLayout;
    private MultipleStatusView multipleStatusView;
    private KnightDistributionAdapter knightDistributionAdapter;
    private LinearLayout refresh_menu;
    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads the
     * arguments.
     */
    public static TestFragment2 newInstance() {
        TestFragment2 fragment = new TestFragment2();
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
        return R.layout.fragment_knighdistribution;
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        multipleStatusView.showLoading("正在加载中...");
        // Uses the field currentPage, so a load after the page has advanced requests that page and
        // not page 1.
        getOrderList(currentPage,pageSize,10,"",false);
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        tobeassigen_list =  view.findViewById(R.id.pickupanmalous_list);
        // Without a layout manager the RecyclerView lays out no items, so this must be set before
        // any adapter from getOrderList is shown.
        tobeassigen_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout = view.findViewById(R.id.refreshLayout);
        multipleStatusView =  view.findViewById(R.id.multiple_status_view);
    }

    /**
     * 初始化顶部栏
     */
    @Override
    protected void initToolbar() {
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // Resetting before the request lets a following load-more continue from page 2.
                currentPage = 1;
                // Passes the literals 1 and 10, which match the field values currentPage after the
                // reset and pageSize.
                getOrderList(1,10,10,"",true);
                // The animation ends after a fixed 1000 ms, whether or not the response has
                // arrived.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                },1000);
            }
            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // Advances the page before the request; if the request fails, onError moves it
                // back.
                currentPage += 1;
                getOrderList(currentPage,pageSize,10,"",true);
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
        // The map holds only the condition entry, so the signature is computed from the condition
        // JSON and the timestamp.
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        // The JSON is built by joining strings, and every value is sent as a JSON string with
        // roleType fixed at "1". For example, page 2 gives
        // "currentPage":"2","pageSize":"10","requestType":"10".
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\",\"searchKeywords\":\"" + searchKeywords + "\",\"roleType\":\"1\",\"currentPage\":\"" + currentPage + "\"," +
                "\"pageSize\":\"" + pageSize + "\",\"requestType\":\"" + requestType + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        maps.put("condition", loginInfo);
        // The same timestamp used for the signature is sent as the ts parameter.
        String timeStamp = CommonUtil.getTimestamp();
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
                if(currentPage > 1){
                    if(TestFragment2.this.currentPage == currentPage){
                        TestFragment2.this.currentPage = currentPage - 1;
                    }
                }else{
                    // A failed first-page request replaces the list with the error view.
                    multipleStatusView.showError();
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
                // An empty response body changes nothing, so a loading view shown by loadData
                // stays on screen.
                if(!TextUtils.isEmpty(response)){
                    try{
                        //解析JSON数据
                        XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                        if(xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size()>0){
                            //刷新直接请求的是第一页的数据，从新加载列表
                            if(currentPage == 1){
                                // A page-1 result discards both the held list and the adapter's
                                // rows before the new page is shown.
                                xxsOrderDetails.clear();
                                if(knightDistributionAdapter != null){
                                    knightDistributionAdapter.clearData();
                                }
                            }
                            //隐藏界面
                            multipleStatusView.showContent();
                            xxsOrderDetails = xxsOrderDetailsModel.getList();
                            // A non-refresh load builds a new adapter and replaces the old one. A
                            // refresh or load-more appends to the existing adapter, or builds one
                            // if none exists yet.
                            if(refresh == false || knightDistributionAdapter == null){
                                knightDistributionAdapter = new KnightDistributionAdapter(xxsOrderDetails,getActivity(), new KnightDistributionAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(String orderID) {
                                        //更新订单状态
                                        updateOrderStatus(orderID,6);
                                    }

                                    @Override
                                    public void openShowPickImage(String images) {
                                        //点击打开大图浏览的方法
                                        image_Urls.clear();
                                        if (!TextUtils.isEmpty(images)) {
                                            //取到了图片从新赋值给image_Urls
                                            if (images.indexOf("|||") == -1) {
                                                // A value without the "|||" separator is a single
                                                // image name, turned into a URL by adding the image
                                                // base prefix.
                                                image_Urls.add("https://img.delivery.example/"+images);
                                                BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0,true);
                                            } else {
                                                // The separator is escaped because split takes a
                                                // regex. For example, "a.jpg|||b.jpg" gives two
                                                // URLs, and the viewer opens at index 0.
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
                                tobeassigen_list.setAdapter(knightDistributionAdapter);
                            }else{
                                knightDistributionAdapter.addAllData(xxsOrderDetails);
                            }
                        }else{
                            // No items and a count of 0 shows the empty view. With a non-zero
                            // count, for example a load-more past the last page, the current list
                            // stays visible.
                            if(xxsOrderDetailsModel.getCount() == 0){
                                multipleStatusView.showEmpty();
                            }else{
                                multipleStatusView.showContent();
                            }
                        }
                    }catch (Exception e){
                        // Parsing or view errors are printed and the error view is shown.
                        e.printStackTrace();
                        multipleStatusView.showError();
                    }
                }
            }
        });
    }

    /**
     * 更新订单状态
     * @param orderID
     * @param roleType
     */
    public void updateOrderStatus(String orderID, final int roleType) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        // The roleType argument is sent under the key "rquestType", spelled as shown; the list
        // request uses requestType instead.
        String loginInfo = "{\"orderID\":\"" + orderID + "\",\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\",\"rquestType\":\"" + roleType + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        maps.put("condition", loginInfo);
        String timeStamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(maps, timeStamp);
        Log.d("mrs","==============sign========="+sign);
        //请求服务端更新订单状态
        OkHttpUtils.post().url("https://api.delivery.example/xxs/order/updateOrderStatus")
                .addParams("ts", timeStamp)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed update is only logged, and the list is left unchanged.
                Log.d("mrs","=======更新订单状态出现错误=========="+e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs","========更新订单状态成功=========:"+response);
                if(!TextUtils.isEmpty(response)){
                    ResponseModel responseModel = null;
                    try{
                        responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A result code of "0" is the success branch. Any other code only shows the
                    // server's message.
                    if(responseModel != null && responseModel.getResultCode().equals("0")){
                        ToastUtil.showShort(getActivity(),responseModel.getResultMsg());
                        // Reloads page 1 with refresh false, which builds a new adapter.
                        currentPage = 1;
                        //此处需要重新加载
                        getOrderList(1,10,10,"",false);
                        if(getFragmentManager() != null){
                            // Asks every OrderFrament1 in the same fragment manager to fetch its
                            // order count again, so counts shown elsewhere follow the status
                            // change.
                            for(Fragment fragment:getFragmentManager().getFragments()){
                                if(fragment instanceof OrderFrament1){
                                    ((OrderFrament1)fragment).getOrderCount();
                                }
                            }
                        }
                    }else if(responseModel != null){
                        // A parse failure leaves responseModel null, so neither this branch nor
                        // the success branch runs and no message is shown.
                        ToastUtil.showShort(getActivity(),responseModel.getResultMsg());
                    }
                }
            }
        });
    }
    /**
     * 重新加载第一页数据
     */
    public void refreshToMain() {
        // A null pullRefreshLayout means initView has not run yet; then nothing is requested and
        // no dialog is shown.
        if(pullRefreshLayout != null) {
            currentPage = 1;
            // The dialog stays up until getOrderList's response or error callback dismisses it.
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            //此处表示刷新直接首页数据
            getOrderList(1,10,10,"",false);
            if(knightDistributionAdapter != null){
                // This runs right after the request is sent, before any response, so it redraws
                // the data the adapter already has.
                knightDistributionAdapter.notifyDataSetChanged();
            }
        }
    }
}
