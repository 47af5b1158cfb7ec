/*
 * Shows a paged, pull-to-refresh list of orders fetched from the order-list endpoint with
 * requestType 3 and roleType 1, and lets the user act on each row. Initial loading, pull-down
 * refresh, load-more, refreshToMain and a successful return-goods approval all go through
 * getOrderList. getOrderList signs the request, parses the reply and either builds a new adapter
 * or appends to the current one, depending on its showloading flag. The currentPage field is
 * shared by the refresh listener, the callbacks and restorePage, which rolls it back when a later
 * page fails or comes back empty.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.store;

import android.app.Dialog;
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
import com.google.gson.JsonObject;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.BigImagePagerActivity;
import com.vellatix.daxing.xingxiansong.adapter.order.StroeOutoFdeliveryAdapter;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament2;
import com.vellatix.daxing.xingxiansong.fragment.order.dispatcher.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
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
 * Adapter row clicks come back here through an anonymous listener, which opens a detail popup, an
 * image viewer, or the return-goods request.
 */
public class TestFragment2 extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {
    private RecyclerView hasbeensent_list;
    private MultipleStatusView multipleStatusView;
    /**
     * Replaced by the list from each successful response, so it holds only the latest page rather
     * than everything shown; the adapter keeps its own accumulated rows.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    private StroeOutoFdeliveryAdapter stroeOutoFdeliveryAdapter;

    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Last page asked for by load-more; reset to 1 on refresh and lowered again by restorePage
     * when that page yields nothing.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private List<String> image_Urls = new ArrayList<>();

    /**
     * Only refreshToMain assigns this, and both list callbacks dismiss it, so it is dismissed
     * whether the request succeeds or fails.
     */
    private Dialog loginDialog = null;

    /**
     * The bundle is empty, so the fragment needs no arguments.
     */
    public static TestFragment2 newInstance() {
        TestFragment2 fragment = new TestFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_storebeensent;
    }

    @Override
    protected void loadData() {
        // Shows the loading state, then requests page 1 with showloading false so a fresh adapter
        // is attached.
        multipleStatusView.showLoading("正在加载中...");
        getOrderList(1, 10, 3, "", false);
    }

    @Override
    protected void initView(View view) {
        hasbeensent_list = view.findViewById(R.id.hasbeensent_list);
        multipleStatusView = view.findViewById(R.id.multiple_status_view);
        pullRefreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initToolbar() {
        // initView must run first, because this uses the views it looked up.
        hasbeensent_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));

        pullRefreshLayout.setFooterView(new DefaultHeaderView(getActivity()), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(getActivity()), 3);

        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                // Resetting the field keeps the next load-more in step, so it asks for page 2
                // after a refresh.
                currentPage = 1;
                // showloading is true here, but the page-1 branch clears the adapter before
                // appending, so a refresh replaces the rows rather than duplicating them.
                getOrderList(1, 10, 3, "", true);
                // The spinner is closed after a fixed one second, whether or not the response has
                // arrived.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000L);
            }

            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout) {
                // Increment before the request, so the page asked for matches the field;
                // restorePage undoes it if the page fails or is empty.
                currentPage++;
                getOrderList(currentPage, pageSize, 3, "", true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000L);
            }
        });
    }

    /**
     * @param type requestType
     * @param showloading false builds a new adapter, true appends to the existing one
     */
    public void getOrderList(int currentPage, int pageSize, int type, String searchKeywords, boolean showloading) {
        // The map holds only the condition, and the same loginInfo string is both signed and sent,
        // so the signature covers exactly what the server receives.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Every value, numbers included, is written as a quoted JSON string; searchKeywords is
        // inserted as-is.
        String loginInfo = "{\"memberID\":" + "\"" + SPStaticUtils.getString("memberID") + "\"," + "\"searchKeywords\":" + "\"" + searchKeywords + "\"," + "\"roleType\":" + "\"" + 1 + "\"," + "\"currentPage\":" + "\"" + currentPage + "\"," + "\"pageSize\":" + "\"" + pageSize + "\"," + "\"requestType\":" + "\"" + type + "\"" + "}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        map.put("condition", loginInfo);
        // The timestamp goes into the signature and is also sent as ts, so both must come from
        // this one call.
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/xxs/order/getOrderList")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    // Inside the callbacks currentPage means the method parameter, which shadows
                    // the field, so it names the page this request asked for.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        // The error view appears only when nothing is listed yet, so a failed
                        // load-more keeps the rows already on screen.
                        if (stroeOutoFdeliveryAdapter == null || stroeOutoFdeliveryAdapter.getItemCount() == 0) {
                            multipleStatusView.showError();
                        }
                        restorePage(currentPage);
                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        Log.d("mrs", "========获取订单成功=========:" + response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                                if (xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size() > 0) {
                                    // Only a first-page result wipes the old rows and tells the
                                    // parent order fragment to update its order status.
                                    if (currentPage == 1) {
                                        xxsOrderDetails.clear();
                                        if (stroeOutoFdeliveryAdapter != null) {
                                            stroeOutoFdeliveryAdapter.clearData();
                                        }
                                        // only the first OrderFrament2 found is notified
                                        for (Fragment fragment : getFragmentManager().getFragments()) {
                                            if (fragment != null && fragment instanceof OrderFrament2) {
                                                ((OrderFrament2) fragment).updateOrderStatus();
                                                break;
                                            }
                                        }
                                    }
                                    multipleStatusView.showContent();
                                    // The field now points at just this page's rows, and a newly
                                    // built adapter is given this same list.
                                    xxsOrderDetails = xxsOrderDetailsModel.getList();
                                    // A new adapter is made when the caller asked for one or none
                                    // exists yet; otherwise the page is appended, e.g. page 3 adds
                                    // its rows after pages 1 and 2.
                                    if (!showloading || stroeOutoFdeliveryAdapter == null) {

                                        stroeOutoFdeliveryAdapter = new StroeOutoFdeliveryAdapter(xxsOrderDetails, getActivity(), new StroeOutoFdeliveryAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderID) {
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(getActivity(),
                                                        orderID);
                                                knightOrderDetaulsPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                                                        Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void openShowPickImage(String pickupImage) {
                                                // Cleared first so that images from a previously
                                                // tapped row are not shown again.
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(pickupImage)) {
                                                    // pickupImage holds one relative path or several
                                                    // joined by "|||"; each path gets the image host
                                                    // prefix, so "a.jpg|||b.jpg" gives two URLs, and the
                                                    // viewer opens at the first.
                                                    if (pickupImage.indexOf("|||") == -1) {
                                                        image_Urls.add("https://img.shop.example/" + pickupImage);
                                                        BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                    } else {
                                                        String[] images = pickupImage.split("\\|\\|\\|");
                                                        if (images != null && images.length > 0) {
                                                            for (int i = 0; i < images.length; i++) {
                                                                image_Urls.add("https://img.shop.example/" + images[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(getActivity(), image_Urls, 0, true);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void editeGoodsRequest(String memberName, String orderID, String refuseRemark) {
                                                // Rejecting a return with a remark is handed to
                                                // approveReturnGoodsRequest, which reloads the list
                                                // on success.
                                                approveReturnGoodsRequest(memberName, orderID, refuseRemark);
                                            }
                                        }, false);
                                        hasbeensent_list.setAdapter(stroeOutoFdeliveryAdapter);
                                    } else {
                                        stroeOutoFdeliveryAdapter.addAllData(xxsOrderDetails);
                                    }
                                } else {
                                    // An empty page ends load-more: the page number is rolled back
                                    // so the next pull asks for the same page again.
                                    restorePage(currentPage);
                                    // A count of 0 means there are no orders at all; otherwise the
                                    // rows from earlier pages stay visible.
                                    if (xxsOrderDetailsModel.getCount() == 0) {
                                        multipleStatusView.showEmpty();
                                    } else {
                                        multipleStatusView.showContent();
                                    }

                                }

                            }
                        } catch (Exception e) {
                            // A parse or UI failure is treated like a network error: the page is
                            // rolled back and the error view is shown.
                            e.printStackTrace();
                            restorePage(currentPage);
                            multipleStatusView.showError();
                        }
                    }
                });
    }

    /**
     * Sends memberID, memberName, orderID and refuseRemark, signed the same way as the list
     * request.
     */
    public void approveReturnGoodsRequest(final String memberName, final String orderid, final String refuseRemark) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // JsonObject escapes the free-text remark and name, unlike the hand-built string in
        // getOrderList.
        JsonObject condition = new JsonObject();
        condition.addProperty("memberID", SPStaticUtils.getString("memberID"));
        condition.addProperty("memberName", memberName);
        condition.addProperty("orderID", orderid);
        condition.addProperty("refuseRemark", refuseRemark);
        String loginInfo = condition.toString();
        Log.i("mrs", "loginInfo===========" + loginInfo);
        map.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/xxs/order/returnGoods")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged; the user sees no message.
                        Log.d("mrs", "=======同意退款申请出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========同意退款申请状态成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            // If parsing fails, responseModel stays null, so neither branch below
                            // runs and nothing is shown.
                            ResponseModel responseModel = null;
                            try {
                                responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A resultCode of "0" means success: the server's message is shown and
                            // page 1 is reloaded with a new adapter, so the changed order is shown
                            // updated.
                            if (responseModel != null && responseModel.getResultCode().equals("0")) {
                                ToastUtil.showShort(getActivity(), responseModel.getResultMsg());
                                currentPage = 1;
                                getOrderList(1, 10, 3, "", false);
                            } else if (responseModel != null) {
                                ToastUtil.showShort(getActivity(), responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Lowers the field only if the failed page is above 1 and no later request has moved the field
     * on. Example: load-more sets the field to 3; if page 3 fails, the field drops to 2, so the
     * next load-more asks for 3 again. A failed page 1 leaves the field unchanged.
     */
    private void restorePage(int page) {
        if (page > 1 && currentPage == page) {
            currentPage = page - 1;
        }
    }

    /**
     * Does nothing until initView has run, because pullRefreshLayout stays null before that;
     * callers outside this fragment can use it to force a reload.
     */
    public void refreshToMain() {
        if (pullRefreshLayout != null) {
            currentPage = 1;
            // The dialog opened here is closed by whichever list callback runs.
            loginDialog = DailogUtil.showLoadingDialog(getActivity(), "加载中...");
            getOrderList(currentPage, pageSize, 3, "", false);
            // This runs right away on the old adapter, before the response; the new data is only
            // attached when getOrderList's callback sets a fresh adapter.
            if (stroeOutoFdeliveryAdapter != null) {
                stroeOutoFdeliveryAdapter.notifyDataSetChanged();
            }

        }
    }
}
