/*
 * Shows a pull-to-refresh, paged list of orders for the memberID kept in shared preferences,
 * requested with requestType 12 and roleType 1. Every fetch goes through getOrderList. It signs
 * the JSON condition with a timestamp and posts it, and its callback fills or appends to the
 * adapter, or switches the status view to empty or error. The currentPage field is shared by the
 * pull-down, load-more and refreshToMain paths, and it is moved back when a later page fails or
 * returns nothing. initView must run before initToolbar and loadData, since both use the views it
 * looks up.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.knight;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightCancelAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.view.KnightOrderDetaulsPopupWindow;
import com.vellatix.daxing.xingxiansong.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class TestFragment4 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private RecyclerView tobeassigen_list;
    private KnightCancelAdapter knightCancelAdapter;
    /**
     * Replaced by each successful response's list, so it holds only the last page received, not
     * every row on screen.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    private PullRefreshLayout pullRefreshLayout;
    private int currentPage = 1;
    /**
     * Used only by load-more; the first load, pull-down refresh and refreshToMain pass the literal
     * 10.
     */
    private int pageSize = 10;
    /**
     * Reused for every image tap: cleared, then filled with full CDN URLs for the pager.
     */
    private List<String> image_Urls = new ArrayList<>();
    /**
     * Set only by refreshToMain; both callbacks dismiss it when non-null but never reset the
     * field.
     */
    private Dialog loginDialog = null;
    private MultipleStatusView multipleStatusView;
    /**
     * Recreated on every item tap, so only the latest popup is referenced here.
     */
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;

    public static TestFragment4 newInstance() {

        TestFragment4 fragment = new TestFragment4();
        Bundle args = new Bundle();
        // The attached arguments bundle is empty.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadData() {
        multipleStatusView.showLoading("正在加载中...");
        // isRefresh is false here, so a successful response builds a fresh adapter rather than
        // appending.
        getOrderList(1,10,12,"",false);
    }

    @Override
    protected void initView(View view) {
        tobeassigen_list = view.findViewById(R.id.pickupanmalous_list);
        tobeassigen_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout = view.findViewById(R.id.refreshLayout);
        multipleStatusView = view.findViewById(R.id.multiple_status_view);
    }

    @Override
    protected void initToolbar() {
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);

        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // Resets the shared page so the next load-more asks for page 2; isRefresh true
                // makes page 1 clear and refill the existing adapter instead of replacing it.
                currentPage = 1;
                getOrderList(1,10,12,"",true);

                //模拟加载延时
                pullRefreshLayout.postDelayed(new Runnable() {
                    // The spinner stops on a fixed one-second timer, not when the response
                    // arrives, so the request can still be pending after it closes.
                    @Override
                    public void run() {
                        //刷新完成
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            //上拉加载更多
            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // The page is advanced before the request. It is reset to 1 by a pull-down
                // refresh or refreshToMain, and stepped back if this page fails or comes back empty.
                currentPage ++;
                // The callback compares against this passed value, not the field, when deciding
                // whether to step the page back.
                getOrderList(currentPage,pageSize,12,"",true);
                //模拟加载延时
                pullRefreshLayout.postDelayed(new Runnable() {
                    // Load-more is also finished on the timer with true, whether or not the page
                    // held any orders.
                    @Override
                    public void run() {
                        //加载更多完成
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);

            }
        });

    }



    /**
     * 获取订单
     * @param currentPage
     * @param pageSize
     * @param requestType
     * @param searchKeywords
     * @param isRefresh 主要判断是否是在刷新
     */
    public void getOrderList(final int currentPage, int pageSize, int requestType, String searchKeywords, final boolean isRefresh){
        // Only condition goes into the map given to createIntnetSign; ts and sign are added to the
        // post afterwards.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Every value is sent as a quoted string, page numbers included; for page 2 the JSON holds
        // "currentPage":"2","pageSize":"10".
        String condition = "{\"memberID\":\""+SPStaticUtils.getString("memberID")+"\",\"searchKeywords\":\""+searchKeywords+"\",\"roleType\":\"1\",\"currentPage\":\""+currentPage+"\",\"pageSize\":\""+pageSize+"\",\"requestType\":\""+requestType+"\"}";
        Log.i("mrs","loginInfo==========="+condition);
        params.put("condition",condition);
        // The same timestamp feeds the sign and the ts parameter, so both come from this one call.
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params,timestamp);
        Log.d("mrs","=============="+"sign"+"========="+sign);
        OkHttpUtils.post()
                .url("https://api.orders.example/xxs/order/getOrderList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition",condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view appears only when no rows are shown yet; a failed refresh
                        // or load-more keeps the rows already on screen.
                        if (knightCancelAdapter == null || knightCancelAdapter.getItemCount() == 0) {
                            multipleStatusView.showError();
                        }
                        // currentPage here is the parameter, the page this request asked for,
                        // while the field is reached through TestFragment4.this; if load-more
                        // raised the field to 3 and page 3 fails, the field goes back to 2 so the
                        // next load-more asks for page 3 again.
                        if (currentPage > 1) {
                            TestFragment4.this.currentPage = currentPage - 1;
                        }
                        if(loginDialog!=null){
                            loginDialog.dismiss();
                        }
                        Log.d("mrs","=======获取订单出现错误=========="+e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog closes before parsing, so it is dismissed even when the body
                        // is empty or fails to parse.
                        if(loginDialog!=null){
                            loginDialog.dismiss();
                        }
                        Log.d("mrs","========获取订单成功========="+":"+response);
                        // An empty body changes no view and leaves currentPage as it is.
                        if(!TextUtils.isEmpty(response)){
                            try{

                                XxsOrderDetailsModel model = GsonUtils.fromJson(response,XxsOrderDetailsModel.class);
                                // A page counts as data only when the model and its list exist and
                                // the list has at least one order.
                                if (model!=null&&(model.getList()!=null)&&(model.getList().size()>0)){
                                    // Page 1 starts over: the old rows are dropped before the new
                                    // list is shown or added.
                                    if (currentPage==1){
                                        xxsOrderDetails.clear();
                                        if (knightCancelAdapter!=null){
                                            knightCancelAdapter.clearData();
                                        }
                                    }
                                    multipleStatusView.showContent();
                                    xxsOrderDetails = model.getList();
                                    // A non-refresh call (first load or refreshToMain) builds a
                                    // new adapter on this page. Pull-to-refresh and load-more
                                    // append to the adapter that already exists, or build one if none exists yet.
                                    if (!isRefresh || knightCancelAdapter == null){
                                        knightCancelAdapter = new KnightCancelAdapter(xxsOrderDetails, getActivity(), new KnightCancelAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderCode) {
                                                // Each tap builds a new popup for that order code
                                                // and shows it at the bottom of the activity's
                                                // window.
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(getActivity(),orderCode);
                                                knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                                            }

                                            @Override
                                            public void showImageParh(String image_url) {
                                                // Cleared first so images from an earlier tap don't
                                                // carry over into this pager.
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(image_url)) {
                                                    // A path without the separator is one image;
                                                    // otherwise each piece becomes one URL, so
                                                    // "a.jpg|||b.jpg" opens a pager of two CDN URLs
                                                    // starting at index 0.
                                                    if(image_url.indexOf("|||")== -1){
                                                        image_Urls.add("https://cdn.orders.example/" + image_url);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                    }else{
                                                        // The pipes are escaped because split takes a
                                                        // regular expression, in which a bare | means
                                                        // alternation.
                                                        String[] imagePaths = image_url.split("\\|\\|\\|");
                                                        if (imagePaths!=null && imagePaths.length>0){
                                                            for (int i=0; i<imagePaths.length; i++){
                                                                image_Urls.add("https://cdn.orders.example/" + imagePaths[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        // Setting the new adapter replaces whatever the list
                                        // showed before.
                                        tobeassigen_list.setAdapter(knightCancelAdapter);
                                    }else{
                                        // Pull-down and load-more pages go to addAllData on the
                                        // adapter already attached.
                                        knightCancelAdapter.addAllData(xxsOrderDetails);
                                    }

                                }else {
                                    // An empty later page steps the field back by one, as onError
                                    // does, so a load-more that reached page 4 with nothing there
                                    // leaves the field at 3.
                                    if (currentPage > 1) {
                                        TestFragment4.this.currentPage = currentPage - 1;
                                    }
                                    // getCount picks between the empty and content views; a
                                    // non-zero count with an empty list keeps the content view.
                                    if (model.getCount()==0){
                                        multipleStatusView.showEmpty();
                                    }else {
                                        multipleStatusView.showContent();
                                    }
                                }
                            }catch (Exception e){
                                // Any exception thrown while parsing or updating the views lands
                                // here and shows the error view, even over rows already on screen.
                                e.printStackTrace();
                                multipleStatusView.showError();
                            }
                        }
                    }
                });
    }



    public void refreshToMain(){
        // The guard skips the reload until initView has looked up the views.
        if(pullRefreshLayout!=null){
            currentPage = 1;
            // Stored in the field so the request's callback can dismiss it.
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            // isRefresh false makes a successful response build and attach a new adapter.
            getOrderList(1, 10, 12, "", false);
            if (knightCancelAdapter != null) {
                // Runs right after the request is sent, before any response, so it redraws only
                // the rows the adapter already holds.
                knightCancelAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getContentId() {
        // This layout must contain the three ids looked up in initView.
        return R.layout.fragment_knighcancel;
    }
}
