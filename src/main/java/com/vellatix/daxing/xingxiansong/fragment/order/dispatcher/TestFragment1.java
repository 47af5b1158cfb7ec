/*
 * Shows a paged list of orders requested with requestType 2, inside a pull-to-refresh layout and a
 * status view that switches between loading, content, empty and error. Nothing is requested when
 * the view is built. The first request comes from loadData once the fragment is visible, and later
 * ones come from pull refresh, load-more, refreshToMain or a RESULT_OK return from the order
 * screen. getOrderList signs and posts a JSON condition, then builds a new adapter or appends to
 * the current one. currentPage is the page counter that the listeners and callbacks share. Tapping
 * an order opens a KnightOrderDetaulsPopupWindow for its id.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.dispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.vellatix.daxing.xingxiansong.activity.order.LmdeliverykingthActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.OutoFdeliveryAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.KnightOrderDetaulsPopupWindow;
import com.vellatix.daxing.xingxiansong.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TestFragment1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TestFragment1 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable{

    private RecyclerView  outifdelivery_list;
    /**
     * Holds only the most recent non-empty page. Each such reply replaces it with the parsed list
     * handed to a new adapter or to addAllData.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    private OutoFdeliveryAdapter outoFdeliveryAdapter;
    /**
     * One-based page counter. Refresh, refreshToMain and a RESULT_OK return set it to 1, and
     * load-more adds one. Only a failed load-more whose page is still current steps it back.
     */
    private int currentPage = 1;
    private int pageSize= 10;
    private List<String> image_Urls=new ArrayList<>();
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Replaced with a new popup on every order tap.
     */
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    /**
     * Set only by refreshToMain. Both callbacks dismiss it if it is non-null, and it is never
     * reset to null.
     */
    private Dialog loginDialog = null;
    private MultipleStatusView multipleStatusView;
    public TestFragment1() {
        // Required empty public constructor
    }

    public static TestFragment1 newInstance() {
        TestFragment1 fragment = new TestFragment1();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadData() {
        // The only place the loading view is shown, and the only source of the first load, since
        // initToolbar sends no request. Each visible hint repeats it with isRefresh false,
        // rebuilding the adapter on a non-empty reply, without resetting currentPage.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1,10,2,"",false);
    }

    @Override
    protected void initView(View view) {
        outifdelivery_list = (RecyclerView) view.findViewById(R.id.outifdelivery_list);
        outifdelivery_list.setHasFixedSize(true);
        pullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.refreshLayout);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
    }

    @Override
    protected void initToolbar() {
        //  创建一个线性布局管理器
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        outifdelivery_list.setLayoutManager(layoutManager);
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // With an adapter present, the page-one reply clears the adapter's data and
                // appends the new rows instead of building a new adapter.
                currentPage= 1;
                getOrderList(1,10,2,"",true);
                // The spinner stops after a fixed 1000 ms whether or not the reply has arrived.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // The counter advances before the request. Load-more passes isRefresh true, so the
                // page goes through addAllData, or builds the adapter if none exists yet.
                currentPage++;
                getOrderList(currentPage,pageSize,2,"",true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });

    }

    /**
     * The parameters shadow the fields of the same names. The callbacks read the captured values
     * and write the field through TestFragment1.this.
     */
    public void getOrderList(final int currentPage, final int pageSize, final int requestType, final String searchKeywords, final boolean isRefresh){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        // The JSON is built by string concatenation with every value quoted and roleType fixed at
        // 1. For example, a load-more for page 3 sends currentPage "3", pageSize "10", requestType
        // "2".
        String loginInfo = "{\"memberID\":\""+ SPStaticUtils.getString("memberID") +"\",\"searchKeywords\":\""+searchKeywords+"\",\"roleType\":\""+1+"\",\"currentPage\":\""+currentPage+"\",\"pageSize\":\""+pageSize+"\",\"requestType\":\""+requestType+"\"}";
        Log.i("mrs","loginInfo===========" + loginInfo);
        // Only the condition goes into the signed map, signed together with ts. The same strings
        // are then sent alongside the sign.
        map.put("condition",loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map,ts);
        Log.d("mrs","==============sign========="+sign);
        OkHttpUtils.post()
                .url("https://api.orders.example/xxs/order/getOrderList")
                .addParams("ts",ts)
                .addParams("sign",sign)
                .addParams("condition",loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view appears only when nothing is listed, so a failed
                        // load-more leaves the earlier rows visible.
                        if (outoFdeliveryAdapter == null || outoFdeliveryAdapter.getItemCount() == 0) multipleStatusView.showError();
                        if (loginDialog != null ) loginDialog.dismiss();
                        Log.d("mrs","=======获取订单出现错误=========="+e.getMessage());
                        // Undoes a load-more advance only if no newer request moved the counter. A
                        // failed load-more for page 3 sets it back to 2 while it is still 3, but
                        // leaves it at 1 if a refresh reset it meanwhile. Requests with isRefresh
                        // false never touch it.
                        if (isRefresh && currentPage > 1 && TestFragment1.this.currentPage == currentPage) TestFragment1.this.currentPage = currentPage - 1;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loginDialog != null ) loginDialog.dismiss();
                        Log.d("mrs","========获取订单成功=========:"+response);
                        // An empty body changes nothing, so on the first load the loading view
                        // stays up.
                        if (!TextUtils.isEmpty(response)){
                            try {
                                XxsOrderDetailsModel  orderDetails = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                if (orderDetails!= null && orderDetails.getList() != null && orderDetails.getList().size()>0){
                                    // Page one discards earlier rows in both the field list and
                                    // the adapter before the new page is shown.
                                    if (currentPage == 1){
                                        xxsOrderDetails.clear();
                                        if (outoFdeliveryAdapter != null) {
                                            outoFdeliveryAdapter.clearData();
                                        }
                                    }
                                    multipleStatusView.showContent();
                                    xxsOrderDetails = orderDetails.getList();
                                    // Non-refresh loads (visible hint, refreshToMain, activity
                                    // result) always build a new adapter. Pull refresh and
                                    // load-more append to the existing one, so a page-2 reply adds
                                    // its rows after the first 10.
                                    if (!isRefresh || outoFdeliveryAdapter == null){
                                        outoFdeliveryAdapter = new OutoFdeliveryAdapter(xxsOrderDetails, getActivity(), new OutoFdeliveryAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderId) {
                                                Log.d("mrs","=========orderId===="+orderId);
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(getActivity(),orderId);
                                                knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void onShowPicImage(String imgurl) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(imgurl)){
                                                    // Several image paths can arrive in one string
                                                    // separated by "|||". Each is prefixed with the
                                                    // image host, and the pager opens at index 0.
                                                    int position=imgurl.indexOf("|||");
                                                    if (position==-1){
                                                        image_Urls.add("https://images.orders.example/"+imgurl);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                    }else{
                                                        String[] string_img=imgurl.split("\\|\\|\\|"); //字符分割
                                                        // String.split drops trailing empty parts, so
                                                        // "a|||b|||" gives two URLs. An imgurl of only "|||"
                                                        // gives zero parts, which opens nothing and shows no
                                                        // toast.
                                                        if (string_img!=null&&string_img.length>0){
                                                            for (int i = 0; i < string_img.length; i++) {
                                                                image_Urls.add("https://images.orders.example/"+string_img[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                        }
                                                    }
                                                }else{
                                                    ToastUtil.showShort(getActivity(),"照片读取异常");
                                                }

                                            }

                                            @Override
                                            public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails) {
                                                // Opens the order screen with the tapped order as an
                                                // extra. Request code 10011 is what onActivityResult
                                                // checks before reloading.
                                                Intent agentMessageIntent = new Intent(getActivity(), LmdeliverykingthActivity.class);
                                                agentMessageIntent.putExtra("xorderdetails",xxsOrderDetails);
                                                startActivityForResult(agentMessageIntent,10011);
                                            }
                                        },false,"派送中");
                                        outifdelivery_list.setAdapter(outoFdeliveryAdapter);
                                    }else{
                                        outoFdeliveryAdapter.addAllData(xxsOrderDetails);
                                    }
                                }else{
                                    // A page with no rows and count 0 shows the empty view, and
                                    // any other count keeps the content view. The counter is not
                                    // stepped back here: if a load-more for page 4 returns no
                                    // rows, the counter stays 4 and the next load-more asks for
                                    // page 5.
                                    if (orderDetails.getCount() == 0) {
                                        multipleStatusView.showEmpty();
                                    }else {
                                        multipleStatusView.showContent();
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or UI errors are printed and the error view is shown.
                                e.printStackTrace();
                                multipleStatusView.showError();
                            }
                        }
                    }
                });
    }


    /**
     * Does nothing until initView has found the refresh layout. Otherwise it resets the counter,
     * shows a loading dialog that the reply dismisses, and requests page one with isRefresh false.
     */
    public void refreshToMain(){
        if (pullRefreshLayout != null){
            currentPage = 1;
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(1,10,2,"",false);
            // Runs right after the request is sent and before any reply, so it redraws the rows
            // already held. A non-empty reply later installs a new adapter.
            if (outoFdeliveryAdapter != null){
                outoFdeliveryAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the screen started with 10011 triggers the reload.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {

            // Calls getOrderCount on the first OrderFrament found among the fragments of this
            // fragment's manager, then stops searching.
            List<Fragment> fragmentList = getFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment instanceof OrderFrament){
                    OrderFrament orderFrament = (OrderFrament) fragment;
                    orderFrament.getOrderCount();
                    break;
                }
            }
            // Resets the counter so that later load-mores restart from page 2.
            currentPage = 1;
            getOrderList(1,10,2,"",false);
        }
    }
    @Override
    protected int getContentId() {
        return R.layout.fragment_outofdelivery;
    }
}
