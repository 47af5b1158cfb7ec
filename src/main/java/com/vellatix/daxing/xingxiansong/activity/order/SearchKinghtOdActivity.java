/*
 * Searches one status tab of orders for the memberID stored in shared preferences and lets the
 * user act on the rows found. The tab position arrives as an intent extra and is shifted by 8 into
 * the server's requestType. Typing exactly four characters, pulling to refresh and loading more
 * all call getOrderList, which posts a signed condition to the order-list endpoint. Its callback
 * picks one of five adapters by requestType, then either builds a new adapter or appends to the
 * existing one, and switches between the list and an empty view. Row actions call
 * updateOrderStatus, whose success reloads page 1 of the same search.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.content.Intent;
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
import android.widget.Toast;

import com.appdsn.pullrefreshlayout.DefaultHeaderView;
import com.appdsn.pullrefreshlayout.PullRefreshLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightCancelAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightDistributionAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightNewTaskAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightPickupanAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.KnightdeliveryAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.ContainsEmojiEditText;
import com.vellatix.daxing.xingxiansong.view.KnightOrderDetaulsPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * The fields hold the views and one adapter per requestType from 8 to 12. They also hold the
 * paging state that the pull listener, the text watcher and both network callbacks read and write.
 */
public class SearchKinghtOdActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private LinearLayout not_content_menu;
    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView knight_oders_list;
    /**
     * Only the adapter matching tabIndex is ever built, because tabIndex is set once in initData
     * and every construction is keyed on it.
     */
    private KnightNewTaskAdapter knightNewTaskAdapter;
    private KnightPickupanAdapter knightPickupanAdapter;
    private KnightDistributionAdapter knightDistributionAdapter;
    private KnightdeliveryAdapter knightdeliveryAdapter;
    private KnightCancelAdapter knightCancelAdapter;
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;
    private ContainsEmojiEditText login_ET_orderl;
    /**
     * Reassigned to each non-empty page's list in onResponse, so it holds the latest page rather
     * than every loaded row. It is cleared in place when a page-1 response arrives.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails = new ArrayList<>();
    /**
     * Page numbers start at 1. Load-more advances this field and a failed load-more steps it back.
     * Refresh, a new search and a successful status update reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Used only by the pull listeners. The search and the reload after a status update pass the
     * literal 10 instead.
     */
    private int pageSize = 10;
    /**
     * Holds the server requestType after initData adds 8. A value outside 8 to 12 matches no
     * adapter branch, so rows from such a request are never attached.
     */
    private int tabIndex;
    /**
     * Set only by the text watcher. Refresh, load-more and the reload after a status update all
     * reuse it, so each of them repeats the last search.
     */
    private String search_text;
    /**
     * Shared by every photo callback. Each callback clears it before filling it, so the pager
     * receives only the tapped row's photos.
     */
    private List<String> image_Urls = new ArrayList<>();
    @Override
    public int getLayoutId() {
        // Sets the status bar to white as a side effect of supplying the layout id.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.view_searchorder_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title_name);
        mLinGoBack = findViewById(R.id.menu_bar_back);
        not_content_menu=findViewById(R.id.not_content_menu);
        pullRefreshLayout=findViewById(R.id.refreshLayout);
        knight_oders_list=findViewById(R.id.knight_oders_list);
        login_ET_orderl=findViewById(R.id.login_et_orderl);
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initData() {
        // Example: an extra of 2 gives requestType 10, the distribution tab. A missing extra
        // defaults to 0 and gives 8, the new-task tab.
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        tabIndex=tabIndex+8;
        mTitle.setText("订单搜索");
        // The vertical layout manager is set here, before getOrderList attaches any adapter, so
        // rows can be laid out as soon as the first page arrives.
        knight_oders_list.setLayoutManager(new LinearLayoutManager(this));
        pullRefreshLayout.setFooterView(new DefaultHeaderView(this), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(this), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout layout) {
                // Refresh restarts at page 1 with the last search text and isRefresh true. The
                // matching adapter is emptied through clearData and refilled, not replaced.
                currentPage=1;
                getOrderList(currentPage,pageSize,tabIndex,search_text,true);
                // The spinner closes after a fixed 1000 ms whether or not the response has
                // arrived, so its closing does not mark the end of the request.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout layout) {
                // The page counter is advanced before the request; it is rolled back when the
                // request fails, but not when the page is empty.
                currentPage++;
                // Load-more reuses the last search text and passes isRefresh true, so the new page
                // is appended to the adapter already attached.
                getOrderList(currentPage,pageSize,tabIndex,search_text,true);
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });

    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);

        // This watcher is the only place a search starts. beforeTextChanged and afterTextChanged
        // do nothing.
        login_ET_orderl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only at an exact length of four. Typing 1234 searches and a fifth
                // character does not. Deleting back to four characters searches again with the
                // shorter text.
                if (s.toString().length() == 4) {
                    search_text = s.toString();
                    search_text = s.toString();
                    Log.d("mrs", "============tabIndex=====" + tabIndex);
                    Log.d("mrs", "============search_text=====" + search_text);
                    // A text search always asks for page 1 with 10 rows and isRefresh false, so
                    // the adapter for the current tab is rebuilt. It also resets the currentPage
                    // field that paging uses.
                    currentPage = 1;
                    getOrderList( 1, 10, tabIndex, search_text,false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//打开或者关闭软键盘
                    // toggleSoftInput flips the keyboard from its current state. While the user is
                    // typing the keyboard is open, so this closes it.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back bar is registered with this listener. Finishing returns to the screen that
        // started this one.
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Tells getOrderList whether an append must fall back to building an adapter. It returns true
     * when the adapter for the field tabIndex is null, and false when that adapter exists or
     * tabIndex is outside 8 to 12. Example: on tab 9, a pull-to-refresh before any search finds
     * knightPickupanAdapter null and returns true.
     */
    private boolean knightAdapterMissing() {
        if (tabIndex == 8) return knightNewTaskAdapter == null;
        if (tabIndex == 9) return knightPickupanAdapter == null;
        if (tabIndex == 10) return knightDistributionAdapter == null;
        if (tabIndex == 11) return knightdeliveryAdapter == null;
        if (tabIndex == 12) return knightCancelAdapter == null;
        return false;
    }

    /**
     * Loads one page for requestType tabIndex and renders it according to isRefresh. The request
     * is asynchronous, so every view change and every page rollback happens later, inside the
     * callback.
     */
    public void getOrderList(final int currentPage, int pageSize, final int tabIndex, String searchKeywords,boolean isRefresh) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // The condition JSON is built by string concatenation, with the keyword's quotes and
        // backslashes escaped, so every value, numbers included, is sent as a JSON string.
        // roleType is always "1". currentPage and tabIndex here are the parameters, not the fields.
        String keywords = searchKeywords == null ? null : searchKeywords.replace("\\", "\\\\").replace("\"", "\\\"");
        // Example: for memberID M, keyword 1234, page 2, size 10 and requestType 9 the string is
        // {"memberID":"M","searchKeywords":"1234","roleType":"1","currentPage":"2","pageSize":"10","requestType":"9"}.
        // A keyword a"b is sent as a\"b.
        String loginInfo = "{\"memberID\":\"" + SPStaticUtils.getString("memberID") +
                "\",\"searchKeywords\":\"" + keywords + "" +
                "\",\"roleType\":\"1" + "" +
                "\",\"currentPage\":\"" + currentPage + ""
                + "\",\"pageSize\":\"" + pageSize + ""
                + "\",\"requestType\":\"" + tabIndex + ""
                + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        // The map exists only for signing and holds just the condition string.
        linkedHashMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        // The signature is computed from that map and ts. The exact same ts and condition strings
        // are then posted with it, so neither may be changed after this line.
        String sign = CommonUtil.createIntnetSign(linkedHashMap, ts);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils.post()
                .url("https://api.delivery.example/xxs/order/getOrderList")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged and reported. A failed load-more steps currentPage
                        // back; the list and the empty view are left as they were.
                        Log.d("mrs", "=======获取订单出现错误==========" + e.getMessage());
                        // Example: a load-more that raised currentPage to 3 and then failed sets
                        // the field back to 2, so the next pull asks for page 3 again. A search
                        // passes isRefresh false, so its failure leaves the field alone.
                        if(isRefresh&&currentPage>1){
                            SearchKinghtOdActivity.this.currentPage = currentPage - 1;
                        }
                        Toast.makeText(SearchKinghtOdActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========获取订单成功=========:" + response);
                        // An empty body does nothing at all, not even the empty-view toggle below.
                        if (!TextUtils.isEmpty(response)) {
                            XxsOrderDetailsModel xxsOrderDetailsModel = GsonUtils.fromJson(response, XxsOrderDetailsModel.class);
                            // A null body, a missing list or an empty list leaves the current rows
                            // and adapter untouched. Only the empty-view toggle in the else branch
                            // runs, and it is decided by the page and the rows already loaded.
                            if (xxsOrderDetailsModel != null && xxsOrderDetailsModel.getList() != null && xxsOrderDetailsModel.getList().size() > 0) {
                                // This currentPage is the requested page from the parameter, not
                                // the field. Only a response to a page-1 request clears the old
                                // rows.
                                if (currentPage == 1) {
                                    // clearData empties the matching adapter, if one exists, so
                                    // the append path below starts from no rows.
                                    xxsOrderDetails.clear();
                                    if(tabIndex==8){
                                        if(knightNewTaskAdapter!=null){
                                            knightNewTaskAdapter.clearData();
                                        }
                                    }else if(tabIndex==9){
                                        if(knightPickupanAdapter!=null){
                                            knightPickupanAdapter.clearData();
                                        }
                                    }else if(tabIndex==10){
                                        if(knightDistributionAdapter!=null){
                                            knightDistributionAdapter.clearData();
                                        }
                                    }else if(tabIndex==11){
                                        if(knightdeliveryAdapter!=null){
                                            knightdeliveryAdapter.clearData();
                                        }
                                    }else if(tabIndex==12){
                                        if(knightCancelAdapter!=null){
                                            knightCancelAdapter.clearData();
                                        }
                                    }
                                }
                                // Replaces rather than extends the field. After load-more it holds
                                // only the new page, and that page alone goes to addAllData or to
                                // a new adapter.
                                xxsOrderDetails = xxsOrderDetailsModel.getList();
                                not_content_menu.setVisibility(View.GONE);
                                // Any non-empty page shows the list and hides the empty view
                                // before the adapter work starts.
                                pullRefreshLayout.setVisibility(View.VISIBLE);
                               // isRefresh false means a new adapter is built around the returned
                               // list and attached to the RecyclerView. isRefresh true means the
                               // rows are appended to the adapter that already exists, or a new
                               // one is built if none exists. Pull-to-refresh of page 1 also takes
                               // the append path, after clearData above has emptied it.
                               if(isRefresh==false||knightAdapterMissing()){
                                   // Each branch builds the tab's adapter around this page's list
                                   // and row callbacks, then attaches it. Attaching replaces
                                   // whatever adapter the RecyclerView held before.
                                   if (tabIndex == 8) {
                                       knightNewTaskAdapter = new KnightNewTaskAdapter(xxsOrderDetails, SearchKinghtOdActivity.this, new KnightNewTaskAdapter.OnItemClickListener() {
                                           // A row action on this tab sends status code 5 for the
                                           // tapped order.
                                           @Override
                                           public void onClick(String orderId) {
                                               //接单
                                               updateOrderStatus(orderId, 5);
                                           }

                                           @Override
                                           public void onShowPicImage(String pickupPhoto) {
                                               image_Urls.clear();
                                               if (!TextUtils.isEmpty(pickupPhoto)) {
                                                   // A value without the separator is a single file
                                                   // name. Otherwise it is split on the three-bar
                                                   // separator. Example: a.jpg|||b.jpg gives two URLs
                                                   // under the image host, and the pager opens at index
                                                   // 0.
                                                   if (pickupPhoto.indexOf("|||") == -1) {
                                                       image_Urls.add("https://images.delivery.example/" + pickupPhoto);
                                                       BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                   } else {
                                                       // The bars are escaped because split takes a regex,
                                                       // and in a regex a bare bar means alternation.
                                                       String[] pickupPhotos = pickupPhoto.split("\\|\\|\\|");
                                                       if (pickupPhotos != null && pickupPhotos.length > 0) {
                                                           for (int i = 0; i < pickupPhotos.length; i++) {
                                                               image_Urls.add("https://images.delivery.example/" + pickupPhotos[i]);
                                                           }
                                                           BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                       }
                                                   }

                                               }
                                           }
                                       });
                                       knight_oders_list.setAdapter(knightNewTaskAdapter);
                                   } else if (tabIndex == 9) {
                                       knightPickupanAdapter = new KnightPickupanAdapter(xxsOrderDetails, SearchKinghtOdActivity.this, new KnightPickupanAdapter.OnItemClickListener() {
                                           // A row action on this tab sends status code 3.
                                           @Override
                                           public void onClick(String orderId) {
                                               //取货
                                               updateOrderStatus(orderId, 3);
                                           }

                                           // Opens AddEquipmentEatActivity with the order id in
                                           // the orderId extra. It uses startActivity, so no
                                           // result comes back and the list is not reloaded on
                                           // return.
                                           @Override
                                           public void onShowDris(String orderId) {
                                               Intent intent = new Intent(SearchKinghtOdActivity.this, AddEquipmentEatActivity.class);
                                               intent.putExtra("orderId", orderId);
                                               startActivity(intent);
                                           }

                                           @Override
                                           public void openShowPickImage(String pickupPhoto) {
                                               image_Urls.clear();
                                               //图片查看(取货照片)
                                               if (!TextUtils.isEmpty(pickupPhoto)) {
                                                   // Same photo handling as on the new-task tab: one
                                                   // file name, or several joined by the three-bar
                                                   // separator.
                                                   if (pickupPhoto.indexOf("|||") == -1) {
                                                       image_Urls.add("https://images.delivery.example/" + pickupPhoto);
                                                       BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                   } else {
                                                       String[] pickupPhotos = pickupPhoto.split("\\|\\|\\|");
                                                       if (pickupPhotos != null && pickupPhotos.length > 0) {
                                                           for (int i = 0; i < pickupPhotos.length; i++) {
                                                               image_Urls.add("https://images.delivery.example/" + pickupPhotos[i]);
                                                           }
                                                           BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                       }
                                                   }
                                               }
                                           }
                                       });
                                       knight_oders_list.setAdapter(knightPickupanAdapter);
                                   } else if (tabIndex == 10) {
                                       knightDistributionAdapter = new KnightDistributionAdapter(xxsOrderDetails, SearchKinghtOdActivity.this, new KnightDistributionAdapter.OnItemClickListener() {
                                           @Override
                                           public void openShowPickImage(String pickupPhoto) {
                                               image_Urls.clear();
                                               //图片查看(取货照片)
                                               if (!TextUtils.isEmpty(pickupPhoto)) {
                                                   if (pickupPhoto.indexOf("|||") == -1) {
                                                       image_Urls.add("https://images.delivery.example/" + pickupPhoto);
                                                       BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                   } else {
                                                       String[] pickupPhotos = pickupPhoto.split("\\|\\|\\|");
                                                       if (pickupPhotos != null && pickupPhotos.length > 0) {
                                                           for (int i = 0; i < pickupPhotos.length; i++) {
                                                               image_Urls.add("https://images.delivery.example/" + pickupPhotos[i]);
                                                           }
                                                           BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                       }
                                                   }
                                               }
                                           }

                                           // A row action on this tab sends status code 6.
                                           @Override
                                           public void onClick(String orderId) {
                                               //送达
                                               updateOrderStatus(orderId, 6);
                                           }
                                       });
                                       knight_oders_list.setAdapter(knightDistributionAdapter);
                                   } else if (tabIndex == 11) {
                                       //已送达
                                       knightdeliveryAdapter = new KnightdeliveryAdapter(xxsOrderDetails, SearchKinghtOdActivity.this, new KnightdeliveryAdapter.OnItemClickListener() {
                                           @Override
                                           public void onClick(int position) {
                                               Intent intent = new Intent(SearchKinghtOdActivity.this, LmdeliverykingthActivity.class);
                                               startActivity(intent);
                                           }

                                           @Override
                                           public void openShowPickImage(String pickupPhoto) {
                                               image_Urls.clear();
                                               //图片查看(取货照片)
                                               if (!TextUtils.isEmpty(pickupPhoto)) {
                                                   if (pickupPhoto.indexOf("|||") == -1) {
                                                       image_Urls.add("https://images.delivery.example/" + pickupPhoto);
                                                       BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                   } else {
                                                       String[] pickupPhotos = pickupPhoto.split("\\|\\|\\|");
                                                       if (pickupPhotos != null && pickupPhotos.length > 0) {
                                                           for (int i = 0; i < pickupPhotos.length; i++) {
                                                               image_Urls.add("https://images.delivery.example/" + pickupPhotos[i]);
                                                           }
                                                           BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                       }
                                                   }
                                               }
                                           }
                                       });
                                       knight_oders_list.setAdapter(knightdeliveryAdapter);
                                   } else if (tabIndex == 12) {
                                       //已取消
                                        knightCancelAdapter = new KnightCancelAdapter(xxsOrderDetails, SearchKinghtOdActivity.this, new KnightCancelAdapter.OnItemClickListener() {
                                            // A new popup is built for each tap with the row's id
                                            // and shown at the bottom of the window's decor view.
                                            // The field keeps only the most recent popup.
                                            @Override
                                            public void onClick(String id) {
                                                //查看详情
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchKinghtOdActivity.this, id);
                                                knightOrderDetaulsPopupWindow.showAtLocation(SearchKinghtOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void showImageParh(String pickupPhoto) {
                                                image_Urls.clear();
                                                //图片查看(取货照片)
                                                if (!TextUtils.isEmpty(pickupPhoto)) {
                                                    if (pickupPhoto.indexOf("|||") == -1) {
                                                        image_Urls.add("https://images.delivery.example/" + pickupPhoto);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                    } else {
                                                        String[] pickupPhotos = pickupPhoto.split("\\|\\|\\|");
                                                        if (pickupPhotos != null && pickupPhotos.length > 0) {
                                                            for (int i = 0; i < pickupPhotos.length; i++) {
                                                                image_Urls.add("https://images.delivery.example/" + pickupPhotos[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchKinghtOdActivity.this, image_Urls, 0, true);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                       knight_oders_list.setAdapter(knightCancelAdapter);
                                   }

                               }else{
                                   // The adapter for this tabIndex exists here; a missing one is
                                   // built above.
                                   if(tabIndex==8){
                                       knightNewTaskAdapter.addAllData(xxsOrderDetails);
                                   }else if(tabIndex==9){
                                       knightPickupanAdapter.addAllData(xxsOrderDetails);
                                   }else if(tabIndex==10){
                                       knightDistributionAdapter.addAllData(xxsOrderDetails);
                                   }else if(tabIndex==11){
                                       knightdeliveryAdapter.addAllData(xxsOrderDetails);
                                   }else if(tabIndex==12){
                                       knightCancelAdapter.addAllData(xxsOrderDetails);
                                   }
                               }
                            } else {
                                // An empty page after the first keeps the list if earlier rows
                                // exist. An empty first page, as from a new search, shows the
                                // empty view.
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
     * Posts a status change for one order, signed the same way as getOrderList. On success it
     * reloads page 1 of the current search. rquestType is the code picked by the tab's row
     * callback, which in this class is 5, 3 or 6.
     */
    public void updateOrderStatus(String orderId, int rquestType) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // Example: order 42 with code 5 gives {"orderID":"42","memberID":"M","rquestType":"5"}.
        // The key is sent spelled rquestType, and every value is sent as a JSON string.
        String loginInfo = "{\"orderID\":\"" + orderId + "" +
                "\",\"memberID\":\"" + SPStaticUtils.getString("memberID") + "" +
                "\",\"rquestType\":\"" + rquestType + ""
                + "\"}";
        Log.i("mrs", "loginInfo===========" + loginInfo);
        linkedHashMap.put("condition", loginInfo);
        String ts = CommonUtil.getTimestamp();
        // As in getOrderList, the same ts and condition strings that were signed are the ones
        // posted.
        String sign = CommonUtil.createIntnetSign(linkedHashMap, ts);
        Log.d("mrs", "==============sign=========" + sign);
        OkHttpUtils.post()
                .url("https://api.delivery.example/xxs/order/updateOrderStatus")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", loginInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged. The user sees no message and the list is not
                        // reloaded.
                        Log.d("mrs", "=======更新订单状态出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========更新订单状态成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            ResponseModel responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                            // A resultCode of 0 counts as success. Any other code only shows the
                            // server's message and leaves the list unchanged.
                            if (responseModel != null && responseModel.getResultCode().equals("0")) {
                                ToastUtil.showShort(SearchKinghtOdActivity.this,responseModel.getResultMsg());
                                // Resetting the field keeps later load-more requests counting from
                                // page 1 of the reloaded list.
                                currentPage=1;
                                // The reload uses the field tabIndex, page 1 and search_text.
                                // isRefresh is false, so the list is rebuilt with a new adapter.
                                getOrderList(1, 10, tabIndex, search_text,false);
                            } else if (responseModel != null) {
                                ToastUtil.showShort(SearchKinghtOdActivity.this,responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }

}
