/*
 * Searches a rider's orders inside one status tab and shows the matches in a pull-to-refresh list.
 * The tab index comes from the launching intent. Typing exactly four characters into the search
 * box starts a page-1 search, and pulling down or up pages through the same keyword. Every request
 * goes through getOrderList, which builds a JSON condition, signs it with a timestamp and posts
 * it. On reply it either builds a fresh adapter for the tab or hands the rows to the existing one.
 * The listeners and the response callback share the fields currentPage, search_text and
 * xxsOrderDetails, so paging reuses whatever keyword the last search stored.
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
import com.vellatix.daxing.xingxiansong.adapter.order.OutoFdeliveryAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.PickupanMalousAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.RefundedAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.ToBeassigenAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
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
 * Fuction: 订单搜索
 */
public class SearchOdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back button in the title bar; its clicks go to onClick, which finishes the activity.
     */
    private LinearLayout mLinGoBack;
    private TextView mTitle;//标题

    private PullRefreshLayout pullRefreshLayout; //下拉刷新
    /**
     * List of matching orders; which adapter it holds depends on tabIndex, and each text search
     * replaces that adapter.
     */
    private RecyclerView knight_oders_list;
    /**
     * Holds the rows of the most recent non-empty page only, because each reply with rows replaces
     * this reference rather than adding to it. The empty-page check reads it to decide whether
     * earlier rows are still on screen.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> xxsOrderDetails= new ArrayList<>();
    //待分配适配器
    private ToBeassigenAdapter toBeassigenAdapter;
    //待取货的适配器
    private PickupanMalousAdapter pickupanMalousAdapter;
    //已派送，派送中，派送异常的适配器
    private OutoFdeliveryAdapter outoFdeliveryAdapter;
    //退款列表适配器
    private RefundedAdapter refundedAdapter;
    /**
     * The tab the search was opened from (0 待指派 .. 5 已退款): picks the adapter, and plus one
     * is sent as requestType.
     */
    private int tabIndex;
    /**
     * Page number used by refresh and load more. It starts at 1, is reset by a refresh and by each
     * search, is raised by load more, and is lowered again only when a load more request fails.
     */
    private int currentPage = 1;
    /**
     * Rows per page for refresh and load more; the text search passes its own fixed 10 instead.
     */
    private int pageSize = 10;
    /**
     * Full image URLs handed to the picture pager. Every image callback clears it first, so it
     * only ever holds the images of the last tap.
     */
    private List<String> image_Urls= new ArrayList<>();

    /**
     * Search box; its watcher starts a search when the text is exactly four characters long.
     */
    private ContainsEmojiEditText login_ET_orderl;

    /**
     * The track popup of the last tapped order; each tap builds a new one.
     */
    private KnightOrderDetaulsPopupWindow knightOrderDetaulsPopupWindow;

    /**
     * Empty-state view, shown in place of the refresh layout when a first page comes back with no
     * rows.
     */
    private LinearLayout not_content_menu;

    @Override
    public int getLayoutId() {
        // Sets a white status bar as a side effect before the layout id is returned.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.view_searchorder_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initData and initListener use the views found here, so these lookups have to happen
        // before either of them runs.
        mTitle = (TextView) findViewById(R.id.title_name);
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);

        not_content_menu = (LinearLayout) findViewById(R.id.not_content_menu);
        pullRefreshLayout = findViewById(R.id.refreshLayout);

        knight_oders_list=findViewById(R.id.knight_oders_list);

        login_ET_orderl=findViewById(R.id.login_et_orderl);
    }

    /**
     * Reads the tab and sets up the list and pull gestures. No request is sent from here, so
     * nothing loads until the first search or pull.
     */
    @Override
    protected void initData() {
          // A missing extra falls back to tab 0. A value outside 0 to 5 matches no adapter branch,
          // so replies would never put rows into the list.
          tabIndex=getIntent().getIntExtra("tabIndex",0);
          mTitle.setText("订单搜索");
        //初始化
        knight_oders_list.setLayoutManager(new LinearLayoutManager(this));
        // Header and footer both use DefaultHeaderView; pulling down runs onRefresh and pulling up
        // runs onLoadMore below.
        pullRefreshLayout.setFooterView(new DefaultHeaderView(this), 3);
        pullRefreshLayout.setHeaderView(new DefaultHeaderView(this), 3);
        pullRefreshLayout.setHeaderPosition(2);
        pullRefreshLayout.setFooterPosition(2);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullRefreshLayout pullRefreshLayout) {

                // A refresh restarts paging at 1. With judJ true and a non-empty reply, the
                // current adapter is cleared and then refilled through addAllData; a new adapter
                // is built only when none exists yet.
                currentPage = 1;
                //设置当前页面
                getOrderList(currentPage,pageSize,tabIndex+1,search_text,true);
                // The refresh indicator is closed on a fixed one-second timer, not when the reply
                // arrives, so a slow request can finish after the indicator is gone.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullRefreshLayout pullRefreshLayout) {
                // The page number is advanced before the request; it is rolled back when the
                // request fails, but not when it returns nothing.
                currentPage++;
                // Sends the same keyword, page size and request type as a refresh. requestType is
                // the tab index plus one, so tab 3 sends 4.
                getOrderList(currentPage,pageSize,tabIndex+1,search_text,true);
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // finishLoadMore is passed true on the same one-second timer, whatever the
                        // reply turns out to be.
                        pullRefreshLayout.finishLoadMore(true);
                    }
                }, 1000);
            }
        });



    }

    @Override
    protected void initListener() {
        // Only the back button is registered with this activity as its click listener.
        mLinGoBack.setOnClickListener(this);
        login_ET_orderl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an exact length of four starts a search. Typing 1, 12 and 123 does nothing, and
            // 1234 searches. A fifth character does not search, and deleting back down to four
            // characters searches again with the shortened text.
            if(s.toString().length()==4){
                search_text = s.toString();
                //输入的搜索名字
                search_text = s.toString();
                // The search below always asks for page 1 with 10 rows and passes judJ false. It
                // also resets the currentPage field that paging uses.
                currentPage = 1;
                Log.d("mrs","============tabIndex====="+tabIndex);
                Log.d("mrs","============search_text====="+search_text);
                //搜索
                getOrderList(1,10,tabIndex+1,search_text,false);

                // toggleSoftInput flips the keyboard's state. Since the user has just been typing,
                // this normally closes the keyboard so the results are visible.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

                //调用系统输入法
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

              }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * Left empty; setup is done in initViews, initData and initListener.
     */
    @Override
    protected void initEventAndData() {

    }

    @Override
    public void onClick(View v) {
        // Only menu_bar_back is handled; any other id falls through without effect.
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * Keyword shared by search, refresh and load more. It stays null until the first
     * four-character search, and a refresh before that sends the text null inside the JSON.
     */
    private String search_text;

    /**
     * Tells the response handler whether the adapter for the current tab has been built yet. Tabs
     * 1, 2 and 3 share outoFdeliveryAdapter, so one built for any of them counts for all three. An
     * index outside 0 to 5 reports false.
     */
    private boolean tabAdapterMissing() {
        if (tabIndex == 0) return toBeassigenAdapter == null;
        if (tabIndex >= 1 && tabIndex <= 3) return outoFdeliveryAdapter == null;
        if (tabIndex == 4) return pickupanMalousAdapter == null;
        if (tabIndex == 5) return refundedAdapter == null;
        return false;
    }

    /**
     *获取订单列表
     */
    public void getOrderList(final int currentPage, final int pageSize, final int requestType, String searchKeywords, final boolean judJ){
        // Insertion-ordered map holding only the condition entry. It is used solely as the input
        // to the signature, together with the timestamp.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // 转义关键字，避免破坏 JSON 结构
        String keywords = searchKeywords == null ? null : searchKeywords.replace("\\", "\\\\").replace("\"", "\\\"");
        // Hand-built JSON in which every value, including the page numbers, is a quoted string,
        // and roleType is fixed at 1. For example, page 2, size 10 and tab 1 give currentPage "2",
        // pageSize "10" and requestType "2".
        String loginInfo= "{\"memberID\":\""+SPStaticUtils.getString("memberID")+"\","
                +"\"searchKeywords\":\""+keywords+"\","
                +"\"roleType\":\""+"1"+"\","+"\"currentPage\":\""+currentPage+"\","+"\"pageSize\":\""+pageSize+"\","+"\"requestType\":\""+requestType+"\"}";
        Log.i("mrs","loginInfo==========="+loginInfo);
        params.put("condition",loginInfo);
        // The same timestamp is sent as ts and fed to the signature. The condition string that is
        // sent is the same one that was signed in params.
        String time= CommonUtil.getTimestamp();
        // CommonUtil computes the signature from the condition map and the timestamp; it is sent
        // as the sign parameter next to them.
        String sign=CommonUtil.createIntnetSign(params,time);
        Log.d("mrs","==============sign========="+sign);
        // Posts ts, sign and condition as form parameters. The reply is handled asynchronously by
        // the callback below, which reads the final parameters currentPage and judJ captured from
        // this call.
        OkHttpUtils
                .post()
                .url("https://api.example/xxs/order/getOrderList")
                .addParams("ts",time)
                .addParams("sign",sign)
                .addParams("condition",loginInfo)
                .build()
                .execute(new StringCallback() {
                    // Handles a failed request; the list, the adapters and the view visibility are
                    // not touched here.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is logged and reported. A failed load more steps the
                        // page counter back; the list and the visibility stay as they were.
                        Log.d("mrs","=======获取订单出现错误=========="+e.getMessage());
                        // Inside this callback currentPage is the parameter, so the field is
                        // reached through SearchOdActivity.this. For example, load more raises the
                        // field from 2 to 3, the request for page 3 fails, and the field goes back
                        // to 2. A search or refresh asks for page 1 and leaves the field alone.
                        if(judJ&&currentPage>1){
                            SearchOdActivity.this.currentPage = currentPage - 1;
                        }
                        Toast.makeText(SearchOdActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    // Handles a reply body and decides between three outcomes: showing rows,
                    // keeping earlier rows, or showing the empty view.
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs","========获取订单成功=========:"+response);
                        // An empty reply body changes nothing on screen, not even the visibility
                        // of the list and the empty view.
                        if(!TextUtils.isEmpty(response)){
                            // GsonUtils maps the reply onto XxsOrderDetailsModel. A model with no
                            // list, or with an empty one, falls to the empty-page branch below.
                            XxsOrderDetailsModel hoodClassifyModel = GsonUtils.fromJson(response,XxsOrderDetailsModel.class);

                            if(hoodClassifyModel!=null&&hoodClassifyModel.getList()!=null&&hoodClassifyModel.getList().size()>0){
                                // Clearing matters on the append path. With judJ true and an
                                // existing adapter, page 1 must empty the old rows before
                                // addAllData runs, or a refresh would put the first page under the
                                // rows already shown.
                                if(currentPage==1){
                                    xxsOrderDetails.clear();
                                    // Each branch clears the adapter of its own tab, if one
                                    // exists; tabs 1 to 3 all clear the shared
                                    // outoFdeliveryAdapter.
                                    if(tabIndex==0){
                                        if(toBeassigenAdapter!=null){
                                            toBeassigenAdapter.clearData();
                                        }
                                    }else if(tabIndex==1){
                                        if(outoFdeliveryAdapter!=null){
                                            outoFdeliveryAdapter.clearData();
                                        }
                                    }else if(tabIndex==2){

                                        if(outoFdeliveryAdapter!=null){
                                            outoFdeliveryAdapter.clearData();
                                        }
                                    }else if(tabIndex==3){
                                        if(outoFdeliveryAdapter!=null){
                                            outoFdeliveryAdapter.clearData();
                                        }
                                    }else if(tabIndex==4){
                                        if(pickupanMalousAdapter!=null){
                                            pickupanMalousAdapter.clearData();
                                        }
                                    }else if(tabIndex==5){
                                        if(refundedAdapter!=null){
                                            refundedAdapter.clearData();
                                        }
                                    }

                                }
                                // Replaces the field with this page's list. The adapter built
                                // below, or the existing one given rows, receives this same
                                // reference.
                                xxsOrderDetails = hoodClassifyModel.getList();
                                // Rows arrived, so the empty view is hidden and the list is shown.
                                not_content_menu.setVisibility(View.GONE);
                                pullRefreshLayout.setVisibility(View.VISIBLE);

                                // judJ false is the text search: a new adapter is built from this
                                // page and set on the list, replacing the old one. judJ true is
                                // refresh or load more: rows are appended to the adapter that
                                // already exists for the tab, or a new one is built if none exists.
                                if(!judJ||tabAdapterMissing()){
                                    // Each branch builds the tab's adapter around this page's
                                    // list, wires its tap callbacks and sets it on the
                                    // RecyclerView, which drops whatever adapter was there before.
                                    if(tabIndex==0){

                                        // For tab 0, tapping a row opens LmdeliverykingthActivity
                                        // with the tapped order under the extra key xorderdetails.
                                        toBeassigenAdapter=new ToBeassigenAdapter(xxsOrderDetails, SearchOdActivity.this, new ToBeassigenAdapter.OnItemClickListener() {

                                            @Override
                                            public void onClick(XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails) {

                                                Intent intent=new Intent(SearchOdActivity.this, LmdeliverykingthActivity.class);
                                                intent.putExtra("xorderdetails",xxsOrderDetails);
                                                startActivity(intent);

                                            }

                                            // The image string is either one path or several paths
                                            // joined by three pipes. Each path gets the CDN base
                                            // in front, and the pager opens at the first image.
                                            // For example, a.jpg|||b.jpg gives two URLs and the
                                            // pager starts on a.jpg.
                                            @Override
                                            public void onShowPicImage(String img_urls) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(img_urls)) {
                                                    if (img_urls.indexOf("|||") == -1) {
                                                        image_Urls.add("https://cdn.example/" + img_urls);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls,
                                                                0, true);

                                                    } else {
                                                        // split takes a regex, so each pipe is escaped;
                                                        // unescaped, ||| would match the empty string and
                                                        // split between every character.
                                                        String[] imgg_urls = img_urls.split("\\|\\|\\|");
                                                        if (imgg_urls != null && imgg_urls.length > 0) {
                                                            for (int i = 0; i < imgg_urls.length; i++) {
                                                                image_Urls.add("https://cdn.example/" + imgg_urls[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls, 0, true);
                                                        }
                                                    }
                                                }

                                            }


                                        });

                                        // Setting a new adapter makes the list show only this
                                        // page; later pages reach it through addAllData.
                                        knight_oders_list.setAdapter(toBeassigenAdapter);
                                    }else if(tabIndex==1){

                                        // Tabs 1, 2 and 3 build the same adapter class with the
                                        // same callbacks. They differ only in the label passed
                                        // last, here 派送中, alongside the flag true.
                                        outoFdeliveryAdapter = new OutoFdeliveryAdapter(xxsOrderDetails, SearchOdActivity.this, new OutoFdeliveryAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(String orderType) {

                                                // A tap on an order's type builds a new track popup
                                                // for that type and shows it at the bottom of the
                                                // activity's window.
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchOdActivity.this,
                                                        orderType);
                                                knightOrderDetaulsPopupWindow.showAtLocation(
                                                        SearchOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void onShowPicImage(String img_urls) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(img_urls)) {
                                                    if (img_urls.indexOf("|||") == -1) {
                                                        image_Urls.add("https://cdn.example/" + img_urls);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls,
                                                                0, true);

                                                    } else {
                                                        String[] imgg_urls = img_urls.split("\\|\\|\\|");
                                                        if (imgg_urls != null && imgg_urls.length > 0) {
                                                            for (int i = 0; i < imgg_urls.length; i++) {
                                                                image_Urls.add("https://cdn.example/" + imgg_urls[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls, 0, true);
                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xXxsOrderDetails) {
                                                // Opens LmdeliverykingthActivity with the tapped
                                                // order under xorderdetails, as tab 0 does.
                                                Intent intent=new Intent(SearchOdActivity.this, LmdeliverykingthActivity.class);
                                                intent.putExtra("xorderdetails",xXxsOrderDetails);
                                                startActivity(intent);

                                            }
                                        },true,"派送中");

                                        knight_oders_list.setAdapter(outoFdeliveryAdapter);

                                    }
                                    else if(tabIndex==2){

                                        //已派送

                                        outoFdeliveryAdapter = new OutoFdeliveryAdapter(xxsOrderDetails, SearchOdActivity.this, new OutoFdeliveryAdapter.OnItemClickListener() {
                                            // Same popup behaviour as tab 1; only the label passed
                                            // to the adapter, 已派送, differs.
                                            @Override
                                            public void onClick(String orderType) {

                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchOdActivity.this,
                                                        orderType);
                                                knightOrderDetaulsPopupWindow.showAtLocation(
                                                        SearchOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void onShowPicImage(String img_urls) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(img_urls)) {
                                                    if (img_urls.indexOf("|||") == -1) {
                                                        image_Urls.add("https://cdn.example/" + img_urls);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls,
                                                                0, true);

                                                    } else {
                                                        String[] imgg_urls = img_urls.split("\\|\\|\\|");
                                                        if (imgg_urls != null && imgg_urls.length > 0) {
                                                            for (int i = 0; i < imgg_urls.length; i++) {
                                                                image_Urls.add("https://cdn.example/" + imgg_urls[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls, 0, true);
                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xXxsOrderDetails) {
                                                Intent intent=new Intent(SearchOdActivity.this, LmdeliverykingthActivity.class);
                                                intent.putExtra("xorderdetails",xXxsOrderDetails);
                                                startActivity(intent);

                                            }
                                        },true,"已派送");

                                        // This is the same field tabs 1 and 3 use, so
                                        // tabAdapterMissing treats it as built for any of them.
                                        knight_oders_list.setAdapter(outoFdeliveryAdapter);

                                    }else if(tabIndex==3){
                                        //派送异常

                                        outoFdeliveryAdapter = new OutoFdeliveryAdapter(xxsOrderDetails, SearchOdActivity.this, new OutoFdeliveryAdapter.OnItemClickListener() {
                                            // Same popup behaviour as tabs 1 and 2, for the 派送异常
                                            // label.
                                            @Override
                                            public void onClick(String orderType) {

                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchOdActivity.this,
                                                        orderType);
                                                knightOrderDetaulsPopupWindow.showAtLocation(
                                                        SearchOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void onShowPicImage(String img_urls) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(img_urls)) {
                                                    if (img_urls.indexOf("|||") == -1) {
                                                        image_Urls.add("https://cdn.example/" + img_urls);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls,
                                                                0, true);

                                                    } else {
                                                        String[] imgg_urls = img_urls.split("\\|\\|\\|");
                                                        if (imgg_urls != null && imgg_urls.length > 0) {
                                                            for (int i = 0; i < imgg_urls.length; i++) {
                                                                image_Urls.add("https://cdn.example/" + imgg_urls[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls, 0, true);
                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xXxsOrderDetails) {
                                                Intent intent=new Intent(SearchOdActivity.this, LmdeliverykingthActivity.class);
                                                intent.putExtra("xorderdetails",xXxsOrderDetails);
                                                startActivity(intent);

                                            }
                                        },true,"派送异常");

                                        // Sets the 派送异常 adapter; as in tabs 1 and 2, later pages
                                        // come through addAllData on this field.
                                        knight_oders_list.setAdapter(outoFdeliveryAdapter);

                                    }else if(tabIndex==4){

                                        //待取货

                                        pickupanMalousAdapter = new PickupanMalousAdapter(xxsOrderDetails, SearchOdActivity.this, new PickupanMalousAdapter.OnItemClickListener() {
                                            // For tab 4, the picture callback is named onClick,
                                            // and the order-type popup arrives through
                                            // onClickToOrderType instead. The last constructor
                                            // argument here is false.
                                            @Override
                                            public void onClick(String img_urls) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(img_urls)) {
                                                    if (img_urls.indexOf("|||") == -1) {
                                                        image_Urls.add("https://cdn.example/" + img_urls);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls,
                                                                0, true);

                                                    } else {
                                                        String[] imgg_urls = img_urls.split("\\|\\|\\|");
                                                        if (imgg_urls != null && imgg_urls.length > 0) {
                                                            for (int i = 0; i < imgg_urls.length; i++) {
                                                                image_Urls.add("https://cdn.example/" + imgg_urls[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls, 0, true);
                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onClickToOrderType(String orderType) {
                                                // Builds and shows a new track popup for the tapped
                                                // type, the same way the delivery tabs do.
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchOdActivity.this,
                                                        orderType);
                                                knightOrderDetaulsPopupWindow.showAtLocation(
                                                        SearchOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                                            }

                                            @Override
                                            public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xXxsOrderDetails) {

                                                // Opens LmdeliverykingthActivity with the tapped
                                                // order under the key xorderdetails.
                                                Intent intent=new Intent(SearchOdActivity.this, LmdeliverykingthActivity.class);
                                                intent.putExtra("xorderdetails",xXxsOrderDetails);
                                                startActivity(intent);

                                            }
                                        },false);

                                        // Later pages for tab 4 are passed to this adapter through
                                        // addAllData.
                                        knight_oders_list.setAdapter(pickupanMalousAdapter);

                                    }else if(tabIndex==5) {
                                        //退款列表
                                        refundedAdapter = new RefundedAdapter(xxsOrderDetails, SearchOdActivity.this, new RefundedAdapter.OnItemClickListener() {
                                            // In this refund listener, a tap shows either the
                                            // track popup or the picture pager; nothing here opens
                                            // LmdeliverykingthActivity.
                                            @Override
                                            public void onClick(String orderType) {
                                                knightOrderDetaulsPopupWindow = new KnightOrderDetaulsPopupWindow(SearchOdActivity.this,
                                                        orderType);
                                                knightOrderDetaulsPopupWindow.showAtLocation(
                                                        SearchOdActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                            }

                                            @Override
                                            public void onShowPicImage(String img_urls) {
                                                image_Urls.clear();
                                                if (!TextUtils.isEmpty(img_urls)) {
                                                    if (img_urls.indexOf("|||") == -1) {
                                                        image_Urls.add("https://cdn.example/" + img_urls);
                                                        BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls,
                                                                0, true);

                                                    } else {
                                                        String[] imgg_urls = img_urls.split("\\|\\|\\|");
                                                        if (imgg_urls != null && imgg_urls.length > 0) {
                                                            for (int i = 0; i < imgg_urls.length; i++) {
                                                                image_Urls.add("https://cdn.example/" + imgg_urls[i]);
                                                            }
                                                            BigImagePagerActivity.startImagePagerActivity(SearchOdActivity.this, image_Urls, 0, true);
                                                        }
                                                    }
                                                }

                                            }

                                        },false);

                                        // Later pages for tab 5 are passed to this adapter through
                                        // addAllData.
                                        knight_oders_list.setAdapter(refundedAdapter);

                                    }


                                }else{


                                    // The adapter for this tab exists here; a missing one is
                                    // built above.
                                    if(tabIndex==0){
                                        // The existing adapter is given only this page's rows.
                                        // tabAdapterMissing has already routed a tab with no
                                        // adapter to the build path above.
                                        toBeassigenAdapter.addAllData(xxsOrderDetails);
                                    }else  if(tabIndex==1||tabIndex==2||tabIndex==3){

                                        // Tabs 1 to 3 share this one adapter, so whichever of them
                                        // opened the search feeds it.
                                        outoFdeliveryAdapter.addAllData(xxsOrderDetails);

                                    }else  if(tabIndex==4){
                                        pickupanMalousAdapter.addAllData(xxsOrderDetails);

                                     }else  if(tabIndex==5){
                                        refundedAdapter.addAllData(xxsOrderDetails);
                                    }
                                }


                            }else {
                                // An empty page after the first keeps the list visible when an
                                // earlier response had rows, so a load more with nothing left does
                                // not blank the screen. An empty first page, as from a new search,
                                // shows the empty view.
                                if(currentPage>1&&xxsOrderDetails!=null&&xxsOrderDetails.size()>0){

                                    not_content_menu.setVisibility(View.GONE);
                                    pullRefreshLayout.setVisibility(View.VISIBLE);

                                }else{
                                    // The refresh layout is hidden together with the list, so
                                    // pulling is unavailable until a new four-character search
                                    // returns rows.
                                    not_content_menu.setVisibility(View.VISIBLE);
                                    pullRefreshLayout.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                });
    }
}
