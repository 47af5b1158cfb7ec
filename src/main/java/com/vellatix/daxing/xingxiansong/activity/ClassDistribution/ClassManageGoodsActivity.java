/*
 * Shows a paged list of products for either a brand (type "1") or an activity (type "0"), chosen
 * by intent extras, with sort tabs, pull-to-refresh, load-more and share dialogs. Every query is
 * built by getCondition from shared fields (mode, search words, sort field and direction, product
 * filter) and passed to the presenter's getActivityPro with a page index. Responses arrive in
 * getSuccess, where index 1 replaces the list and any other index appends to it. paint then
 * switches between the list and an empty-state view. While clickFlag is false, sort taps are
 * ignored; it is set back at the end of getSuccess or in getEorr.
 */
package com.vellatix.daxing.xingxiansong.activity.ClassDistribution;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.search.CommodityDistributionAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ItemModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.RecommendPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.RecommendView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RecommendView for its presenter and as the XListView listener, so network results
 * and pull gestures both arrive as methods on this activity.
 */
public class ClassManageGoodsActivity extends BaseActivity implements View.OnClickListener, RecommendView, XListView.IXListViewListener {

    private XListView mLV;
    /**
     * Last page asked for by load-more. It is reset to 1 on any page-1 response, and stepped back
     * by one when a later page comes back empty or fails, so the next load-more asks for the same
     * page again.
     */
    private int loadmorePage = 1;
    private Dialog dialog = null;
    private Dialog mShareDialog;
    /**
     * Backing list shared with the adapter; page-1 responses clear and refill it, and later pages
     * append to it.
     */
    private List<ItemModel> list = new ArrayList<>();
    /**
     * Holds only the most recently loaded extra page before its items are copied into list.
     */
    private List<ItemModel> listmore = new ArrayList<ItemModel>();
    private Handler mHandler = new Handler();
    /**
     * Sent as searchWords in every query; set from a search result in onActivityResult and cleared
     * by Refresh.
     */
    private String searchWords = "";
    private String brandCode = "";
    private String brandName= "";
    private String activityID;//活动id
    private String activityName= "";
    private String brandLogo= "";
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private RecommendPresenterImp recommendPresenter;
    private CommenShareAdapter commenShareAdapter;
    private CommodityDistributionAdapter mPutawayAdapter;
    private LinearLayout menu_bar_back;
    private TextView title_name;
    /**
     * Numeric string from the intent. "1" hides the share button, and the value is sent to the
     * server as an integer filter.
     */
    private String filterProductType;

    private LinearLayout ll_colligate;
    private TextView tv_colligate;
    private LinearLayout ll_distribution_commission;
    private TextView tv_distribution_commission;
    private LinearLayout ll_salesvolume;
    private TextView tv_salesvolume;
    private LinearLayout ll_price;
    private TextView tv_price;
    private ImageView iv_price_order;
    private ImageView menu_bar_common_btn;
    private String picUrl = "";
    /**
     * Sort key sent to the server: 4 for the 综合 tab, 5 for commission, 2 for sales volume and 3
     * for price. The screen starts on 4.
     */
    private int orderByField = 4;
    /**
     * Sort direction: on the price tab 1 is shown with the up arrow and 2 with the down arrow.
     * Every tab except price forces 2.
     */
    private int orderByType = 2;
    private String type;
    /**
     * 价格排序准备设置
     */
    private boolean onClickPriceFlag = true;
    /**
     * False while a sort request is pending; sort taps are ignored until a response handler sets
     * it back to true.
     */
    private boolean clickFlag = true;
    private ImageView class_distribution;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLV = findViewById(R.id.public_LV);
        mLV.setPullLoadEnable(true);
        mLLnodata = findViewById(R.id.layout_nodata);
        mNodata_iv = findViewById(R.id.nodata_img);
        mNodata_tv = findViewById(R.id.nodata_tv);

        menu_bar_back = findViewById(R.id.menu_bar_back);
        title_name = findViewById(R.id.title_name);

        ll_colligate = findViewById(R.id.ll_colligate);
        tv_colligate = findViewById(R.id.tv_colligate);
        ll_distribution_commission = findViewById(R.id.ll_distribution_commission);
        tv_distribution_commission = findViewById(R.id.tv_distribution_commission);
        ll_salesvolume = findViewById(R.id.ll_salesvolume);
        tv_salesvolume = findViewById(R.id.tv_salesvolume);
        ll_price = findViewById(R.id.ll_price);
        tv_price = findViewById(R.id.tv_price);
        iv_price_order = findViewById(R.id.iv_price_order);

        menu_bar_common_btn = findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setImageResource(R.drawable.shared_grg_img);
    }

    @Override
    protected void initData() {
        title_name.setText("商品列表");
        // type selects the mode: "1" reads the brand extras and "0" reads the activity extras. Any
        // other value leaves both unset, and the title stays 商品列表.
        type = getIntent().getStringExtra("type");
        if (StringUtils.equals(type, "1")){
            brandCode = getIntent().getStringExtra("brandCode");
            brandName = getIntent().getStringExtra("brandName");
            brandLogo = getIntent().getStringExtra("brandLogo");
            title_name.setText(brandName);
        }else if (StringUtils.equals(type, "0")){
            activityID = getIntent().getStringExtra("activityID");
            activityName = getIntent().getStringExtra("activityName");
            picUrl = getIntent().getStringExtra("picUrl");
            title_name.setText(activityName);
        }
        filterProductType = getIntent().getStringExtra("filterProductType");

        // StringUtils.equals returns false for null, so a missing extra leaves the share button
        // visible.
        if (StringUtils.equals(filterProductType, "1")){
            menu_bar_common_btn.setVisibility(View.GONE);
        }else {
            menu_bar_common_btn.setVisibility(View.VISIBLE);
        }



    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        mLV.setXListViewListener(this);
        ll_colligate.setOnClickListener(this);
        ll_distribution_commission.setOnClickListener(this);
        ll_salesvolume.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        menu_bar_common_btn.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        recommendPresenter = new RecommendPresenterImp(this);
        // memberId must be loaded before getCondition runs, because it is written into the request
        // as memberID.
        memberId = Pref.getString(this, "MEMBERID", null);
        String jsonStr = getCondition(1);
        recommendPresenter.getActivityPro(jsonStr, 1);
        // Only this first load shows the loading dialog; getSuccess and getEorr dismiss it.
        dialog = DailogUtil.showLoadingDialog(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.menu_bar_back:
                finish();
                break;
                //综合
            case R.id.ll_colligate:
                // The tap is ignored while an earlier sort request is pending; otherwise setDate
                // issues the new page-1 query.
                if (clickFlag){
                    clickFlag = false;
                    orderByField = 4;
                    orderByType = 2;
                    setDate(tv_colligate,true);
                }
                break;
            //分销佣金
            case R.id.ll_distribution_commission:
                if (clickFlag){
                    clickFlag = false;
                    orderByField = 5;
                    orderByType = 2;
                    setDate(tv_distribution_commission,true);
                }
                break;

            //销量
            case R.id.ll_salesvolume:
                if (clickFlag){
                    clickFlag = false;
                    orderByField = 2;
                    orderByType = 2;
                    setDate(tv_salesvolume,true);
                }
                break;
                //价格
            case R.id.ll_price:
                if (clickFlag){
                    clickFlag = false;
                    // Arriving from another tab (flag true) forces 1, so the toggle below lands on
                    // 2 with the down arrow. Later price taps keep the flag false and alternate
                    // 2→1→2, swapping the arrow each time.
                    if (onClickPriceFlag){
                        orderByType = 1;
                    }
                    orderByField = 3;
                    /**
                     * 升序
                     */
                    if (2 == orderByType){
                        orderByType = 1;
                        iv_price_order.setImageResource(R.drawable.screening_up);
                    }else if (1 == orderByType){
                        /**
                         * 降序
                         */
                        orderByType = 2;
                        iv_price_order.setImageResource(R.drawable.screening_down);
                    }
                    /**
                     * 加载
                     */
                    setDate(tv_price,false);
                }
                break;
                //分享
            case R.id.menu_bar_common_btn:
                // A new share dialog is built on each tap. The chosen item shares the brand page
                // in brand mode and the activity page otherwise.
                mShareDialog = DailogUtil.CommonShareDialog(this, R.layout.commen_share_layout);
                TextView share_cancel = mShareDialog.findViewById(R.id.share_cancel);
                GridView gridView = mShareDialog.findViewById(R.id.gridview);
                //分享
                commenShareAdapter = new CommenShareAdapter(this, ShareButtonUtil.getShareButton("pro"));
                gridView.setAdapter(commenShareAdapter);
                mShareDialog.show();

                share_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mShareDialog.dismiss();
                    }
                });
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        ShareTitleModel shareTitleModel = (ShareTitleModel) commenShareAdapter.getItem(i);
                        if(StringUtils.equals(type, "1")){
                            String url = "http://shop.example/product/productBrand?memberID=" + memberId + "&brandCode=" + brandCode;
                            String Logo = brandLogo;
                            // A blank brand logo falls back to the member image stored under
                            // MemberImgURL.
                            if (StringUtils.isBlank(Logo)) {
                                Logo = Pref.getString(ClassManageGoodsActivity.this, "MemberImgURL", null);
                            }
                            ShareDialogUtil.shareDialogDate(ClassManageGoodsActivity.this,
                                    "HotKeyShare", brandCode, brandName, Logo, url, "0", shareTitleModel.getTitleType());
                        }else {
                            String url = "http://shop.example/mall/info/" + memberId + "/" + activityID;
                            String Logo = Pref.getString(ClassManageGoodsActivity.this, "MemberImgURL", null);
                            ShareDialogUtil.shareDialogDate(ClassManageGoodsActivity.this,
                                    "HotKeyShare", activityID, activityName, Logo, url, "0", shareTitleModel.getTitleType());
                        }

                        mShareDialog.dismiss();
                    }
                });
                break;

        }
    }

    /**
     * 设置字体加粗
     * isNeedOnClickPriceFlag -- 是否需要该变价格点击的方式
     */
    private void setDate(TextView textView,boolean isNeedOnClickPriceFlag){
        // The stored flag tells the next price tap whether to restart its direction. Price passes
        // false itself so that repeated price taps keep toggling.
        onClickPriceFlag = isNeedOnClickPriceFlag;
        // All four tab labels go back to normal weight before the chosen one is bolded, so exactly
        // one stays bold.
        tv_colligate.setTypeface(Typeface.DEFAULT);
        tv_distribution_commission.setTypeface(Typeface.DEFAULT);
        tv_salesvolume.setTypeface(Typeface.DEFAULT);
        tv_price.setTypeface(Typeface.DEFAULT);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        // Leaving price for another tab resets its arrow to the neutral icon.
        if (onClickPriceFlag){
            iv_price_order.setImageResource(R.drawable.screening);
        }

        // A sort change reloads from page 1, and that response resets loadmorePage.
        String jsonStr = getCondition(1);
        recommendPresenter.getActivityPro(jsonStr, 1);
    }

    @Override
    public void loadDataSuccess(Object jsonObject) {

    }

    @Override
    public void loadDataError(Throwable e) {

    }

    @Override
    public void getSuccess(String json, int index) {
        // Dismissed on every response, including sort and paging responses that never showed it.
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws JSONException when count is missing or not a number; the catch then
            // leaves the list as it was.
            jsonObject.getInt("count");
            // 商品列表
            String listStr = jsonObject.getString("list");
            // getString returns the text "null" for a JSON null, so that and an empty string are
            // both treated as an empty array.
            if ("null".equals(listStr) || StringUtils.isEmpty(listStr)) {
                listStr = "[]";
            }

            // Index 1 marks a first-page response: the list is rebuilt and paint chooses between
            // the list and the empty view.
            if (1 == index) {
                loadmorePage = 1;
                list.clear();
                if (!StringUtils.isEmpty(listStr))
                    list.addAll(JSON.parseArray(listStr, ItemModel.class));
                paint();
            } else {
                listmore = JSON.parseArray(listStr, ItemModel.class);
                // An empty later page steps loadmorePage back, e.g. from 3 to 2, so the next
                // load-more requests page 3 again. The method returns here, before clickFlag is
                // set.
                if (listmore.size() == 0) {
                    loadmorePage--;
                    mLV.setSelection(mLV.getCount());
                    ToastUtil.showShort(this, "没有新的数据啦");
                    return;
                }

                for (int i = 0; i < listmore.size(); i++) {
                    list.add(listmore.get(i));
                }

                // mPutawayAdapter is created in paint, so appending relies on an earlier page-1
                // response that had items.
                mPutawayAdapter.update(list, "1");

            }
            clickFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getEorr(String json, int index) {
        dialog.dismiss();
        // A failed first page resets paging; a failed later page steps back by one so it is
        // retried on the next load-more.
        if (1 == index) {
            loadmorePage = 1;
        } else {
            loadmorePage--;
        }
        clickFlag = true;
        ToastUtil.showShort(this,"网络错误");

    }

    /**
     * 无数据处理页面
     */
    private void paint() {
        // With no items the list is hidden, and its pull-to-refresh with it, so a swipe down on
        // the empty view is set up to trigger the reload instead.
        if (list.size() == 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);

                mNodata_iv.setImageResource(R.drawable.norecommend);
               mNodata_tv.setText("没找到相关的商品推广");


                    setGestureListener(mLLnodata);


        } else {
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            // The adapter and its click handlers are created once, on the first non-empty page;
            // later pages only pass the list to update.
            if (mLV.getAdapter() == null) {
                mPutawayAdapter = new CommodityDistributionAdapter(this, list, "class", true,"1");
                mLV.setAdapter(mPutawayAdapter);

                mPutawayAdapter.setOnItemClickListener(new CommodityDistributionAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(ItemModel itemModel) {
                        // Opens the product page in CommonHtmlActivity and passes the item,
                        // serialized as JSON, under info.
                        String url = "http://shop.example/product/info/" + memberId + "/" + itemModel.productID;
                        Intent intent = new Intent();
                        intent.putExtra("webViewUrl", url);
                        intent.putExtra("title", "商品详情");
                        intent.putExtra("info", JSON.toJSONString(itemModel));
                        intent.setClass(ClassManageGoodsActivity.this, CommonHtmlActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onShare(ItemModel mItemModel) {

                        // Same dialog as the toolbar share, but each choice is sent to shareJump
                        // with the tapped item.
                        mShareDialog = DailogUtil.CommonShareDialog(ClassManageGoodsActivity.this, R.layout.commen_share_layout);
                        TextView share_cancel = mShareDialog.findViewById(R.id.share_cancel);
                        GridView gridView = mShareDialog.findViewById(R.id.gridview);
                        //分享
                        commenShareAdapter = new CommenShareAdapter(ClassManageGoodsActivity.this, ShareButtonUtil.getShareButton("pro"));
                        gridView.setAdapter(commenShareAdapter);
                        mShareDialog.show();

                        share_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                mShareDialog.dismiss();
                            }
                        });
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int i, long id) {

                                ShareTitleModel shareTitleModel = (ShareTitleModel) commenShareAdapter.getItem(i);
                                shareJump(mItemModel, shareTitleModel.getTitleType());
                            }
                        });
                    }

                    /**
                     * 设置优化
                     */
                    @Override
                    public void onSetOptimization(int keyID, ItemModel mItemModel, String strAddOrUpdate) {

                    }

                });
            } else {
                mPutawayAdapter.update(list, "1");
            }

        }

    }


    /**
     * 屏幕手势监听处理
     *
     * @param view
     */
    private void setGestureListener(View view) {



        // Tracks one gesture: DOWN records the start, MOVE the latest point, and UP reloads when
        // the finger moved down more than 25 pixels. For example, y=100 to y=140 gives 40, which
        // reloads.
        view.setOnTouchListener(new View.OnTouchListener() {

            private float mCurPosX;
            private float mCurPosY;
            private float mPosX;
            private float mPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        if ((mCurPosY - mPosY) > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //请求数据
                            Refresh();
                        }
                        break;
                }
                // Returning true consumes DOWN, which the view needs in order to keep receiving
                // MOVE and UP for the same gesture.
                return true;
            }

        });


    }


    /**
     * Shares a single product. The price falls back from productPrice to price, and then to "0"
     * when both are empty.
     */
    public void shareJump(ItemModel mItemModel, String strType) {
        String url = "http://shop.example/product/info/" + memberId + "/" + mItemModel.getProductID();
        String strprivilegePrice = mItemModel.getProductPrice();
        if (StringUtils.isEmpty(strprivilegePrice))
            strprivilegePrice = mItemModel.getPrice();
        if (StringUtils.isEmpty(strprivilegePrice))
            strprivilegePrice = "0";
        ShareDialogUtil.shareDialogDate(this, "ProductShare", mItemModel.getProductID(), mItemModel.getShowTitle(), mItemModel.getPicture(), url, strprivilegePrice, strType);
        // Closes the dialog that onShare opened and stored in mShareDialog.
        mShareDialog.dismiss();

    }


    @Override
    public void onRefresh() {
        // Both pull handlers wait 500 ms, issue the request, then stop the list's refresh and
        // load-more indicators without waiting for the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求数据
                Refresh();
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadmorePage is advanced before the request, so getSuccess or getEorr can step
                // it back if the page is empty or fails.
                loadmorePage += 1;
                String jsonStr = getCondition(loadmorePage);
                recommendPresenter.getActivityPro(jsonStr, loadmorePage);
                onLoad();
            }
        }, 500);
    }

    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    /**
     * 重新加载该页面
     */
    private void Refresh() {
        // A reload drops any search words before asking for page 1 with the current sort.
        searchWords = "";
        String jsonStr = getCondition(1);
        recommendPresenter.getActivityPro(jsonStr, 1);

    }


    /**
     * 获取请求数据
     */
    private String getCondition(int PageIndex) {
        // Each request asks for 10 items of page PageIndex. Brand mode adds brandCode, activity
        // mode adds activityID, and any other type adds neither.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", PageIndex);
            jsonObject.put("pageSize", 10);
            jsonObject.put("searchWords", searchWords);
            jsonObject.put("memberID", memberId);
            jsonObject.put("buyerID", "");
            if(StringUtils.equals(type, "1")){
               jsonObject.put("brandCode", brandCode);
            }else if(StringUtils.equals(type, "0")){
               jsonObject.put("activityID", activityID);
            }
            // The goods, filter and period fields are always sent as the fixed string "0".
            jsonObject.put("goodsTypeCode", "0");
            jsonObject.put("goodsItemCode", "0");
            jsonObject.put("filterType", "0");
            jsonObject.put("filterPeriodType", "0");
            jsonObject.put("orderByField", orderByField);
            jsonObject.put("orderByType", orderByType);
            // filterProductType must be a numeric extra. parseInt throws NumberFormatException for
            // null or non-digit text, and the catch below then leaves the key out.
            jsonObject.put("filterProductType", Integer.parseInt(filterProductType));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 201 carries new search words under
        // SearchWords and reloads page 1.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 201:
                searchWords = data.getStringExtra("SearchWords");

                String jsonStr = getCondition(1);
                recommendPresenter.getActivityPro(jsonStr, 1);
                break;

        }
    }

    @Override
    public void getPostSuccess(String strJson, int index) {

    }

    @Override
    public void setPostEorr(String msg, int index) {

    }

    @Override
    public void getBuyerListSuccess(String strJson) {

    }

    @Override
    public void setBuyerListEorr(String msg) {

    }

    @Override
    public void setOptimizationSuccess(int index, String strAddOrUpdate, String strKeyWork) {

    }

    @Override
    public void setOptimizationEorr(int index, String strAddOrUpdate, String strKeyWork) {

    }

    @Override
    public void getTopSuccess(int index, String json, boolean isHead) {

    }

    @Override
    public void getTopEorr(int index, String json, boolean isHead) {

    }

    @Override
    public void onSuccess(String msg, String strTemplateStyle) {

    }

    @Override
    public void onError(String strNumber, String strTemplateStyle) {

    }

    @Override
    public void selectThemeStyleSuccess(String json) {

    }

    @Override
    public void selectThemeStyleEorr(String msg) {

    }
}
