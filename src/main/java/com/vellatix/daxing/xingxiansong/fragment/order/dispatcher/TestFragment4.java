/*
 * Fragment that shows the order list for request type 5 in a RecyclerView with pull-to-refresh and
 * load-more paging. Every load goes through getOrderList. It posts a signed condition JSON, and
 * its callback updates the shared page counter, the status view and the PickupanMalousAdapter.
 * initToolbar and loadData use views that initView finds, so they depend on it having run first.
 * Requests with is_Refresh false build a new adapter holding only the returned page. Refresh
 * requests reuse the adapter, clearing it on page 1 and appending otherwise. Tapping an item opens
 * an image pager, an order-type popup or LmdeliverykingthActivity.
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
import android.widget.LinearLayout;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.classic.common.MultipleStatusView;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.activity.order.LmdeliverykingthActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.PickupanMalousAdapter;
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

    private RecyclerView pickupanmalous_list;
    private LinearLayout not_content_menu;
    private PullRefreshLayout pullRefreshLayout;
    private PickupanMalousAdapter pickupanMalousAdapter;
    /**
     * Reassigned to the most recently returned page on each non-empty response, so it holds one
     * page rather than every loaded row; the adapter is built from it or appended with it.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    /**
     * Page that the next load-more increments from; pull-to-refresh and refreshToMain reset it to
     * 1, and onError steps it back when a later page fails.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private MultipleStatusView multipleStatusView;
    /**
     * Reused by every image tap: it is cleared first, then filled with full addresses for the
     * tapped item's pictures.
     */
    private List<String> image_Urls = new ArrayList<>();
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    /**
     * Set only by refreshToMain; both request callbacks dismiss it when it is non-null.
     */
    private Dialog loginDialog = null;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static TestFragment4 newInstance() {
        TestFragment4 instance = new TestFragment4();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void loadData() {
        // Shows the loading state, then requests page 1 of size 10 with is_Refresh false, so the
        // response builds a fresh adapter.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1, 10, 5, "", false);
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_pickupanmalous;
    }

    @Override
    protected void initView(View view) {
        pickupanmalous_list = view.findViewById(R.id.pickupanmalous_list);
        not_content_menu = view.findViewById(R.id.not_content_menu);
        pickupanmalous_list.setHasFixedSize(true);
        pullRefreshLayout = view.findViewById(R.id.refreshLayout);
        multipleStatusView = view.findViewById(R.id.multiple_status_view);

    }

    @Override
    protected void initToolbar() {
        pickupanmalous_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // The same DefaultHeaderView class serves as both the footer and the header indicator.
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout layout) {
                // Resetting the field makes the following load-more ask for page 2.
                currentPage = 1;
                // is_Refresh true keeps the existing adapter; because this is page 1, the adapter
                // is cleared and then given the fresh rows.
                getOrderList(currentPage, 10, 5, "", true);
                // The spinner closes after a fixed 1000 ms whatever the outcome, since finishing
                // is not tied to the request callbacks.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout layout) {
                // Incremented before the request is sent, and onError rolls it back on failure.
                // Example: at page 2 a load-more asks for page 3, and a failure sets the field
                // back to 2.
                currentPage++;
                getOrderList(currentPage, pageSize, 5, "", true);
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
        // Holds only the condition string and is used only to compute the signature; the post adds
        // each parameter separately.
        LinkedHashMap<String, String> loginMap = new LinkedHashMap<>();

        // The condition JSON is built by string concatenation, with every value, numbers included,
        // written as a quoted string; memberID comes from stored preferences. Example: page 2,
        // size 10, type 5 gives "currentPage":"2","pageSize":"10","requestType":"5".
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\"" + ","
                + "\"searchKeywords\":\"" + searchKeywords + "\","
                + "\"roleType\":\"" + 1 + "\","
                + "\"currentPage\":\"" + currentPage + "\","
                + "\"pageSize\":\"" + pageSize + "\","
                + "\"requestType\":\"" + requestType + "\"" + "}";

        Log.i("mrs", "loginInfo===========" + loginInfo);
        loginMap.put("condition", loginInfo);
        String timestamp = CommonUtil.getTimestamp();
        // The signature is derived from the condition map together with the same timestamp that is
        // posted as ts.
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
                        // The parameter currentPage shadows the field here. A failed page above 1
                        // sets the field to one less than the page that was requested.
                        if (currentPage > 1) {
                            TestFragment4.this.currentPage = currentPage - 1;
                        }
                        // The error view appears only when no rows are displayed yet, so rows
                        // already loaded stay visible after a failed load-more.
                        if (pickupanMalousAdapter == null || pickupanMalousAdapter.getItemCount() == 0) {
                            multipleStatusView.showError();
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
                                // Only a non-empty page changes the list; a missing or empty list
                                // falls to the branch that checks the total count.
                                if (xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size() > 0) {
                                    // Page 1 discards the old rows from both the list and the
                                    // adapter before the new page is shown.
                                    if (currentPage == 1) {
                                        xxsOrderDetails.clear();
                                        if (pickupanMalousAdapter != null) {
                                            pickupanMalousAdapter.clearData();
                                        }
                                    }
                                    multipleStatusView.showContent();
                                    xxsOrderDetails = xxsOrderDetailsModel.getList();
                                    // A new adapter holding only this page is built for
                                    // non-refresh requests (loadData, refreshToMain) or when none
                                    // exists; otherwise the rows are appended. Example: loadData,
                                    // then two load-mores, gives one new adapter and two appends.
                                    if (!is_Refresh || pickupanMalousAdapter == null) {
                                        pickupanMalousAdapter = new PickupanMalousAdapter(xxsOrderDetails, getActivity(), new PickupanMalousAdapter.OnItemClickListener() {

                                            //放大的图片
                                            @Override
                                            public void onClick(String imagePaths) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(imagePaths)) {
                                                    // A path without the ||| separator is a single
                                                    // image; otherwise each segment becomes its own
                                                    // image. Example: "a.jpg|||b.jpg" yields two full
                                                    // addresses, and the pager opens at index 0.
                                                    if (imagePaths.indexOf("|||") == -1) {
                                                        image_Urls.add("https://img.delivery.example/" + imagePaths);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(),
                                                                image_Urls, 0, true);
                                                    } else {
                                                        // The pipes are escaped because split takes a
                                                        // regular expression, in which | means alternation.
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


                                            //传递订单状态
                                            @Override
                                            public void onClickToOrderType(String orderType) {
                                                // Builds a popup for the tapped order type and
                                                // anchors it to the bottom of the activity's window.
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(getActivity(), orderType);
                                                // 显示窗口
                                                knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }


                                            @Override
                                            public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetail) {
                                                Intent intent = new Intent(getActivity(), LmdeliverykingthActivity.class);
                                                // The whole tapped order is passed as an Intent
                                                // extra, so its type must be Serializable or
                                                // Parcelable.
                                                intent.putExtra("xorderdetails", xxsOrderDetail);
                                                startActivity(intent);
                                            }
                                        }, false);
                                        pickupanmalous_list.setAdapter(pickupanMalousAdapter);
                                    } else {
                                        pickupanMalousAdapter.addAllData(xxsOrderDetails);
                                    }
                                } else {
                                    // A zero total count means there are no orders and shows the
                                    // empty view. A non-zero total with an empty page, such as a
                                    // load-more beyond the last page, keeps the current content.
                                    if (xxsOrderDetailsModel.getCount() == 0) {
                                        multipleStatusView.showEmpty();
                                    } else {
                                        multipleStatusView.showContent();

                                    }
                                }

                            } catch (Exception ex) {
                                // A parse failure shows the error view only if no rows are
                                // displayed.
                                ex.printStackTrace();
                                if (pickupanMalousAdapter == null || pickupanMalousAdapter.getItemCount() == 0) {
                                    multipleStatusView.showError();
                                }
                            }
                        }
                    }
                });
    }


    // 显示加载框并重新加载第一页
    public void refreshToMain() {
        // The null check skips the reload until initView has found the refresh layout.
        if (pullRefreshLayout != null) {
            currentPage = 1;
            // The dialog is kept in loginDialog so that either callback can dismiss it.
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(currentPage, 10, 5, "", false);
            // Runs right after the asynchronous request is queued and before any response, so it
            // redraws the adapter's existing rows.
            if (pickupanMalousAdapter != null) {
                pickupanMalousAdapter.notifyDataSetChanged();
            }
        }

    }
}
