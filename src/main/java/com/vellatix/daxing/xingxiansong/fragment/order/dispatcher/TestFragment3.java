/*
 * Shows one paged list of orders inside a lazily loaded pager page, fetched with request type 4 by
 * a POST that carries a timestamp and a sign computed from the condition string. The first lazy
 * load and refreshToMain request page 1 without the refresh flag, which builds a fresh adapter.
 * Pulls down or up request with the flag, which reuses that adapter. The currentPage field is
 * shared by the pull listener and the network callbacks: load-more increases it before sending,
 * and a failed call lowers it only if no later pull has moved it. Results switch
 * MultipleStatusView between content, empty and error, and row taps open a detail popup, an image
 * pager or a delivery activity.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.dispatcher;

import android.app.Dialog;
import android.content.Intent;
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
import com.vellatix.daxing.xingxiansong.activity.order.LmdeliverykingthActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.OutoFdeliveryAdapter;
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

public class TestFragment3 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    private RecyclerView sendabnomal_list;
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;//外送骑士订单详情
    private PullRefreshLayout pullRefreshLayout; //下拉刷新控件
    private OutoFdeliveryAdapter outoFdeliveryAdapter;
    /**
     * Holds just the page from the latest successful response, reassigned each time, not the whole
     * list the adapter shows.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    /**
     * Page last requested by the pull listener; onLoadMore increases it first and onError can step
     * it back by one.
     */
    private int currentPage = 1;//设置请求数据的当前页数
    private int pageSize = 10;//设置每页请求的数据
    /**
     * Rebuilt on every picture tap after a clear, so the pager only ever gets the tapped order's
     * URLs.
     */
    private List<String> image_Urls = new ArrayList<>();
    private MultipleStatusView multipleStatusView;
    /**
     * Only refreshToMain assigns it; both callbacks dismiss it if it is non-null.
     */
    private Dialog loginDialog = null;

    public TestFragment3() {
    }

    /**
     * Sets an empty Bundle as the arguments; this class reads nothing from it.
     */
    public static TestFragment3 newInstance() {
        TestFragment3 fragment = new TestFragment3();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadData() {
        // Initial lazy load: shows the loading view and asks for page 1 with isRefresh false,
        // relying on currentPage still holding its initial 1.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1, 10, 4, "", false);
    }

    @Override
    protected void initView(View rootView) {
        sendabnomal_list = (RecyclerView) rootView.findViewById(R.id.sendabnomal_list);
        // The RecyclerView's size does not change with its contents, so row updates skip
        // re-measuring it.
        sendabnomal_list.setHasFixedSize(true);
        pullRefreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        multipleStatusView = (MultipleStatusView) rootView.findViewById(R.id.multiple_status_view);
    }


    /**
     * Configures the list and pull layout using the views from initView, which therefore has to
     * run before this.
     */
    @Override
    protected void initToolbar() {
        sendabnomal_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // Back to page 1 with isRefresh true: the page-1 response clears the adapter's
                // data, and the new rows are then added to that adapter.
                currentPage = 1;
                getOrderList(1, 10, 4, "", true);
                // The refresh indicator stops after a fixed 1000 ms whether or not the response
                // has arrived.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // The field moves ahead before sending: from page 2 it requests page 3, and
                // onError may return it to 2.
                currentPage = currentPage + 1;
                getOrderList(currentPage, pageSize, 4, "", true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_sendabnomal;
    }


    /**
     * 获取订单列表
     *
     * @param isRefresh false:直接获取数据       true:刷新
     */
    public void getOrderList(int currentPage, int pageSize, int requestType, String searchKeywords, final boolean isRefresh) {

        // Only condition is put in the map handed to the signer; ts goes to it as its own
        // argument.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();

        // Concatenated JSON: each value is quoted as a string, e.g. pageSize 10 gives
        // "pageSize":"10", searchKeywords is inserted verbatim, and memberID comes from stored
        // preferences.
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\","
                + "\"searchKeywords\":\"" + searchKeywords + "\","
                + "\"roleType\":\"1\","
                + "\"currentPage\":\"" + currentPage + "\","
                + "\"pageSize\":\"" + pageSize + "\","
                + "\"requestType\":\"" + requestType + "\"}";

        Log.i("mrs", "loginInfo===========" + loginInfo);
        param.put("condition", loginInfo);

        // The ts given to the signer is the same one sent in the request, so they must not be
        // generated separately.
        String ts = CommonUtil.getTimestamp();
        String appkey = CommonUtil.createIntnetSign(param, ts);//添加安全性校验参数

        Log.d("mrs", "==============sign=========" + appkey);

        // Asynchronous; the callbacks run after this method returns and see the currentPage and
        // isRefresh arguments captured for this request.
        OkHttpUtils
                .post()
                .url("https://api.example/xxs/order/getOrderList")
                .addParams("ts", ts)
                .addParams("sign", appkey)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only an empty list gets the error view; rows already on screen stay when
                        // a later pull fails.
                        if (outoFdeliveryAdapter == null || outoFdeliveryAdapter.getItemCount() == 0) {
                            multipleStatusView.showError();
                        }
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        // Rolls back only if the field still equals the page this call asked for:
                        // a failed page 3 turns 3 into 2, but if a refresh has since set it to 1,
                        // it stays 1.
                        if (currentPage > 1 && TestFragment3.this.currentPage == currentPage) {
                            TestFragment3.this.currentPage = currentPage - 1;
                        }

                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }

                        Log.d("mrs", "========获取订单成功=========:" + response);
                        // An empty body leaves the current view state untouched, including the
                        // loading view on a first load.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                XxsOrderDetailsModel xorderDetails = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                // Proceeds to display only for a non-null model with a non-empty
                                // list; anything else falls to the count check.
                                if (xorderDetails != null && xorderDetails.getList() != null && xorderDetails.getList().size() > 0) {
                                    // For page 1 the field list and the adapter's data are cleared
                                    // first, so the new page replaces the rows instead of being
                                    // appended.
                                    if (currentPage == 1) {
                                        xxsOrderDetails.clear();
                                        if (outoFdeliveryAdapter != null) {
                                            outoFdeliveryAdapter.clearData();
                                        }
                                    }

                                    multipleStatusView.showContent();
                                    xxsOrderDetails = xorderDetails.getList();
                                    // false (first load, refreshToMain) replaces the adapter. true
                                    // (pull down or up) appends to the adapter built earlier, or
                                    // builds one if none exists yet.
                                    if (!isRefresh || outoFdeliveryAdapter == null) {
                                        outoFdeliveryAdapter = new OutoFdeliveryAdapter(xxsOrderDetails, getActivity(), new OutoFdeliveryAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderCode) {
                                                // A fresh popup per tap, anchored to the bottom of
                                                // the activity's decor view.
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(getActivity(), orderCode);
                                                knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                                            }

                                            @Override
                                            public void onShowPicImage(String orderPic) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(orderPic)) {
                                                    // Without the ||| separator the value is one picture
                                                    // name: "a.jpg" gives a single URL and the pager
                                                    // opens on it.
                                                    if (orderPic.indexOf("|||") == -1) {
                                                        image_Urls.add("https://images.example/" + orderPic);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);

                                                    } else {
                                                        // The regex escapes each pipe; "a.jpg|||b.jpg"
                                                        // yields two URLs and the pager starts at index 0,
                                                        // and split drops trailing empty pieces.
                                                        String[] strings = orderPic.split("\\|\\|\\|");
                                                        if (strings != null && strings.length > 0) {
                                                            for (int i = 0; i < strings.length; i++) {
                                                                image_Urls.add("https://images.example/" + strings[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xorderdeliver) {
                                                Intent intent = new Intent(getActivity(), LmdeliverykingthActivity.class);
                                                // Sends the whole order object as the
                                                // "xorderdetails" extra to the delivery activity.
                                                intent.putExtra("xorderdetails", xorderdeliver);
                                                startActivity(intent);
                                            }
                                        }, false, "派送异常");
                                        // Installing the new adapter replaces whatever the list
                                        // showed before.
                                        sendabnomal_list.setAdapter(outoFdeliveryAdapter);

                                    } else {
                                        // Adds this page's rows to the adapter built by an earlier
                                        // response.
                                        outoFdeliveryAdapter.addAllData(xxsOrderDetails);
                                    }

                                } else {
                                    // Zero count means no orders, so the empty view shows; a
                                    // nonzero count with no rows, as when load-more passes the
                                    // last page, keeps the current rows visible.
                                    if (xorderDetails.getCount() == 0) {
                                        multipleStatusView.showEmpty();
                                    } else {
                                        multipleStatusView.showContent();
                                    }
                                }

                            } catch (Exception e) {
                                // Parse and UI errors are printed, and the view shows the error
                                // state.
                                e.printStackTrace();
                                multipleStatusView.showError();
                            }
                        }

                    }

                });
    }

    /**
     * Public reload from page 1 with a loading dialog; returns early until initView has found
     * pullRefreshLayout.
     */
    public void refreshToMain() {
        if (pullRefreshLayout == null) {
            return;
        }
        currentPage = 1;
        loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
        getOrderList(1, 10, 4, "", false);
        // Called right after the request is queued, so it only redraws what the adapter already
        // holds, not the new page.
        if (outoFdeliveryAdapter != null) {
            outoFdeliveryAdapter.notifyDataSetChanged();
        }
    }
}
