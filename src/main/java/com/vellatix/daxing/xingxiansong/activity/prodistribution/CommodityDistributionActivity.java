/*
 * Shows a paged, sortable list of products that can be promoted for commission, with share,
 * optimization toggling and product-detail navigation on each row. initData reads intent extras
 * and a preference to set the filters. initEventAndData then creates the presenter and requests
 * the buyer list, the theme style and page 1. Every list request is built by getCondition, which
 * also shows the shared loading dialog, and its answer comes back through onSuccess or onError,
 * which dismiss that dialog. The sort tabs, refresh, load-more, search result, buyer switcher and
 * supplier/shop toggle all call GetRecommend, sharing fields for page number, sort field and
 * direction, search words, buyerID and product type.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.ClassDistribution.ClassifyActivity;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.brand.BrandActivity;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.ClassAdapter;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.search.CommodityDistributionAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.BuyerListForDistributionModel;
import com.vellatix.daxing.xingxiansong.model.ItemModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.RecommendPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.RecommendView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.PopupWindowUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.FloatDragView;
import com.vellatix.daxing.xingxiansong.view.XListView;
import com.vellatix.daxing.xingxiansong.view.mListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分销
 */
public class CommodityDistributionActivity extends BaseActivity implements View.OnClickListener, RecommendView, XListView.IXListViewListener {
    /**
     * Pull-to-refresh list; initViews enables load-more, and its callbacks arrive in onRefresh and
     * onLoadMore.
     */
    private XListView mLV;
    private LinearLayout mLLnodata, menu_bar_back,
            ll_colligate, ll_distribution_commission, ll_salesvolume,
            ll_price, ll_search,
            ll_brand_promotion, ll_class_promotion;
    private TextView mNodata_tv, title_name, tv_colligate, tv_distribution_commission, tv_salesvolume,
            tv_price;
    private ImageView mNodata_iv, menu_bar_common_btn, iv_price_order;
    private CommodityDistributionAdapter mPutawayAdapter;
    private ClassAdapter class_adapter1, class_adapter2;
    private RecommendPresenterImp recommendPresenter;
    private PopupWindow showPopupw, showPopupw_commodity;
    /**
     * Page last requested by load-more. It is incremented before each load-more request,
     * decremented when that request fails or returns no rows, and reset to 1 by a first-page
     * response.
     */
    private int loadmorePage = 1;
    private Dialog dialog = null;
    /**
     * Rows shown by the adapter: cleared and refilled on a first-page response, appended to on
     * load-more, and indexed by position in setOptimizationSuccess.
     */
    private List<ItemModel> list = new ArrayList<ItemModel>();
    /**
     * Rows of the latest load-more page only; they are copied onto list.
     */
    private List<ItemModel> listmore = new ArrayList<ItemModel>();
    /**
     * Buyers for the first column of the switcher popup: the first three, or the first two when
     * exactly four come back.
     */
    private List<BuyerListForDistributionModel> buyer_list1 = new ArrayList<BuyerListForDistributionModel>();
    /**
     * Buyers beyond those in buyer_list1; the second popup column is shown only when this list is
     * non-empty.
     */
    private List<BuyerListForDistributionModel> buyer_list2 = new ArrayList<BuyerListForDistributionModel>();
    private Handler mHandler = new Handler();
    /**
     * searchWords and buyerID come from intent extras and are sent with requests.
     * filterProductType is "1" for a supplier member and "0" for a buyer shop, and
     * supplyMemberSwitchShop flips it.
     */
    private String searchWords = "", buyerID = "", titleStr, filterProductType;
    private RelativeLayout bg_rl;
    private int templateStyleID;
    /**
     * Passed to the adapter when paint builds it; it is true when the intent has no such extra.
     */
    private boolean isIfWhaleBlackCardFlag = true;
    /**
     * Sort key sent as orderByField, set by the tab buttons in onClick: 4 composite, 5 commission,
     * 2 sales volume, 3 price.
     */
    private int orderByField = 4;
    /**
     * Sort direction sent as orderByType: 2 descending, 1 ascending.
     */
    private int orderByType = 2;
    /**
     * True while the last chosen sort is not price. setDate stores its flag argument here, and the
     * price tab reads it to start a new price sort at descending.
     */
    private boolean onClickPriceFlag = true;
    /**
     * Guards the sort tabs: a tap clears it and requests data, and later tab taps are ignored
     * until onSuccess or onError sets it back.
     */
    private boolean clickFlag = true;
    private String ifSpecialSupplyMember = "";
    private Dialog mShareDialog;
    private CommenShareAdapter commenShareAdapter;

    /**
     * Binds the views. The more button is forced visible with the more icon, and the tab labels
     * are kept so setDate can bold the active one.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLV = (XListView) findViewById(R.id.public_LV);
        mLV.setPullLoadEnable(true);
        bg_rl = (RelativeLayout) findViewById(R.id.container);
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setVisibility(View.VISIBLE);
        menu_bar_common_btn.setImageResource(R.drawable.moreimg);
        ll_colligate = (LinearLayout) findViewById(R.id.ll_colligate);//综合
        tv_colligate = (TextView) findViewById(R.id.tv_colligate);
        ll_distribution_commission = (LinearLayout) findViewById(R.id.ll_distribution_commission);//分销佣金
        tv_distribution_commission = (TextView) findViewById(R.id.tv_distribution_commission);
        ll_salesvolume = (LinearLayout) findViewById(R.id.ll_salesvolume);//销量
        tv_salesvolume = (TextView) findViewById(R.id.tv_salesvolume);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);//价格
        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_price_order = (ImageView) findViewById(R.id.iv_price_order);
    }

    /**
     * Reads the launch extras before initEventAndData issues requests, because getCondition needs
     * searchWords, buyerID and filterProductType.
     */
    @Override
    protected void initData() {
        searchWords = getIntent().getStringExtra("SearchWords");
        buyerID = getIntent().getStringExtra("buyerID");
        titleStr = getIntent().getStringExtra("title");
        ifSpecialSupplyMember = Pref.getString(this, "isIfSpecialSupplyMember", "");
        // Example: a stored preference of "true" gives filterProductType "1"; any other value
        // gives "0".
        if (StringUtils.equals("true", ifSpecialSupplyMember)) {//1 > 供货商，0 > 买手店
            filterProductType = "1";
        } else {
            filterProductType = "0";
        }
        isIfWhaleBlackCardFlag = getIntent().getBooleanExtra("isIfWhaleBlackCardFlag", true);
        title_name.setText(titleStr);
    }

    /**
     * 切换店铺弹窗
     *
     * @param anchor 锚点视图
     */
    private void showPopupDialog(View anchor) {
        // Builds the buyer-switching popup from buyer_list1 and buyer_list2; it is reached from
        // the floating drag view, whose click passes a plain View. Picking a buyer stores its
        // member ID in buyerID, reloads the theme style and page 1 for that buyer, and dismisses
        // the popup. The window stays dimmed to half alpha until dismissal.
        View view = LayoutInflater.from(this).inflate(R.layout.switch_suppliers_popwind_layout, null);
        mListView list1 = (mListView) view.findViewById(R.id.list1);
        mListView list2 = (mListView) view.findViewById(R.id.list2);
        // The second column appears only when there are more buyers than the first column holds.
        if (buyer_list2.size() > 0) {
            list2.setVisibility(View.VISIBLE);
            // Each call inflates a new layout, so this list view normally has no adapter yet, and
            // a new ClassAdapter is made over the shared buyer list.
            if (list2.getAdapter() != null) {
                class_adapter2.notifyDataSetChanged();
            } else {
                class_adapter2 = new ClassAdapter(this, buyer_list2);
                list2.setAdapter(class_adapter2);
            }
            class_adapter2.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
                @Override
                public void itemClick(BuyerListForDistributionModel buyerListForDistributionModel) {
                    buyerID = buyerListForDistributionModel.getMemberID();
                    recommendPresenter.selectThemeStyleByMemberID(buyerID, "");
                    String param = getCondition(1);
                    recommendPresenter.GetRecommend(param, "1");
                    showPopupw.dismiss();
                }
            });
        }
        if (list1.getAdapter() != null) {
            class_adapter1.notifyDataSetChanged();
        } else {
            class_adapter1 = new ClassAdapter(this, buyer_list1);
            list1.setAdapter(class_adapter1);
        }
        // Being focusable and outside-touchable with a background lets a tap outside, or back,
        // dismiss the popup, and the dismiss listener then restores full window alpha.
        showPopupw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showPopupw.setFocusable(true);
        showPopupw.setBackgroundDrawable(new ColorDrawable());
        showPopupw.setOutsideTouchable(true);
        int[] pos = PopupWindowUtil.calculatePopWindowPos(anchor, view);
        ColorDrawable cd = new ColorDrawable(0);
        showPopupw.setBackgroundDrawable(cd);
        backgroundAlpha(this, 0.5f);//0.0-1.0
        showPopupw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(CommodityDistributionActivity.this, 1f);
            }
        });
        // The position comes from PopupWindowUtil; the x offset is pinned to the left edge when
        // that helper reports a left-side popup.
        if (PopupWindowUtil.isLeftPopWindow(anchor, view)) {
            pos[0] = 0;//设置弹出窗口靠左
        }
        showPopupw.showAtLocation(anchor, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        // This listener is set after the popup is shown and runs the same selection flow as the
        // second column.
        class_adapter1.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BuyerListForDistributionModel buyerListForDistributionModel) {
                buyerID = buyerListForDistributionModel.getMemberID();
                recommendPresenter.selectThemeStyleByMemberID(buyerID, "");
                String param = getCondition(1);
                recommendPresenter.GetRecommend(param, "1");
                showPopupw.dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param f 透明度
     */
    public void backgroundAlpha(Activity activity, float f) {
        // Sets the window alpha and adds FLAG_DIM_BEHIND. Callers pass 0.5 when a popup opens and
        // 1 from its dismiss listener to undo it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The tab buttons and both bar buttons share onClick; the popup menu items are registered
     * later, when that popup is inflated.
     */
    @Override
    protected void initListener() {
        menu_bar_common_btn.setOnClickListener(this);
        menu_bar_back.setOnClickListener(this);
        mLV.setXListViewListener(this);
        ll_colligate.setOnClickListener(this);//综合
        ll_distribution_commission.setOnClickListener(this);//分销佣金
        ll_salesvolume.setOnClickListener(this);//销量
        ll_price.setOnClickListener(this);//价格
        mLV.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The floating switch button exists only after getBuyerListSuccess creates it,
                // hence the null check. It fades to 0.4 alpha while the list moves and returns to
                // full alpha when idle.
                if (dragView != null) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        dragView.setAlpha(1);
                    } else {
                        dragView.setAlpha(0.4f);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    @Override
    protected void initEventAndData() {
        // The presenter must exist before any getCondition or GetRecommend call; its callbacks are
        // the RecommendView methods below.
        recommendPresenter = new RecommendPresenterImp(this);
        // The buyer list is requested unless the screen title is the promotion-earnings title; its
        // result decides which floating switch button appears.
        if (!"推广收益".equals(titleStr)) {//有买手
            recommendPresenter.getBuyerListForDistribution(memberId);
        }
        //获取模板的样式
        recommendPresenter.selectThemeStyleByMemberID(Pref.getString(this, "supplierID", memberId), "");
        String param = getCondition(1);
        recommendPresenter.GetRecommend(param, "1");
    }


    /**
     * Sort tabs change orderByField and orderByType and reload page 1 through setDate; popup items
     * open the search, brand or category screen. The popup-item cases dismiss
     * showPopupw_commodity, which is set when the more-menu opens, the only place those items get
     * this listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.menu_bar_common_btn://更多
                // menu_bar_common_btn is declared as an ImageView, so Java picks the ImageView
                // overload here: the more-menu popup, not the buyer switcher.
                showPopupDialog(menu_bar_common_btn);
                break;
            case R.id.ll_colligate://综合
                if (clickFlag) {
                    clickFlag = false;
                    orderByField = 4;
                    orderByType = 2;
                    setDate(tv_colligate, true);
                }
                break;
            case R.id.ll_distribution_commission://分销佣金
                if (clickFlag) {
                    clickFlag = false;
                    orderByField = 5;
                    orderByType = 2;
                    setDate(tv_distribution_commission, true);
                }
                break;
            case R.id.ll_salesvolume://销量
                if (clickFlag) {
                    clickFlag = false;
                    orderByField = 2;
                    orderByType = 2;
                    setDate(tv_salesvolume, true);
                }
                break;
            case R.id.ll_price://价格
                // Worked trace: coming from another tab, onClickPriceFlag is true, so orderByType
                // is forced to 1 and then toggled to 2, giving descending order with the down
                // arrow. setDate(tv_price, false) then clears the flag, so the next price tap
                // toggles 2 to 1 (ascending, up arrow), and the taps keep alternating after that.
                if (clickFlag) {
                    clickFlag = false;
                    if (onClickPriceFlag) {
                        orderByType = 1;
                    }
                    orderByField = 3;
                    if (2 == orderByType) {
                        orderByType = 1;
                        iv_price_order.setImageResource(R.drawable.screening_up);
                    } else if (1 == orderByType) {
                        orderByType = 2;
                        iv_price_order.setImageResource(R.drawable.screening_down);
                    }
                    setDate(tv_price, false);
                }
                break;

            case R.id.ll_search://到搜索页面
                intent.setClass(this, SearchActivity.class);
                intent.putExtra("search_type", "pro");
                // Request code 201 is handled in onActivityResult, which takes the returned search
                // words and reloads page 1.
                startActivityForResult(intent, 201);
                showPopupw_commodity.dismiss();
                break;
            case R.id.ll_brand_promotion://品牌推广
                intent.setClass(this, BrandActivity.class);
                // Falls back to the logged-in member when no buyer has been chosen; this also
                // writes memberId into buyerID for later requests.
                if (StringUtil.isEmpty(buyerID)) {
                    buyerID = memberId;
                }
                intent.putExtra("ifSpecialSupplyActivity", filterProductType);//是否是特供表单
                intent.putExtra("buyerID", buyerID);
                startActivity(intent);
                showPopupw_commodity.dismiss();
                break;
            case R.id.ll_class_promotion://类目推广
                intent.setClass(this, ClassifyActivity.class);
                if (StringUtil.isEmpty(buyerID)) {
                    buyerID = memberId;
                }
                intent.putExtra("ifSpecialSupplyActivity", filterProductType);//是否是特供表单
                intent.putExtra("buyerID", buyerID);
                startActivity(intent);
                showPopupw_commodity.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the more-menu popup with search, brand-promotion and category-promotion items. The
     * item views are stored in fields and routed to onClick, whose cases dismiss this popup after
     * launching the next screen. The window is dimmed while the popup is shown and restored when
     * it is dismissed.
     */
    private void showPopupDialog(ImageView anchor) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.setting_commodity_popwind_layout, null);
        showPopupw_commodity = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showPopupw_commodity.setFocusable(true);
        showPopupw_commodity.setBackgroundDrawable(new ColorDrawable());
        showPopupw_commodity.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showPopupw_commodity.showAsDropDown(anchor);
        ColorDrawable dw = new ColorDrawable(0xff000000);
        showPopupw_commodity.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);//0.0-1.0
        showPopupw_commodity.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(CommodityDistributionActivity.this, 1f);
            }
        });
        showPopupw_commodity.showAsDropDown(anchor);//菜单项，在anchor下方
        ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
        ll_brand_promotion = (LinearLayout) contentView.findViewById(R.id.ll_brand_promotion);
        ll_class_promotion = (LinearLayout) contentView.findViewById(R.id.ll_class_promotion);
        ll_search.setOnClickListener(this);
        ll_brand_promotion.setOnClickListener(this);
        ll_class_promotion.setOnClickListener(this);
    }

    /**
     * Bolds the chosen tab label, resets the others, and reloads page 1 with the current sort
     * fields. flag is false only for the price tab; true resets the price arrow to its neutral
     * icon.
     */
    private void setDate(TextView tv, boolean flag) {
        onClickPriceFlag = flag;
        tv_colligate.setTypeface(Typeface.DEFAULT);
        tv_distribution_commission.setTypeface(Typeface.DEFAULT);
        tv_salesvolume.setTypeface(Typeface.DEFAULT);
        tv_price.setTypeface(Typeface.DEFAULT);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        if (onClickPriceFlag) {
            iv_price_order.setImageResource(R.drawable.screening);
        }
        String param = getCondition(1);
        recommendPresenter.GetRecommend(param, "1");
    }

    @Override
    public void getSuccess(String data, int type) {
    }

    @Override
    public void getTopSuccess(int totalCount, String data, boolean isSave) {
    }

    @Override
    public void getTopEorr(int type, String msg, boolean isLoadmore) {
    }

    @Override
    public void getEorr(String msg, int type) {
    }

    @Override
    public void getPostSuccess(String data, int type) {
    }

    @Override
    public void setPostEorr(String msg, int type) {
    }

    @Override
    public void loadDataSuccess(Object data) {
    }

    @Override
    public void loadDataError(Throwable e) {
    }

    /**
     * A failed request dismisses the loading dialog and re-enables the sort tabs. A first-page
     * failure resets the page to 1; a load-more failure steps loadmorePage back, so the same page
     * is requested next time.
     */
    @Override
    public void onError(String message, String url) {
        dialog.dismiss();
        clickFlag = true;
        // url is compared with "1", the tag this class passes to GetRecommend for first-page
        // requests.
        if ("1".contains(url)) {
            loadmorePage = 1;
        } else {
            --loadmorePage;
        }
    }

    /**
     * Parses a JSON object whose "list" key holds the rows, treating "null" or an empty value as
     * an empty array. A first-page response replaces list and rebuilds the adapter through paint.
     * A load-more response appends to list and refreshes the existing adapter, which paint must
     * already have created. An empty load-more page steps loadmorePage back, scrolls to the end
     * and shows a no-more-data toast.
     */
    @Override
    public void onSuccess(String data, String url) {
        dialog.dismiss();
        String master_data;
        try {
            JSONObject obj = new JSONObject(data);
            // Reading "count" makes a response without that key throw into the catch, so no rows
            // are applied.
            obj.getInt("count");
            master_data = obj.getString("list");
            if ("null".equals(master_data) || StringUtils.isEmpty(master_data)) {
                master_data = "[]";
            }
            if ("1".contains(url)) {
                loadmorePage = 1;
                list.clear();
                if (!StringUtils.isEmpty(master_data)) {
                    list.addAll(JSON.parseArray(master_data, ItemModel.class));
                }
                paint();
            } else {
                // Load-more rows are parsed into a new list and then copied onto list one by one.
                listmore = JSON.parseArray(master_data, ItemModel.class);
                if (listmore.size() == 0) {
                    --loadmorePage;
                    mLV.setSelection(mLV.getCount());
                    ToastUtil.showShort(CommodityDistributionActivity.this, "没有新的数据啦");
                    return;
                }
                for (int i = 0; i < listmore.size(); i++) {
                    list.add(listmore.get(i));
                }
                mPutawayAdapter.update(list, filterProductType);
            }
            clickFlag = true;
        } catch (Exception e) {
            // Parse failures still re-enable the sort tabs.
            clickFlag = true;
            e.printStackTrace();
        }
    }

    /**
     * For an empty list, shows the no-data view and gives it a swipe-down gesture to retry, since
     * the list view is hidden. Otherwise it creates a new adapter over list and wires its share,
     * optimization and detail callbacks.
     */
    private void paint() {
        if (list.size() == 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            mNodata_iv.setImageResource(R.drawable.norecommend);
            mNodata_tv.setText("没找到相关的商品推广");
            setGestureListener(mLLnodata);
        } else {
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            mPutawayAdapter = new CommodityDistributionAdapter(this, list, "pro", isIfWhaleBlackCardFlag, filterProductType);
            mLV.setAdapter(mPutawayAdapter);
            mPutawayAdapter.setOnItemClickListener(new CommodityDistributionAdapter.OnItemClickListener() {
                @Override
                public void onShare(final ItemModel itemModel) {
                    // Each share tap builds a new dialog and adapter held in fields, and shareJump
                    // later dismisses that dialog.
                    mShareDialog = DailogUtil.CommonShareDialog(CommodityDistributionActivity.this, R.layout.commen_share_layout);
                    TextView commen_share_cancel = (TextView) mShareDialog.findViewById(R.id.share_cancel);
                    GridView share_gridView = (GridView) mShareDialog.findViewById(R.id.gridview);
                    commenShareAdapter = new CommenShareAdapter(CommodityDistributionActivity.this, ShareButtonUtil.getShareButton("pro"));
                    share_gridView.setAdapter(commenShareAdapter);
                    mShareDialog.show();
                    commen_share_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mShareDialog.dismiss();
                        }
                    });
                    share_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            ShareTitleModel shareTitleModel = (ShareTitleModel) commenShareAdapter.getItem(i);
                            shareJump(itemModel, shareTitleModel.getTitleType());
                        }
                    });
                }

                @Override
                public void onSetOptimization(final int position, ItemModel itemModel, String flag) {
                    setOptimizationDialog(position, itemModel.getProductID(), flag);
                }

                @Override
                public void onItemClick(ItemModel itemModel) {
                    // The detail-page address is built from memberId and the product ID; the item
                    // is passed as JSON in the "info" extra, along with buyerID.
                    String netUrl = "http://dx.shop.example/product/info/" + memberId + "/" + itemModel.productID;//url
                    Intent intent = new Intent();
                    intent.putExtra("webViewUrl", netUrl);
                    intent.putExtra("title", "商品详情");
                    intent.putExtra("buyerID", buyerID);
                    intent.putExtra("info", JSON.toJSONString(itemModel));
                    intent.setClass(CommodityDistributionActivity.this, CommonHtmlActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends productID, memberID and the state flag as JSON; position and flag are passed through
     * so the presenter's callback can report which row and which action.
     */
    private void setOptimizationDialog(final int position, String productID, String flag) {
        JSONObject param = new JSONObject();
        try {
            param.put("productID", productID);
            param.put("memberID", memberId);
            param.put("stateCode", flag);
            recommendPresenter.setProductOptimization(position, param.toString(), flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A result code of "0" counts as success. Flag "1" marks the row at position as optimized, any
     * other flag clears it, and the adapter is then refreshed.
     */
    @Override
    public void setOptimizationSuccess(int position, String data, String flag) {
        ResponseModel responseModel = JSON.parseObject(data, ResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if ("0".equals(responseModel.getResultCode())) {
            if ("1".equals(flag)) {
                ToastUtil.showShort(this, "设置成功");
                list.get(position).setIfOptimization(true);
            } else {
                list.get(position).setIfOptimization(false);
                ToastUtil.showShort(this, "取消成功");
            }
            mPutawayAdapter.update(list, filterProductType);
        } else {
            ToastUtil.showShort(this, "操作失败");
        }
    }

    @Override
    public void setOptimizationEorr(int position, String msg, String flag) {
        if ("1".equals(flag)) {
            ToastUtil.showShort(this, "设置失败");
        } else {
            ToastUtil.showShort(this, "取消失败");
        }
    }

    /**
     * Splits the buyers into two popup columns: exactly four gives two and two, while any other
     * count puts the first three in buyer_list1 and the rest in buyer_list2. Example: five buyers
     * give three and two; two buyers give two and none. When there are buyers, a floating button
     * opens the buyer switcher; when there are none, a supplier member instead gets a button that
     * toggles between supplier and buyer-shop products.
     */
    @Override
    public void getBuyerListSuccess(String data) {
        try {
            List<BuyerListForDistributionModel> buyer_list = JSON.parseArray(data, BuyerListForDistributionModel.class);
            if (buyer_list != null && buyer_list.size() > 0) {
                if (buyer_list.size() == 4) {
                    buyer_list1.add(buyer_list.get(0));
                    buyer_list1.add(buyer_list.get(1));
                    buyer_list2.add(buyer_list.get(2));
                    buyer_list2.add(buyer_list.get(3));
                } else {
                    for (int i = 0; i < buyer_list.size(); i++) {
                        if (i < 3) {
                            buyer_list1.add(buyer_list.get(i));
                        } else {
                            buyer_list2.add(buyer_list.get(i));
                        }
                    }
                }
                // The click passes a plain View, so the View overload of showPopupDialog, the
                // buyer switcher, runs.
                dragView = FloatDragView.addFloatDragView(this, bg_rl, "switchmall", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupDialog(view);
                    }
                });
            } else {
                if (StringUtils.equals("true", ifSpecialSupplyMember)) {
                    dragView = FloatDragView.addFloatDragView(this, bg_rl, "supplyMemberSwitchShop", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            supplyMemberSwitchShop();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Floating switch button added over the container; it stays null when neither branch of
     * getBuyerListSuccess creates one.
     */
    private ImageView dragView = null;

    /**
     * Toggles filterProductType between "1" and "0", swaps the button icon to match, and reloads
     * page 1 with the new product type.
     */
    private void supplyMemberSwitchShop() {
        if (StringUtils.equals("1", filterProductType)) {
            filterProductType = "0";
            //切换买手店
            dragView.setImageResource(R.mipmap.supplywitchshop_img);
        } else if (StringUtils.equals("0", filterProductType)) {
            filterProductType = "1";
            //切换供货商
            dragView.setImageResource(R.mipmap.switchshop_img);
        }
        String param = getCondition(1);
        recommendPresenter.GetRecommend(param, "1");
    }

    @Override
    public void setBuyerListEorr(String msg) {
    }

    /**
     * Only templateStyleID is kept from the theme response; a parse error leaves the earlier value
     * in place.
     */
    @Override
    public void selectThemeStyleSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            templateStyleID = jsonObject.getInt("templateStyleID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectThemeStyleEorr(String msg) {
    }

    /**
     * Touch handler for the no-data view: a drag that ends more than 25 px below the press point
     * reloads page 1 with the search words cleared. Returning true consumes the DOWN event, so the
     * MOVE and UP events keep arriving. Example: a press at y=100 released at y=140 moves 40,
     * which exceeds 25, so Refresh runs.
     */
    private void setGestureListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mPosX, mPosY, mCurPosX, mCurPosY;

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
                        // 下拉
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            Refresh();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 商品分享
     *
     * @param mItem
     */
    public void shareJump(ItemModel mItem, String paramDate) {
        // Shares the product through ShareDialogUtil with the detail address, title, picture,
        // content and the channel chosen in the grid, sending a null or blank price as "0". It
        // then dismisses mShareDialog, which onShare created.
        String url = "http://dx.shop.example/product/info/" + memberId + "/" + mItem.getProductID();
        String price = mItem.getProductPrice();
        if (price == null || StringUtils.isBlank(price)) {
            price = "0";
        }
        ShareDialogUtil.shareDialogDateCustomSlogan(this, "ProductShare", mItem.getProductID(), mItem.getShowTitle(), mItem.getPicture(),
                url, price, paramDate, mItem.getShowContent(), "");
        mShareDialog.dismiss();
    }

    @Override
    public void onRefresh() {
        // After 500 ms, requests page 1 and stops the header and footer spinners; the data arrives
        // later through onSuccess.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                // The page is bumped before the request and passed as the page tag, so onSuccess
                // and onError see a tag other than "1".
                ++loadmorePage;
                String param = getCondition(loadmorePage);
                recommendPresenter.GetRecommend(param, loadmorePage + "");
                onLoad();
            }
        }, 500);
    }

    /**
     * Stops both list spinners; the loading dialog is handled separately by getCondition and the
     * callbacks.
     */
    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    /**
     * Clears any search words, so a refresh shows the unfiltered first page.
     */
    private void Refresh() {
        searchWords = "";
        String param = getCondition(1);
        recommendPresenter.GetRecommend(param, "1");
    }

    /**
     * Builds the request JSON for page Page: 10 rows, the current search words, sort field,
     * direction and product type. memberID is buyerID when one is set, otherwise memberId. It also
     * shows the loading dialog, creating it on first use, so every request path puts the dialog up
     * for onSuccess or onError to take down.
     */
    private String getCondition(int Page) {
        JSONObject param = new JSONObject();
        try {
            if (dialog == null) {
                dialog = DailogUtil.showLoadingDialog(this);
            } else {
                dialog.show();
            }
            param.put("currentPage", Page);
            param.put("pageSize", 10);//每页数量
            param.put("searchWords", searchWords);//搜索词
            if (StringUtil.isEmpty(buyerID)) {
                param.put("memberID", memberId);
            } else {
                param.put("memberID", buyerID);
            }
            param.put("buyerID", "");
            param.put("filterType", 0);
            param.put("filterPeriodType", 0);
            param.put("orderByField", orderByField);
            param.put("orderByType", orderByType);//降序2,升序1
            param.put("filterProductType", filterProductType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_layout;
    }

    /**
     * Non-OK results are ignored; an OK result from the search screen (request 201) replaces
     * searchWords and reloads page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 201://搜索返回
                searchWords = data.getStringExtra("SearchWords");
                String param = getCondition(1);
                recommendPresenter.GetRecommend(param, "1");
                break;
        }
    }
}
