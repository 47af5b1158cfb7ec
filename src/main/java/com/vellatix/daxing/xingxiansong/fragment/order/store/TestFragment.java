/*
 * Shows the store's waiting orders in a RecyclerView, ten per page, fetched by signed POST
 * requests and appended on pull-up, and sends the shop's actions on a row back to the server.
 * getOrderList is the hub: the first load, loadData, pull-down, retry, refreshToMain and every
 * successful status change or refund review call it. Its callback builds or feeds the
 * MerStroeAdapter and switches the MultipleStatusView between loading, content, empty and error.
 * The fields currentPage, merStroeAdapter and loginDialog are shared by these callbacks. After a
 * change succeeds, onOrderChanged reloads page 1 and asks the parent OrderFrament2 for new counts.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.store;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.vellatix.daxing.xingxiansong.adapter.order.MerStroeAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament2;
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/*
 * 待派送
 *
 * The store's first order tab: orders waiting to go out (requestType 1). The shop confirms the
 * meal is ready (status change 2) or, for self-pickup orders, that the customer collected it
 * (status change 3), and answers refund requests. It is page 0 of OrderFrament2, whose first
 * visible hint comes before the view exists, so the first page loads in initToolbar.
 */
public class TestFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    /** requestType of this tab in getOrderList. */
    private static final int REQUEST_TYPE = 1;

    //订单列表
    private RecyclerView merstroe_list;
    /**
     * Null until the first non-empty page arrives; later loads with refresh true feed this same
     * adapter, while refresh false replaces it.
     */
    private MerStroeAdapter merStroeAdapter;
    private MultipleStatusView multipleStatusView;
    /**
     * Points at the list of the last non-empty page received; each such page replaces the
     * reference rather than adding to it, so after page 2 it holds only page 2's rows.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Page last asked for, counted from 1; load-more raises it before the request and a failed
     * request lowers it back, e.g. 3 fails while still 3 → 2, so the next pull-up asks for page 3
     * again.
     */
    private int currentPage = 1;
    /**
     * Rows per page, sent as pageSize in every list request.
     */
    private int pageSize = 10;
    /**
     * Loading dialog of the last status change or refreshToMain; the list and status callbacks
     * dismiss it, the refund review callbacks do not.
     */
    private Dialog loginDialog = null;
    /**
     * Reused by each showImages call, which clears it first; this same list object is handed to
     * the image pager.
     */
    private List<String> image_Urls = new ArrayList<>();

    /**
     * Builds the tab with an empty argument Bundle; nothing here reads from it.
     */
    public static TestFragment newInstance() {
        TestFragment fragment = new TestFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    //加载数据
    @Override
    protected void loadData() {
        // Page 1 with refresh false, so the callback builds a new adapter instead of appending to
        // an old one; currentPage is left as it is.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1, pageSize, REQUEST_TYPE, "", false);
    }

    @Override
    protected int getContentId() {
        // The layout must hold merstroe_list, multiple_status_view and refreshLayout, which
        // initView looks up.
        return R.layout.fragment_stroewaitdelivery;
    }

    @Override
    protected void initView(View view) {
        // initToolbar and every callback use these three fields, so this must run before them.
        merstroe_list = (RecyclerView) view.findViewById(R.id.merstroe_list);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
        pullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initToolbar() {
        merstroe_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        // Pull-down resets to page 1 with refresh true, which clears the adapter before filling
        // it; pull-up asks for the next page and appends it.
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                currentPage = 1;
                getOrderList(1, pageSize, REQUEST_TYPE, "", true);
                // The spinner closes after a fixed 1000 ms whether or not the response has
                // arrived; the list fills in when it does.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // Raised before the request; onError lowers it back if the page fails.
                currentPage++;
                getOrderList(currentPage, pageSize, REQUEST_TYPE, "", true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });
        // Retry from the error view starts over at page 1 with a new adapter.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading("正在加载中...");
                currentPage = 1;
                getOrderList(1, pageSize, REQUEST_TYPE, "", false);
            }
        });
        // First load of the first tab: the pager's first visible hint arrived before the view.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1, pageSize, REQUEST_TYPE, "", false);
    }

    /*
     * 获取订单
     *
     * refresh false builds a new adapter on the rows; true clears (page 1) or appends to the
     * adapter an earlier load built.
     */
    public void getOrderList(final int currentPage, int pageSize, int requestType, String searchKeywords, final boolean refresh) {
        // Only condition goes into the signed map, together with ts; the same loginInfo string is
        // then posted, so the signed text and the sent text must stay identical.
        LinkedHashMap<String, String> parameterMap = new LinkedHashMap<>();
        // JSON built by string concatenation: searchKeywords passes through JSONObject.quote,
        // which adds the quotes and escapes; the numbers are sent as strings, e.g. page 2 gives
        // "currentPage":"2".
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\","
                + "\"searchKeywords\":" + JSONObject.quote(searchKeywords) + ","
                + "\"roleType\":\"" + "1" + "\","
                + "\"currentPage\":\"" + currentPage + "\"," + "\"pageSize\":\"" + pageSize + "\","
                + "\"requestType\":\"" + requestType + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        parameterMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(parameterMap, ts);
        OkHttpUtils.post().url("https://api.example/xxs/order/getOrderList")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //加载失败
                        if (merStroeAdapter == null || merStroeAdapter.getItemCount() == 0) {
                            // The error view replaces the list only when no rows are shown; with
                            // rows present, a failed page leaves them visible.
                            multipleStatusView.showError();
                        }
                        // The parameter currentPage is the page this request asked for; the field
                        // is lowered only if no later request moved it, e.g. a pull-up to 3 fails
                        // with the field still 3 → 2, while a refresh that set it to 1 meanwhile
                        // is left alone.
                        if (currentPage > 1 && TestFragment.this.currentPage == currentPage) {
                            TestFragment.this.currentPage = currentPage - 1;
                        }
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before anything else, so an empty or unreadable answer still
                        // closes the loading dialog.
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        Log.d("mrs", "========获取订单成功=========:" + response);
                        // An empty body ends here, leaving the status view as it was.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            XxsOrderDetailsModel orderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                            // A page with at least one row; a null model, a null list or an empty
                            // list goes to the else branch.
                            if (orderDetailsModel != null && orderDetailsModel.getList() != null && orderDetailsModel.getList().size() > 0) {
                                // Page 1 empties both the kept list and the adapter before the new
                                // rows, whether the load is a refresh or not.
                                if (currentPage == 1) {
                                    xxsOrderDetails.clear();
                                    if (merStroeAdapter != null) {
                                        merStroeAdapter.clearData();
                                    }
                                    // The shop's order-taking line on OrderFrament2 follows the
                                    // first page.
                                    OrderFrament2 orderFrament2 = findOrderFrament2();
                                    if (orderFrament2 != null) {
                                        orderFrament2.updateOrderStatus();
                                    }
                                }
                                multipleStatusView.showContent();
                                xxsOrderDetails = orderDetailsModel.getList();
                                // With refresh false, or no adapter yet, a new adapter is built on
                                // this page's rows and set on the list; otherwise the rows are
                                // appended, e.g. 10 shown plus a full page 2 gives 20, and on a
                                // refreshed page 1 the just-cleared adapter gets only these rows.
                                if (!refresh || merStroeAdapter == null) {
                                    merStroeAdapter = new MerStroeAdapter(xxsOrderDetails, getActivity(), new MerStroeAdapter.OnItemClickListener() {
                                        @Override
                                        public void onClick(String orderID, boolean ifConfirmMealDelivery) {
                                            // The adapter sets the flag for self-pickup orders
                                            // waiting for the customer (确认取货, change 3);
                                            // otherwise the meal is confirmed ready (确认出餐, 2).
                                            loginDialog = DailogUtil.showLoadingDialog(getActivity(),
                                                    ifConfirmMealDelivery ? "确认取货中..." : "出餐中...");
                                            updateOrderStatus(orderID, ifConfirmMealDelivery ? 3 : 2);
                                        }

                                        @Override
                                        public void editeGoodsRequest(String memberName, String orderID, int approveStatus, String refuseRemark) {
                                            // Passes the row's refund decision straight to the
                                            // review request.
                                            approveReturnGoodsRequest(memberName, orderID, approveStatus, refuseRemark);
                                        }

                                        @Override
                                        public void openShowPickImage(String images) {
                                            showImages(images);
                                        }
                                    });
                                    merstroe_list.setAdapter(merStroeAdapter);
                                } else {
                                    merStroeAdapter.addAllData(xxsOrderDetails);
                                    merStroeAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // No rows came back for this page.
                                if (currentPage == 1) {
                                    // Nothing waiting any more: drop the rows shown before.
                                    xxsOrderDetails.clear();
                                    if (merStroeAdapter != null) {
                                        merStroeAdapter.clearData();
                                        merStroeAdapter.notifyDataSetChanged();
                                    }
                                }
                                // A count of 0, or no model at all, means there is nothing to
                                // show; a non-zero count with an empty list keeps the content view
                                // and whatever rows the adapter still holds.
                                if (orderDetailsModel == null || orderDetailsModel.getCount() == 0) {
                                    multipleStatusView.showEmpty();
                                } else {
                                    multipleStatusView.showContent();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or filling the list, even on a later page,
                            // turns the whole view to the error state.
                            e.printStackTrace();
                            multipleStatusView.showError();
                        }
                    }
                });
    }

    /**
     * Opens the problem pictures of an order ("a.jpg|||b.jpg") full screen.
     */
    private void showImages(String images) {
        // Emptied first so that pictures of an order opened earlier never mix in.
        image_Urls.clear();
        if (TextUtils.isEmpty(images)) {
            return;
        }
        // The pipes are escaped because | means alternation in a regex; "a.jpg|||b.jpg" gives
        // a.jpg and b.jpg, and empty pieces, such as those from a leading separator, are dropped.
        for (String name : images.split("\\|\\|\\|")) {
            if (!TextUtils.isEmpty(name)) {
                // Each name becomes a full address under the image host.
                image_Urls.add("https://images.example/" + name);
            }
        }
        // The pager opens at the first picture, and only if at least one name was found.
        if (!image_Urls.isEmpty()) {
            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
        }
    }

    private OrderFrament2 findOrderFrament2() {
        // Searched in this fragment's own manager; null when it is not attached, and also null
        // when no OrderFrament2 sits in that manager, so callers then skip the parent update.
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        // The first match is returned.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof OrderFrament2) {
                return (OrderFrament2) fragment;
            }
        }
        return null;
    }

    /*
     * 订单状态修改
     */
    public void updateOrderStatus(String orderID, int requestType) {
        LinkedHashMap<String, String> parameterMap = new LinkedHashMap<>();
        // The change code goes under the key rquestType as a string, e.g. "2" for a meal confirmed
        // ready.
        String loginInfo = "{\"orderID\":\"" + orderID + "\"," + "\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\","
                + "\"rquestType\":\"" + requestType + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        parameterMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(parameterMap, ts);
        OkHttpUtils.post().url("https://api.example/xxs/order/updateOrderStatus")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissed on failure too, so a lost network never leaves the dialog up;
                        // the list is not reloaded.
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        ToastUtil.showShort(getActivity(), "网络错误，请稍后重试");
                        Log.d("mrs", "=======更新订单状态出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        Log.d("mrs", "========更新订单状态成功=========:" + response);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        // Parsing, the toast and the reload on success are shared with the refund
                        // review.
                        onOrderChanged(response);
                    }
                });
    }

    /**
     * Reloads the first page from the top (the order screen's refresh button).
     */
    public void refreshToMain() {
        // A null refresh layout means the view is not built yet; it loads by itself then.
        if (pullRefreshLayout != null) {
            // Reset with refresh false, so the callback builds a fresh adapter; that callback also
            // dismisses the dialog.
            currentPage = 1;
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(currentPage, pageSize, REQUEST_TYPE, "", false);
        }
    }

    /*
     * 审核退货申请
     *
     * approveStatus 1 accepts the refund, 2 refuses it with refuseRemark as the reason.
     */
    public void approveReturnGoodsRequest(String memberName, String orderID, int approveStatus, String refuseRemark) {
        LinkedHashMap<String, String> parameterMap = new LinkedHashMap<>();
        // 拒绝备注为用户输入，需转义后再拼入JSON
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\","
                + "\"memberName\":" + JSONObject.quote(memberName) + ","
                + "\"orderID\":\"" + orderID + "\"," + "\"approveStatus\":\"" + approveStatus + "\","
                + "\"refuseRemark\":" + JSONObject.quote(refuseRemark) + "}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        parameterMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(parameterMap, ts);
        OkHttpUtils.post().url("https://api.example/xxs/order/approveReturnGoodsRequest")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No loading dialog is opened for a review, so a failure only shows a
                        // toast.
                        ToastUtil.showShort(getActivity(), "网络错误，请稍后重试");
                        Log.d("mrs", "=======审核退货申请出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========审核退货申请状态成功=========:" + response);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        onOrderChanged(response);
                    }
                });
    }

    /**
     * Shows the server's message; on success reloads the first page and the tab counts.
     */
    private void onOrderChanged(String response) {
        ResponseModel responseModel;
        try {
            // Any exception while parsing becomes a network-error toast, and nothing is reloaded.
            responseModel = GsonUtils.fromJson(response, ResponseModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(getActivity(), "网络错误，请稍后重试");
            return;
        }
        // A null result shows nothing.
        if (responseModel == null) {
            return;
        }
        // The server's message is shown on both success and failure.
        ToastUtil.showShort(getActivity(), responseModel.getResultMsg());
        // "0" is the only result code treated as success; then page 1 is reloaded with a new
        // adapter and the parent is asked to recount its tabs.
        if ("0".equals(responseModel.getResultCode())) {
            currentPage = 1;
            getOrderList(1, pageSize, REQUEST_TYPE, "", false);
            OrderFrament2 orderFrament2 = findOrderFrament2();
            if (orderFrament2 != null) {
                orderFrament2.getOrderCount();
            }
        }
    }
}
