/*
 * Fragment that shows the order list for request type 6 through a RefundedAdapter, with
 * pull-to-refresh and load-more paging. Loading, refresh and paging all call getOrderList. It
 * posts the signed condition and, in its callback, updates the page counter, the status view and
 * the adapter. A non-refresh request swaps in a new adapter holding only the returned page, while
 * refresh requests clear the adapter on page 1 or append to it. Tapping an item opens an
 * order-type popup or a pager of its images. initToolbar and loadData use views that initView
 * finds, so they depend on it having run first.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.dispatcher;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.RefundedAdapter;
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

public class TestFragment5 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable{

    private RecyclerView refunded_list;
    private PullRefreshLayout pullRefreshLayout;
    private RefundedAdapter refundedAdapter;
    private LinearLayout not_content_menu;
    /**
     * Reassigned to the latest returned page on each non-empty response, so it never accumulates
     * earlier pages.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    /**
     * Base for load-more increments. Refreshes reset it to 1, and onError steps it back only if no
     * other request has moved it since.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private MultipleStatusView multipleStatusView;
    /**
     * Shared by image taps; cleared before each fill.
     */
    private List<String> image_Urls = new ArrayList<>();
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    private boolean isFirstLoad;
    /**
     * Assigned only in refreshToMain and dismissed by either callback.
     */
    private Dialog loginDialog = null;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static TestFragment5 newInstance() {
        TestFragment5 instance = new TestFragment5();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected void loadData() {
        multipleStatusView.showLoading("正在加载中...");
        // Asks for the first page of 10 with is_Refresh false, so the response installs a fresh
        // adapter.
        getOrderList(1, 10, 6, "", false);
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_refunded;
    }

    @Override
    protected void initView(View view) {
        refunded_list = view.findViewById(R.id.refunded_list);
        pullRefreshLayout = view.findViewById(R.id.refreshLayout);
        not_content_menu = view.findViewById(R.id.not_content_menu);
        multipleStatusView = view.findViewById(R.id.multiple_status_view);
    }

    @Override
    protected void initToolbar() {
        refunded_list.setHasFixedSize(true);
        refunded_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        // One DefaultHeaderView class is used for both indicators.
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout layout) {
                // Back to page 1, so the next load-more requests page 2.
                currentPage = 1;
                getOrderList(currentPage, 10, 6, "", true);
                // Closing the spinner is timed at 1000 ms and does not wait for the request to
                // finish.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout layout) {
                // Raised before sending; a failure may roll it back in onError.
                currentPage++;
                getOrderList(currentPage, pageSize, 6, "", true);
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });
    }


    /**
     * 按请求类型分页获取订单列表
     */
    public void getOrderList(final int currentPage, int pageSize, int requestType, String searchKeywords, final boolean is_Refresh) {
        // Used only to compute the signature; the post sends ts, sign and condition separately.
        LinkedHashMap<String, String> loginMap = new LinkedHashMap<>();

        // Every value is concatenated in as a quoted string. Example: type 6, page 1, size 10
        // yields "currentPage":"1","pageSize":"10","requestType":"6".
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\"" + ","
                + "\"searchKeywords\":\"" + searchKeywords + "\","
                + "\"roleType\":\"" + 1 + "\","
                + "\"currentPage\":\"" + currentPage + "\","
                + "\"pageSize\":\"" + pageSize + "\","
                + "\"requestType\":\"" + requestType + "\"" + "}";

        Log.i("mrs", "loginInfo===========" + loginInfo);
        loginMap.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        // Signs the condition map with the same timestamp that is posted as ts.
        final String sign = CommonUtil.createIntnetSign(loginMap, timestamp);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils.post()
                .url("https://api.delivery.example/xxs/order/getOrderList")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view replaces the list only if no rows are shown.
                        if (refundedAdapter == null || refundedAdapter.getItemCount() == 0) {
                            multipleStatusView.showError();
                        }
                        // Rolls back only while the field still equals the failed page. Example: a
                        // load-more for page 3 fails while the field is 3, so it becomes 2; if a
                        // refresh has already reset it to 1, it stays 1.
                        if (currentPage > 1 && TestFragment5.this.currentPage == currentPage) {
                            TestFragment5.this.currentPage = currentPage - 1;
                        }
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        Log.d("mrs", "========获取订单成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                // A missing or empty list skips the adapter update and goes to the
                                // total-count check.
                                if (xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size() > 0) {
                                    // For page 1 the old rows are removed from the list and the
                                    // adapter first.
                                    if (currentPage == 1) {
                                        xxsOrderDetails.clear();
                                        if (refundedAdapter != null) {
                                            refundedAdapter.clearData();
                                        }
                                    }
                                    multipleStatusView.showContent();
                                    xxsOrderDetails = xxsOrderDetailsModel.getList();
                                    // Non-refresh requests, or a missing adapter, build a new
                                    // adapter holding just this page and set it on the list;
                                    // refresh requests append to the current adapter, which page 1
                                    // has already cleared.
                                    if (!is_Refresh || refundedAdapter == null) {
                                        refundedAdapter = new RefundedAdapter(xxsOrderDetails, getActivity(), new RefundedAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderType) {
                                                // Shows the popup for the tapped order type at the
                                                // bottom of the activity's window.
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(getActivity(), orderType);
                                                // 显示窗口
                                                knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }
                                            //放大的图片
                                            @Override
                                            public void onShowPicImage(String imagePaths) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(imagePaths)) {
                                                    // Single path when no ||| separator is present.
                                                    // Example: "x.png|||y.png|||z.png" gives three full
                                                    // addresses, and the pager starts at index 0.
                                                    if (imagePaths.indexOf("|||") == -1) {
                                                        image_Urls.add("https://img.delivery.example/" + imagePaths);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(),
                                                                image_Urls, 0, true);
                                                    } else {
                                                        // Pipes are escaped because split treats its
                                                        // argument as a regular expression.
                                                        String[] strs = imagePaths.split("\\|\\|\\|");
                                                        if (strs != null && strs.length > 0) {
                                                            for (int i = 0; i < strs.length; i++) {
                                                                image_Urls.add("https://img.delivery.example/" + strs[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(),
                                                                    image_Urls, 0, true);
                                                        }
                                                    }
                                                }
                                            }
                                        }, false);
                                        refunded_list.setAdapter(refundedAdapter);
                                    } else {
                                        refundedAdapter.addAllData(xxsOrderDetails);
                                    }
                                } else {
                                    // Zero total shows the empty view; a non-zero total with an
                                    // empty page leaves the current rows shown.
                                    if (xxsOrderDetailsModel.getCount() == 0) {
                                        multipleStatusView.showEmpty();
                                    } else {
                                        multipleStatusView.showContent();
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A parse failure shows the error view even when rows are already
                                // displayed.
                                multipleStatusView.showError();
                            }
                        }
                    }
                });
    }


    // 显示加载框并重新加载第一页
    public void refreshToMain() {
        // Does nothing until initView has found the refresh layout.
        if (pullRefreshLayout != null) {
            currentPage = 1;
            // The loading dialog is stored so the callback can dismiss it.
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(currentPage, 10, 6, "", false);
            // Called before the asynchronous response arrives, so it redraws the existing rows.
            if (refundedAdapter != null) {
                refundedAdapter.notifyDataSetChanged();
            }
        }
    }
}
