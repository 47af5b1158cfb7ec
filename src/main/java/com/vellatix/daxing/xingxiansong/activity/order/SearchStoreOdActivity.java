/*
 * Searches the signed-in member's orders by a four-character keyword and lists the results in
 * pages inside a pull-to-refresh list. Typing exactly four characters into the search field calls
 * getOrderList for page one. Each reply is shown through one of four list adapters, chosen by
 * tabIndex. Row actions in those adapters call updateOrderStatus or one of the
 * approveReturnGoodsRequest overloads, and a successful reply reloads page one. All requests share
 * currentPage, search_text and tabIndex, and the view fields looked up in initViews must be set
 * before initData and initListener use them.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.MerStroeAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.StoreLiveryingAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.StoreRefundAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.StroeOutoFdeliveryAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.ContainsEmojiEditText;
import com.vellatix.daxing.xingxiansong.view.KnightOrderDetaulsPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * Handles only the back button through onClick; every other interaction comes through the list
 * adapters' listener callbacks and the search field's watcher.
 */
public class SearchStoreOdActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private RecyclerView knight_oders_list;
    private PullRefreshLayout pullRefreshLayout;
    /**
     * Adapter selector from 1 to 4, taken from the launching intent's tabIndex extra plus one. It
     * is also sent as requestType, except that 4 is sent as 7.
     */
    private int tabIndex;
    /**
     * Empty-state view; it is shown in place of the refresh layout when a search returns nothing
     * to display.
     */
    private LinearLayout not_content_menu;
    /**
     * Each of the four adapter fields stays null until the first reply for its tab builds it; the
     * page-one clearing and appending branches in getOrderList depend on that.
     */
    private MerStroeAdapter merStroeAdapter;
    /**
     * Holds the most recently received page, not every page loaded. getOrderList replaces it on
     * each non-empty reply and passes it to the adapter.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    /**
     * Page the next load-more request asks for; reset to 1 by a new search, a refresh or a
     * successful status change, and moved back by a failed request.
     */
    private int currentPage = 1;
    /**
     * Page size used by pull refresh and load more; the search and reload paths pass the literal
     * 10.
     */
    private int pageSize = 10;
    private StoreLiveryingAdapter storeLiveryingAdapter;
    /**
     * Replaced by a new popup on each row tap in tabs 2 to 4; only the latest one is kept.
     */
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    private StroeOutoFdeliveryAdapter stroeOutoFdeliveryAdapter;
    private StoreRefundAdapter storeRefundAdapter;
    private ContainsEmojiEditText login_ET_orderl;
    /**
     * Keyword last sent to the server; null until the first four-character entry.
     */
    private String search_text;

    /**
     * Sets the status bar to white as a side effect before returning the layout resource.
     */
    @Override
    public int getLayoutId() {

       StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.view_searchorder_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title_name);
        mLinGoBack = findViewById(R.id.menu_bar_back);
        not_content_menu = findViewById(R.id.not_content_menu);
        pullRefreshLayout = findViewById(R.id.refreshLayout);
        knight_oders_list = findViewById(R.id.knight_oders_list);
        login_ET_orderl = findViewById(R.id.login_et_orderl);
    }

    @Override
    protected void initEventAndData() {

    }

    /**
     * Shared by every image-preview callback; it is cleared before each use, so it only holds the
     * images of the row tapped last.
     */
    private List<String> image_Urls = new ArrayList<>();

    @Override
    protected void initData() {
        // Default 0 becomes 1 after the increment below, so a launch without the extra uses the
        // first adapter type.
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        tabIndex++;
        mTitle.setText("订单搜索");
        knight_oders_list.setLayoutManager(new LinearLayoutManager(this));
        // Both the footer and the header use DefaultHeaderView, with the same 3 and 2 arguments
        // for type and position.
        pullRefreshLayout.setFooterView(new DefaultHeaderView(this), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(this), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        // Both gestures request data and then close their indicator after a fixed one-second
        // delay, whether or not the reply has arrived.
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {
                // Page 1 makes the reply branch clear both the old list and the current adapter.
                // Because nofiywei is true, the existing adapter is then refilled instead of
                // rebuilt.
                currentPage = 1;
                // Before any four-character entry search_text is null; String.valueOf turns it
                // into the text null, which is then quoted as a JSON string.
                getOrderList(currentPage, pageSize, tabIndex, search_text, true);
                // 结束下拉刷新
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // Incremented before the request; the error callback in getOrderList moves it
                // back, so a failed page 3 request returns the counter to 2.
                currentPage++;
                // nofiywei is true, so an existing adapter gets the new page appended through
                // addAllData rather than being replaced.
                getOrderList(currentPage, pageSize, tabIndex, search_text, true);
                // 结束上拉加载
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
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        login_ET_orderl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The search fires only when the field holds exactly four characters. With input
                // 1234 it runs once, typing a fifth character does nothing, and deleting back to
                // four runs it again.
                if (charSequence.toString().length() == 4) {
                    search_text = charSequence.toString();
                    search_text = charSequence.toString();
                    Log.d("mrs", "============tabIndex=====" + tabIndex);
                    Log.d("mrs", "============search_text=====" + search_text);
                    // Resets the shared counter so that a later load-more continues from page 2 of
                    // this keyword.
                    currentPage = 1;
                    // Passes false so that the reply always builds a fresh adapter for the current
                    // tab instead of appending to the previous search's rows.
                    getOrderList(1, 10, tabIndex, search_text, false);
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   //切换软键盘显示状态
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back bar is registered with this listener, so every other view id falls through
        // unhandled.
        switch (view.getId()) {


            case R.id.menu_bar_back:
                finish();
                break;

        }

    }

    /**
     * Loads one page of orders and draws it. Page 1 replaces what is shown. Later pages are
     * appended when nofiywei is true and an adapter already exists. When nofiywei is false, or the
     * list has no adapter, a new adapter is built from just this page. The currentPage parameter
     * shadows the field; the code uses the parameter for the page being answered and
     * SearchStoreOdActivity.this.currentPage for the shared counter.
     */
    public void getOrderList(final int currentPage, int pageSize, int requestType, String keyword, final boolean nofiywei) {
        LinkedHashMap<String, String> stringStringLinkedHashMap = new LinkedHashMap<>();
        // Builds the condition JSON by hand. The keyword goes through JSONObject.quote so that
        // quotes or backslashes in it stay valid JSON. Every other value is wrapped in quotes and
        // sent as a string, including the numbers, and roleType is fixed at 1. For tabIndex 4 and
        // page 2 this yields requestType 7 and currentPage 2.
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\",\"searchKeywords\":" + JSONObject.quote(String.valueOf(keyword)) + ",\"roleType\":\"" + 1 + "\",\"currentPage\":\"" + currentPage + "\",\"pageSize\":\"" + pageSize + "\",\"requestType\":\"" + (requestType == 4 ? 7 : requestType) + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        // The signature covers only the condition entry together with the timestamp, so the same
        // condition string must be sent unchanged in the form below, or it will not match the sign
        // value.
        stringStringLinkedHashMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String mysign = CommonUtil.createIntnetSign(stringStringLinkedHashMap, ts);
        Log.d("mrs", "==============sign=========" + mysign);
        OkHttpUtils.post().url("https://api.shop.example/xxs/order/getOrderList")
                .addParams("ts", ts)
                .addParams("sign", mysign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                        // Moves the counter back only for load-more pages, and only if no newer
                        // request has changed it since. If the field is already on 4 when page 3
                        // fails, it is left alone.
                        if (currentPage > 1 && SearchStoreOdActivity.this.currentPage == currentPage) {
                            SearchStoreOdActivity.this.currentPage--;
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========获取订单成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                            // A null model, a null list or an empty list all go to the else branch
                            // below, which decides between keeping the current rows and showing
                            // the empty view.
                            if (xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size() > 0) {
                                // A page-1 reply clears the current tab's adapter, if one exists,
                                // before new rows arrive, so a refresh does not keep the old
                                // results.
                                if (currentPage == 1) {
                                    xxsOrderDetails.clear();
                                    if (tabIndex == 1) {
                                        if (merStroeAdapter != null) {
                                            merStroeAdapter.clearData();
                                        }
                                    } else if (tabIndex == 2) {
                                        if (storeLiveryingAdapter != null) {
                                            storeLiveryingAdapter.clearData();
                                        }
                                    } else if (tabIndex == 3) {
                                        if (stroeOutoFdeliveryAdapter != null) {
                                            stroeOutoFdeliveryAdapter.clearData();
                                        }
                                    } else if (tabIndex == 4) {
                                        if (storeRefundAdapter != null) {
                                            storeRefundAdapter.clearData();
                                        }
                                    }
                                }
                                // Keeps only the page just received; the adapters accumulate
                                // earlier pages themselves through addAllData.
                                xxsOrderDetails = xxsOrderDetailsModel.getList();
                                not_content_menu.setVisibility(View.GONE);
                                pullRefreshLayout.setVisibility(View.VISIBLE);

                                // A rebuild happens for new searches and for status reloads
                                // (nofiywei false), or when nothing is attached yet. Otherwise the
                                // reply is appended to the adapter that matches tabIndex.
                                if (!nofiywei || knight_oders_list.getAdapter() == null) {
                                    if (tabIndex == 1) {
                                        merStroeAdapter = new MerStroeAdapter(xxsOrderDetails, SearchStoreOdActivity.this, new MerStroeAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderID, boolean isSendMessage) {

                                                // A row asking to send a message maps to status
                                                // request 3; any other confirmation maps to 2.
                                                updateOrderStatus(orderID, isSendMessage ? 3 : 2);
                                            }

                                            @Override
                                            public void editeGoodsRequest(String memberName, String orderID, int requesetType, String refuseRemark) {
                                                approveReturnGoodsRequest(memberName, orderID, requesetType, refuseRemark);
                                            }

                                            @Override
                                            public void openShowPickImage(String imagas) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(imagas)) {
                                                    // The image field holds one file name, or several
                                                    // joined by the three-character separator |||. Only
                                                    // whether the separator is present is checked here.
                                                    int length = imagas.indexOf("|||");
                                                    if (length == -1) {

                                                        // A single name is prefixed with the image host and
                                                        // opened as a one-image pager at index 0.
                                                        image_Urls.add("https://img.shop.example/" + imagas);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);

                                                    } else {
                                                        // The pipes are escaped because split takes a
                                                        // regular expression, in which a bare | means
                                                        // alternation. For a.jpg|||b.jpg this gives two
                                                        // names and a two-page viewer that opens on the
                                                        // first.
                                                        String[] strings = imagas.split("\\|\\|\\|");
                                                        if (strings != null && strings.length > 0) {
                                                            for (int i = 0; i < strings.length; i++) {
                                                                image_Urls.add("https://img.shop.example/" + strings[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);
                                                        }

                                                    }
                                                }
                                            }
                                        });
                                        knight_oders_list.setAdapter(merStroeAdapter);
                                    } else if (tabIndex == 2) {

                                        storeLiveryingAdapter = new StoreLiveryingAdapter(xxsOrderDetails, SearchStoreOdActivity.this, new StoreLiveryingAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String oderID) {
                                                // Opens the detail popup for the tapped order,
                                                // anchored to the bottom of the window's decor view.
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchStoreOdActivity.this, oderID);
                                                knightOrderDetaulsPopupWindow.showAtLocation(SearchStoreOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void onLmdelivey_btn(String orderId) {
                                                // The delivery button sends the same status request
                                                // 2 that the first tab uses for a plain
                                                // confirmation.
                                                updateOrderStatus(orderId, 2);
                                            }

                                            @Override
                                            public void openShowPickImage(String imagas) {
                                                image_Urls.clear();

                                                if (!TextUtils.isEmpty(imagas)) {
                                                    int length = imagas.indexOf("|||");
                                                    if (length == -1) {

                                                        image_Urls.add("https://img.shop.example/" + imagas);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);

                                                    } else {
                                                        String[] strings = imagas.split("\\|\\|\\|");
                                                        if (strings != null && strings.length > 0) {
                                                            for (int i = 0; i < strings.length; i++) {
                                                                image_Urls.add("https://img.shop.example/" + strings[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void editeGoodsRequest(String memberName, String orderID, int requesetType, String refuseRemark) {
                                                approveReturnGoodsRequest(memberName, orderID, requesetType, refuseRemark);
                                            }
                                        });
                                        knight_oders_list.setAdapter(storeLiveryingAdapter);
                                    } else if (tabIndex == 3) {

                                        // This adapter's return action reports no approval type,
                                        // so it goes to the three-argument
                                        // approveReturnGoodsRequest overload and its separate
                                        // endpoint. The trailing false is a constructor flag of
                                        // this adapter.
                                        stroeOutoFdeliveryAdapter = new StroeOutoFdeliveryAdapter(xxsOrderDetails, SearchStoreOdActivity.this, new StroeOutoFdeliveryAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderID) {
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchStoreOdActivity.this, orderID);
                                                knightOrderDetaulsPopupWindow.showAtLocation(SearchStoreOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void openShowPickImage(String imagas) {
                                                image_Urls.clear();

                                                if (!TextUtils.isEmpty(imagas)) {
                                                    int length = imagas.indexOf("|||");
                                                    if (length == -1) {

                                                        image_Urls.add("https://img.shop.example/" + imagas);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);

                                                    } else {
                                                        String[] strings = imagas.split("\\|\\|\\|");
                                                        if (strings != null && strings.length > 0) {
                                                            for (int i = 0; i < strings.length; i++) {
                                                                image_Urls.add("https://img.shop.example/" + strings[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void editeGoodsRequest(String memberName, String orderID, String refuseRemark) {
                                                // Calls the overload without approveStatus, which
                                                // posts to the returnGoods path instead of
                                                // approveReturnGoodsRequest.
                                                approveReturnGoodsRequest(memberName, orderID, refuseRemark);
                                            }
                                        }, false);
                                        knight_oders_list.setAdapter(stroeOutoFdeliveryAdapter);
                                    } else if (tabIndex == 4) {

                                        // The refund tab's approve and refuse actions pass an
                                        // approval type, so they use the four-argument overload
                                        // like tabs 1 and 2.
                                        storeRefundAdapter = new StoreRefundAdapter(xxsOrderDetails, SearchStoreOdActivity.this, new StoreRefundAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderID) {
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchStoreOdActivity.this, orderID);
                                                knightOrderDetaulsPopupWindow.showAtLocation(SearchStoreOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void editeGoodsRequest(String memberName, String orderId, int requesetType, String refuseRemark) {
                                                approveReturnGoodsRequest(memberName, orderId, requesetType, refuseRemark);
                                            }

                                            @Override
                                            public void openShowPickImage(String imagas) {
                                                image_Urls.clear();

                                                if (!TextUtils.isEmpty(imagas)) {
                                                    int length = imagas.indexOf("|||");
                                                    if (length == -1) {

                                                        image_Urls.add("https://img.shop.example/" + imagas);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);

                                                    } else {
                                                        String[] strings = imagas.split("\\|\\|\\|");
                                                        if (strings != null && strings.length > 0) {
                                                            for (int i = 0; i < strings.length; i++) {
                                                                image_Urls.add("https://img.shop.example/" + strings[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchStoreOdActivity.this, image_Urls, 0, true);
                                                        }

                                                    }
                                                }
                                            }

                                        });
                                        knight_oders_list.setAdapter(storeRefundAdapter);
                                    }
                                } else {
                                    // Append path: only the adapter matching tabIndex is touched,
                                    // and it must already exist, which the adapter check in the
                                    // condition above guarantees.
                                    if (tabIndex == 1) {
                                        merStroeAdapter.addAllData(xxsOrderDetails);
                                    } else if (tabIndex == 2) {
                                        storeLiveryingAdapter.addAllData(xxsOrderDetails);
                                    } else if (tabIndex == 3) {
                                        stroeOutoFdeliveryAdapter.addAllData(xxsOrderDetails);
                                    } else if (tabIndex == 4) {
                                        storeRefundAdapter.addAllData(xxsOrderDetails);
                                    }
                                }

                            } else {
                                // An empty page after earlier results, such as the end of a
                                // load-more, keeps the list visible. An empty first page, or an
                                // empty reply with nothing on screen, shows the empty-state view.
                                if (currentPage > 1 && xxsOrderDetails != null && xxsOrderDetails.size() > 0) {
                                    not_content_menu.setVisibility(View.GONE);
                                    pullRefreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    not_content_menu.setVisibility(View.VISIBLE);
                                    pullRefreshLayout.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                });
    }


    /**
     * Changes one order's status and, on result code 0, reloads page one of the current search so
     * the changed row shows its new state. Any other code only shows the server's message.
     */
    public void updateOrderStatus(String orderID, final int rquestType) {

        LinkedHashMap<String, String> stringStringLinkedHashMap = new LinkedHashMap<>();
        // The order id and member id are inserted without JSONObject.quote, unlike the keyword and
        // the names in the other requests.
        String loginInfo = "{\"orderID\":\"" + orderID + "\",\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\",\"rquestType\":\"" + rquestType + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        stringStringLinkedHashMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String mysign = CommonUtil.createIntnetSign(stringStringLinkedHashMap, ts);
        Log.d("mrs", "==============sign=========" + mysign);
        OkHttpUtils.post().url("https://api.shop.example/xxs/order/updateOrderStatus")
                .addParams("ts", ts)
                .addParams("sign", mysign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======更新订单状态出现错误==========" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========更新订单状态成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            ResponseModel responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                            // The result code is compared as the string 0; any other value,
                            // including a numeric code with different text, takes the failure
                            // branch.
                            if (responseModel != null && responseModel.getResultCode().equals("0")) {
                                ToastUtil.showShort(SearchStoreOdActivity.this, responseModel.getResultMsg());
                                currentPage = 1;
                                // Resets the shared page counter and rebuilds the adapter
                                // (nofiywei false), so rows loaded through earlier load-more
                                // requests are dropped.
                                getOrderList(1, 10, tabIndex, search_text, false);
                            } else {
                                ToastUtil.showShort(SearchStoreOdActivity.this, responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends an approve or refuse decision for a return, with approveStatus taken from the
     * adapter's request type and a refusal remark. A success reloads page one of the current
     * search in the same way as updateOrderStatus.
     */
    public void approveReturnGoodsRequest(String memberName, String orderID, int requesetType, String refuseRemark) {
        LinkedHashMap<String, String> stringStringLinkedHashMap = new LinkedHashMap<>();
        // The member name and the refusal remark are free text, so both go through
        // JSONObject.quote. A null remark becomes the quoted text null through String.valueOf.
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\",\"memberName\":" + JSONObject.quote(String.valueOf(memberName)) + ",\"orderID\":\"" + orderID + "\",\"approveStatus\":\"" + requesetType + "\",\"refuseRemark\":" + JSONObject.quote(String.valueOf(refuseRemark)) + "}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        stringStringLinkedHashMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String mysign = CommonUtil.createIntnetSign(stringStringLinkedHashMap, ts);
        Log.d("mrs", "==============sign=========" + mysign);
        OkHttpUtils.post().url("https://api.shop.example/xxs/order/approveReturnGoodsRequest")
                .addParams("ts", ts)
                .addParams("sign", mysign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======审核退货申请出现错误==========" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========审核退货申请状态成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            ResponseModel responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                            // On success it shows the server message and starts the same
                            // reset-and-rebuild reload of page one that status changes use.
                            if (responseModel != null && responseModel.getResultCode().equals("0")) {
                                ToastUtil.showShort(SearchStoreOdActivity.this, responseModel.getResultMsg());
                                currentPage = 1;
                                getOrderList(1, 10, tabIndex, search_text, false);
                            } else {
                                ToastUtil.showShort(SearchStoreOdActivity.this, responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Overload used only by the out-for-delivery adapter. Its condition has no approveStatus and
     * it posts to the returnGoods path, but it follows the same sign, post and reload-on-0
     * sequence as the four-argument version.
     */
    public void approveReturnGoodsRequest(String memberName, String orderID, String refuseRemark) {
        LinkedHashMap<String, String> stringStringLinkedHashMap = new LinkedHashMap<>();
        // The same fields as the other overload, minus approveStatus; the member name and remark
        // are still quoted with JSONObject.quote.
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") + "\",\"memberName\":" + JSONObject.quote(String.valueOf(memberName)) + ",\"orderID\":\"" + orderID + "\",\"refuseRemark\":" + JSONObject.quote(String.valueOf(refuseRemark)) + "}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        stringStringLinkedHashMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        String mysign = CommonUtil.createIntnetSign(stringStringLinkedHashMap, ts);
        Log.d("mrs", "==============sign=========" + mysign);
        OkHttpUtils.post().url("https://api.shop.example/xxs/order/returnGoods")
                .addParams("ts", ts)
                .addParams("sign", mysign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======同意退款申请出现错误==========" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========同意退款申请状态成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            ResponseModel responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                            // A success here also reloads page one with a rebuilt adapter, so the
                            // row's new return state replaces the old one.
                            if (responseModel != null && responseModel.getResultCode().equals("0")) {
                                ToastUtil.showShort(SearchStoreOdActivity.this, responseModel.getResultMsg());
                                currentPage = 1;
                                getOrderList(1, 10, tabIndex, search_text, false);
                            } else {
                                ToastUtil.showShort(SearchStoreOdActivity.this, responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }
}
