/*
 * Shows a paged product list that a user picks one product from, with a root-category drop-down
 * and a revenue-tier side panel as filters. Supplier members also get a floating button that
 * toggles between the normal and VIP product areas. processLogic creates the presenter and fires
 * the category request and the first search. The presenter answers through onSuccess or onError,
 * and the request URL tells which call it was. Every search is built from shared fields (page,
 * keywords, category, revenue, period, product type), so each filter change resets loadmorePage to
 * 1 and reloads. Choosing a product returns its detail URL to the host activity and finishes it.
 */
package com.vellatix.daxing.xingxiansong.fragment.selectproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.DropDownMenu;
import com.vellatix.daxing.xingxiansong.adapter.SearchAdapter;
import com.vellatix.daxing.xingxiansong.adapter.SelectProductAdapter;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.mall.Classify1Adapter;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;
import com.vellatix.daxing.xingxiansong.model.FavoriteProductModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.FavoriteProductPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.FavoriteProductView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ScreenUtils;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.FloatDragView;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品
 */
public class SelectProductFragment extends BaseFragment implements FavoriteProductView, XListView.IXListViewListener, View.OnClickListener {
    private ListView classify_list;

    /**
     * Set in loadViewLayout and read through get() for loading dialogs and preferences; get()
     * returns null once the activity has been collected.
     */
    private WeakReference<FragmentActivity> activity;
    Classify1Adapter classifyAdapter;
    private TextView tv_name;
    private TextView tv_one_hundred;
    private TextView tv_three_hundred;
    private TextView tv_five_hundred;
    private TextView tv_unlimited;
    private ImageView img_class;
    private LinearLayout lin_class;
    private LinearLayout lin_screen;
    private View viewLine;

    /**
     * 收藏商品Adapter
     */
    private SelectProductAdapter productAdapter;
    /**
     * Created in processLogic, so setSearchWords and the list listeners need processLogic to have
     * run first; its results come back through onSuccess and onError.
     */
    private FavoriteProductPresenterImp favoriteProductPresenterImp;

    /*下拉刷新*/
    private XListView mLV;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private Button nodata_submit;
    private RelativeLayout ll_customer_info;
    private Dialog loadingDialog;

    /**
     * 1-based page of the search results. Any new query resets it to 1, onLoadMore raises it
     * before sending, and an empty page or a failed load-more lowers it again.
     */
    private int loadmorePage = 1;
    private String memberID;
    // 搜索框内容
    private String SearchWords = "";
    /**
     * Posts the pull-to-refresh and load-more work 500 ms later.
     */
    private Handler mHandler = new Handler();

    private CommenShareAdapter commenShareAdapter;
    private Dialog mShareDialog;
    private DropDownMenu dropDownMenu;
    private SearchAdapter searchAdapter;
    private TextView tv_reset;
    private TextView tv_submit;

    private boolean ifShowClass = false;
    /**
     * Starts empty and is replaced when the category response arrives; each entry carries its own
     * selected flag, which the drop-down callback rewrites.
     */
    private List<CommonInfoModel> listClassify = new ArrayList<>();
    View mClasslistView;
    View mClassListItem;

    /**
     * 分红类型：0不限、1对应100、2对应300、3对应500
     */
    private String filterRevenueType = "0";
    /**
     * 时间类型：0全部、1近三天、2近一周、3近一月
     */
    private String filterPeriodType = "0";
    /**
     * 商品一级分类ID
     */
    private String activityID = "";
    /**
     * 是否供货商
     */
    private String ifSpecialSupplyMember = "";
    /**
     * 商品筛选类型(0：普通商品，1：VIP商品)
     */
    private String filterProductType = "";
    /**
     * 供货商切换商城
     */
    private ImageView dragView = null;
    /**
     * 收藏商品集合
     */
    private List<FavoriteProductModel> list = new ArrayList<>();
    /**
     * Holds only the latest load-more page, before its items are appended to list.
     */
    private List<FavoriteProductModel> listmore = new ArrayList<>();
    /**
     * 当前选中的分类位置
     */
    private int position = 0;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static SelectProductFragment newInstance() {
        Bundle bundle = new Bundle();
        SelectProductFragment fragment = new SelectProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup c) {
        View contentView = inflater.inflate(R.layout.region_fragment_layout, null);
        // Captures the host activity here so later calls through activity.get() have a reference.
        activity = new WeakReference<FragmentActivity>(getActivity());
        return contentView;
    }

    @Override
    protected void bindViews(View view) {
        classify_list = (ListView) view.findViewById(R.id.classify_list);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        img_class = (ImageView) view.findViewById(R.id.img_class);
        lin_class = (LinearLayout) view.findViewById(R.id.lin_class);
        lin_screen = (LinearLayout) view.findViewById(R.id.lin_screen);
        // Restores the keywords that were saved when a product was last picked, so the first
        // search in processLogic reuses them.
        SearchWords = Pref.getString(getActivity(), "selectProductSearchWords", "");
        mLV = (XListView) view.findViewById(R.id.public_LV);
        // Enables pull-up loading, which calls onLoadMore.
        mLV.setPullLoadEnable(true);
        mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
        nodata_submit = (Button) view.findViewById(R.id.nodata_submit);
        ll_customer_info = (RelativeLayout) view.findViewById(R.id.ll_customer_info);
        // 查询条件分类dialog
        mClasslistView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
        mClassListItem = LayoutInflater.from(getActivity()).inflate(R.layout.activity_item1, null);

        viewLine = view.findViewById(R.id.view_line);
        // Runs when a category in the drop-down is tapped; object is the tapped CommonInfoModel
        // and position is its index.
        dropDownMenu = DropDownMenu.getInstance(getActivity(), new DropDownMenu.OnListCkickListence() {

            @Override
            public void search(Object object, int position) {
                CommonInfoModel commonInfoModel = (CommonInfoModel) object;
                // Tapping the category that is already active does nothing, so no duplicate reload
                // is sent.
                if (commonInfoModel.getActivityID().equals(activityID)) {
                    return;
                }
                // Clears every flag, then marks the entries whose ID matches the tapped one, so
                // the adapter highlights the new choice.
                for (CommonInfoModel model : listClassify) {
                    model.setIfSelect(false);
                    if (commonInfoModel.getActivityID().equals(model.getActivityID())) {
                        model.setIfSelect(true);
                    }
                }
                // The qualified name is needed because the parameter hides the field.
                SelectProductFragment.this.position = position;
                tv_name.setText(commonInfoModel.getActivityName());
                tv_name.setTextColor(mContext.getResources().getColor(R.color.gray_66));
                img_class.setImageResource(R.drawable.select_class);
                // searchAdapter is created in showSelectClassify, which runs before the menu is
                // shown, so it exists by the time a row can be tapped.
                searchAdapter.update(listClassify);
                // Stores the new category filter and reloads from page 1, replacing the list
                // instead of appending to it.
                activityID = commonInfoModel.getActivityID();
                loadmorePage = 1;
                getMyFavoriteProductListByDistributor();
            }

        });
        dropDownMenu.setIndexColor(R.color.line);
        dropDownMenu.setShowShadow(true);

    }

    /**
     * Builds the category request body from memberID and a fixed userType of "1"; the page
     * argument is not put into the JSON.
     */
    private String getCondition1(int loadmorePage) {
        JSONObject object = new JSONObject();
        try {
            object.put("memberID", memberID);
            object.put("userType", "1");

        } catch (JSONException e) {
            // On a JSON error the partly filled object is still serialized and sent.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void processLogic() {
        // 判断是供应商 VIP切换
        ifSpecialSupplyMember = Pref.getString(getActivity(), "isIfSpecialSupplyMember", "");
        // Only the exact string "true" counts as a supplier; a missing or other value gives
        // product type "0".
        if (StringUtils.equals("true", ifSpecialSupplyMember)) {
            filterProductType = "1";
        } else {
            filterProductType = "0";
        }
        // If no member ID is stored, the literal "memberID" is used as the value.
        memberID = Pref.getString(activity.get(), "MEMBERID", "memberID");

        favoriteProductPresenterImp = new FavoriteProductPresenterImp(this);
        // 获取商品一级分类
        favoriteProductPresenterImp.getRootProductActivity(getCondition1(1));
        // 获取收藏商品列表数据
        getMyFavoriteProductListByDistributor();
        // VIP商品 切换商城
        if (StringUtils.equals("true", ifSpecialSupplyMember)) {
            // Only suppliers get the floating switch button; for other members dragView stays
            // null, and supplyMemberSwitchShop is reached only through that button's click.
            dragView = FloatDragView.addFloatDragView(
                    getActivity(), ll_customer_info, "supplyMemberSwitchShop", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            supplyMemberSwitchShop();
                        }
                    });
        }

    }

    /**
     * 父类获取子类搜索关键字
     */
    public void setSearchWords(String searchWords) {
        // Called by the parent with new keywords; it shows a loading dialog and starts again at
        // page 1 with all other filters kept.
        loadingDialog = DailogUtil.showLoadingDialog(activity.get());
        SearchWords = searchWords;
        loadmorePage = 1;
        String condition = getCondition(loadmorePage);
        favoriteProductPresenterImp.searchProducts(condition, "" + loadmorePage);

    }

    /**
     * 获取收藏商品列表数据
     */
    private void getMyFavoriteProductListByDistributor() {
        // Sends the page held in loadmorePage with the current filters; callers that want a fresh
        // list set loadmorePage to 1 first.
        loadingDialog = DailogUtil.showLoadingDialog(activity.get());
        String condition = getCondition(loadmorePage);
        favoriteProductPresenterImp.searchProducts(condition, "" + loadmorePage);
    }

    /**
     * 供货商切换商城
     */
    private void supplyMemberSwitchShop() {
        // Toggles "1" to "0" and "0" to "1", changing the button icon and showing a toast. Any
        // other value stays unchanged, but the list is still reloaded.
        if (StringUtils.equals("1", filterProductType)) {
            filterProductType = "0";
            dragView.setImageResource(R.mipmap.supplywitchshop_img);
            showToast("已切换至普通商品区");

        } else if (StringUtils.equals("0", filterProductType)) {
            filterProductType = "1";
            dragView.setImageResource(R.mipmap.switchshop_img);
            showToast("已切换至VIP商品区");
        }
        loadmorePage = 1;
        getMyFavoriteProductListByDistributor();
    }


    /**
     * Builds the search body from the shared filter fields. For example, page 2 with the defaults
     * and no supplier flag gives currentPage 2, pageSize 15, filterType 0, keyWords "",
     * filterPeriodType "0", filterProductType "0", activityID "" and filterRevenueType "0".
     */
    private String getCondition(int loadmorePage) {
        JSONObject object = new JSONObject();
        try {
            object.put("memberID", memberID);
            object.put("currentPage", loadmorePage);
            object.put("pageSize", 15);
            object.put("filterType", 0);
            object.put("keyWords", SearchWords);
            /**
             * 时间类型
             */
            object.put("filterPeriodType", filterPeriodType);
            /**
             *  商品筛选类型(0：普通商品，1：VIP商品)
             */
            object.put("filterProductType", filterProductType);

            /**
             * 商品一级分类ID
             */
            object.put("activityID", activityID);
            /**
             * 分红类型
             */
            object.put("filterRevenueType", filterRevenueType);

            Log.i("SelectProduct", "condition:*****" + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Stops both XListView indicators. Callers run it right after sending the request, not when
     * the response arrives.
     */
    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();

    }

    /**
     * 刷新
     */
    private void Refresh() {
        // Pull-to-refresh also clears the keywords, so an active search is dropped. No loading
        // dialog is shown on this path.
        loadmorePage = 1;
        SearchWords = "";
        String condition = getCondition(loadmorePage);
        favoriteProductPresenterImp.searchProducts(condition, "" + loadmorePage);
    }

    @Override
    protected void setListener() {
        mLV.setXListViewListener(this);
        lin_class.setOnClickListener(this);
        lin_screen.setOnClickListener(this);
    }


    @Override
    public void onSuccess(String result, String url, String params) {
        // Each response is routed by the URL it came from; the search, the two favorite toggles
        // and the category list are handled separately.
        loadingDialog.dismiss();
        Log.i("SelectProduct", "推荐商品result=" + result);
        if (url.equals("https://api.shop.example/ldzProduct/searchProducts")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int count = jsonObject.getInt("count");
                String string = jsonObject.getString("list");
                // A first-page response replaces the list, and paint decides between the list and
                // the empty placeholder.
                if (loadmorePage == 1) {
                    // When count is zero or less, the list is cleared instead of being parsed.
                    if (count <= 0) {
                        list.clear();
                    } else {
                        list = JSON.parseArray(string, FavoriteProductModel.class);
                    }
                    paint();
                } else {
                    // For later pages, an empty result rolls the counter back so the next pull
                    // asks for the same page again. For example, if page 3 comes back empty,
                    // loadmorePage returns to 2 and the next onLoadMore requests 3 again.
                    listmore = JSON.parseArray(string, FavoriteProductModel.class);
                    if (listmore.size() == 0) {
                        loadmorePage -= 1;
                        // Scrolls to the last row so the footer stays in view while the toast
                        // shows.
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(activity.get(), "没有新的数据啦");
                        return;
                    }
                    // New items are appended to list. productAdapter exists here because load-more
                    // is only reachable while the list view is visible, and paint makes it visible
                    // only after creating the adapter.
                    for (int i = 0; i < listmore.size(); i++) {
                        list.add(listmore.get(i));
                    }
                    productAdapter.update(list);
                }
            } catch (Exception e) {
                // A parse failure is logged and leaves the shown list unchanged.
                e.printStackTrace();
            }

        } else if (url.equals("https://api.store.example/product/deleteFavorite")) {
            // 删除我的收藏
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("resultCode");
                if ("0".equals(resultCode)) {
                    ToastUtil.show(getActivity(), "已取消收藏哟", 0);
                    // params is the JSON body of the request, so the product ID is read back from
                    // it to find the row. Only the first matching row is updated before returning.
                    String alteredProductID = new JSONObject(params).getString("productID");
                    for (FavoriteProductModel favoriteProductModel : list) {
                        if (favoriteProductModel.getProductID().equals(alteredProductID)) {
                            favoriteProductModel.setIfFavorite(false);
                            productAdapter.update(list);
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://api.store.example/product/addFavorite")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("resultCode");
                if ("0".equals(resultCode)) {
                    ToastUtil.show(getActivity(), "收藏成功哟", 0);
                    // The same lookup as the delete branch, but it marks the matching product as a
                    // favorite.
                    String alteredProductID = new JSONObject(params).getString("productID");
                    for (FavoriteProductModel favoriteProductModel : list) {
                        if (favoriteProductModel.getProductID().equals(alteredProductID)) {
                            favoriteProductModel.setIfFavorite(true);
                            productAdapter.update(list);
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://api.shop.example/productActivity/getRootProductActivity")) {
            try {
                // Adds a leading "全部分类" entry with an empty ID, marked selected. Its ID equals the
                // initial activityID "", so tapping it while no category is chosen returns early
                // in the drop-down callback.
                List<CommonInfoModel> parsed = JSON.parseArray(result, CommonInfoModel.class);
                CommonInfoModel commonInfoModel = new CommonInfoModel();
                commonInfoModel.setActivityName("全部分类");
                commonInfoModel.setIfSelect(true);
                commonInfoModel.setActivityID("");
                parsed.add(0, commonInfoModel);
                listClassify = parsed;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * An empty list shows the placeholder, whose button clears the keywords and reloads page 1. A
     * non-empty list shows the list view, creating the adapter and its listeners on the first call
     * and only updating them afterwards.
     */
    private void paint() {
        if (list.size() <= 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            nodata_submit.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.norecommend);
            mNodata_tv.setText("暂无相关商品，逛逛别的！");
            nodata_submit.setText("重新加载");
            nodata_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchWords = "";
                    loadmorePage = 1;
                    getMyFavoriteProductListByDistributor();
                }
            });

        } else {
            mLLnodata.setVisibility(View.GONE);
            nodata_submit.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);

            // The list view gets no adapter until the first non-empty paint, so this branch builds
            // the adapter and listeners exactly once.
            if (mLV.getAdapter() != null) {
                productAdapter.update(list);
            } else {
                productAdapter = new SelectProductAdapter(getActivity(), list);
                mLV.setAdapter(productAdapter);
                productAdapter.setOnItemClickListener(new SelectProductAdapter.OnItemClickListener() {
                    @Override
                    public void onSelectClick(FavoriteProductModel favoriteProductModel) {
                        // Both callbacks do the same thing. They build the detail URL from
                        // memberID and the product ID, return it as the "url" extra with
                        // RESULT_OK, save non-blank keywords for the next visit, and close the
                        // host activity.
                        String url = "http://m.store.example/product/info/" + memberID
                                + "/" + favoriteProductModel.getProductID();
                        Intent intent = new Intent();
                        intent.putExtra("url", url);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        if (StringUtils.isNotBlank(SearchWords)) {
                            Pref.putString(getActivity(), "selectProductSearchWords", SearchWords);
                        }
                        getActivity().finish();
                        // Writing after finish() still works, because finish() only asks for the
                        // activity to close and getActivity() stays non-null inside this callback.
                        Pref.putString(getActivity(), "selectProductOrNoteFlag", "0");

                    }

                    @Override
                    public void onItemClick(FavoriteProductModel favoriteProductModel) {
                        String url = "http://m.store.example/product/info/" + memberID
                                + "/" + favoriteProductModel.getProductID();
                        Intent intent = new Intent();
                        intent.putExtra("url", url);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        if (StringUtils.isNotBlank(SearchWords)) {
                            Pref.putString(getActivity(), "selectProductSearchWords", SearchWords);
                        }
                        getActivity().finish();
                        Pref.putString(getActivity(), "selectProductOrNoteFlag", "0");
                    }

                });
            }
        }
    }

    /**
     * 删除该收藏  谈出dialog
     */
    private void showDialog(String content, final String productID) {
        // Builds a system-message dialog with the title "提示" and the buttons "取消" and "确认". Only
        // the cancel button dismisses it; productID is not used in the shown body.
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(getActivity(), content);

        Button cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView unCancel = (TextView) dialog.findViewById(R.id.dialog_content);
        unCancel.setText("提示");
        cancel.setText("取消");
        Button mDelPerDiaSave = (Button) dialog.findViewById(R.id.del_per_dia_save);
        mDelPerDiaSave.setText("确认");
        dialog.setCanceledOnTouchOutside(true);
        // Avoids calling show() on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mDelPerDiaSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }



    /**
     * 分享跳转
     */
    public void shareJump(FavoriteProductModel mProduct, String type) {
        // Shares the same detail URL that a product pick returns. A blank price string is sent as
        // "0", and any open share dialog is closed afterwards.
        String sharUrl = "http://m.store.example/product/info/" + memberID
                + "/" + mProduct.getProductID();
        String price = mProduct.getProductPrice().toString();
        if (price == null || StringUtils.isBlank(price)) {
            price = "0";
        }
        ShareDialogUtil.shareDialogDate(getActivity(), "ProductShare",
                mProduct.getProductID(), mProduct.getProductTitle(), mProduct.getProductPicUrl(), sharUrl, price, type);
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }


    @Override
    public void onError(String result, String url, String params) {
        // The loading dialog is dismissed only if one was created, since some paths such as
        // Refresh never create one.
        Log.i("SelectProduct", "收藏商品error*******************result=" + result);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A failed load-more rolls the page back so the next pull retries that page. A failure on
        // page 1 keeps the current list and page.
        if (url.equals("https://api.shop.example/ldzProduct/searchProducts") && loadmorePage > 1) {
            loadmorePage -= 1;
        }

    }

    @Override
    public void onRefresh() {
        // Runs the refresh and stops the indicators 500 ms after the pull, on this handler's
        // thread.
        mHandler.postDelayed(new Runnable() {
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
                // Raises the page before building the body. For example, after the first page
                // loadmorePage goes from 1 to 2, and page 2 is requested.
                loadmorePage = loadmorePage + 1;
                String condition = getCondition(loadmorePage);
                try {
                    // Reuses the existing loading dialog if there is one; any exception from
                    // showing it is logged, and the request is still sent.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    } else {
                        loadingDialog = DailogUtil.showLoadingDialog(activity.get());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                favoriteProductPresenterImp.searchProducts(condition, "" + loadmorePage);
                onLoad();

            }
        }, 500);

    }


    private LinearLayout lin_commission;
    private TextView tv_three_day;
    private TextView mLastweek;
    private TextView mLastmonth;
    private LinearLayout lin_timelist;
    private Dialog mDialog = null;
    /**
     * Set once more than six categories are present, counting the "全部分类" entry; nothing here sets
     * it back to false.
     */
    boolean menuSize = false;
    /**
     * Choices staged in the filter panel. Submit copies tmpfilterRevenueType into
     * filterRevenueType, while the period choice stays in tmpfilterPeriodType.
     */
    private String tmpfilterRevenueType = "0";
    private String tmpfilterPeriodType = "1";

    private void showSelectClassify(View v) {
        // The adapter is created on first open with the listClassify object held at that moment.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(getActivity(), listClassify);
        }
        // For example, five server categories plus "全部分类" make six entries, which leaves menuSize
        // false; a seventh entry sets it to true.
        if (listClassify.size() > 6) {
            menuSize = true;
        }
        // Passes the screen size, the adapter, the reusable popup views, the anchor view and the
        // size flag to the drop-down.
        dropDownMenu.showSelectList(ScreenUtils.getScreenWidth(getActivity())
                , ScreenUtils.getScreenHeight(getActivity()), searchAdapter, mClasslistView, mClassListItem, v, menuSize);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_class:
                // The drop-down is anchored to the divider line below the filter bar.
                showSelectClassify(viewLine);
                break;
            case R.id.lin_screen:
                showDialogDate();
                break;
            // Reset highlights "不限" and stages "0"; the active filter does not change until
            // submit.
            case R.id.tv_reset:
                // 重置
                setTvBackgroundResource(tv_unlimited);
                tmpfilterRevenueType = "0";
                break;
            case R.id.tv_submit:
                // 确认
                filterRevenueType = tmpfilterRevenueType;
                mDialog.dismiss();
                loadmorePage = 1;
                getMyFavoriteProductListByDistributor();
                break;
            case R.id.tv_unlimited:
                selectScreen("不限");
                break;
            case R.id.tv_one_hundred:
                selectScreen("100");
                break;
            case R.id.tv_three_hundred:
                selectScreen("300");
                break;
            case R.id.tv_five_hundred:
                selectScreen("500");
                break;
        }
    }

    /**
     * 切换背景颜色
     */
    private void setTvBackgroundResource(TextView textview1) {

        // Every tier view gets the normal background, then the chosen one is highlighted, so
        // exactly one looks selected. These views are bound in showDialogDate, which has always
        // run before any of their clicks.
        tv_unlimited.setBackgroundResource(R.drawable.screning_bg);
        tv_one_hundred.setBackgroundResource(R.drawable.screning_bg);
        tv_three_hundred.setBackgroundResource(R.drawable.screning_bg);
        tv_five_hundred.setBackgroundResource(R.drawable.screning_bg);
        textview1.setBackgroundResource(R.drawable.lin_screen);
    }
    /**
     * 切换背景颜色
     */
    private void setTvBackgroundResource1(TextView textview1) {

        // Does the same for the three period views.
        tv_three_day.setBackgroundResource(R.drawable.screning_bg);
        mLastweek.setBackgroundResource(R.drawable.screning_bg);
        mLastmonth.setBackgroundResource(R.drawable.screning_bg);
        textview1.setBackgroundResource(R.drawable.lin_screen);
    }


    /**
     * Maps a button label to a staged code. "不限", "100", "300" and "500" give revenue codes "0" to
     * "3", the three period labels give period codes "1" to "3", and any other string changes
     * nothing.
     */
    private void selectScreen(String str) {
        switch (str) {
            case "不限":
                tmpfilterRevenueType = "0";
                setTvBackgroundResource(tv_unlimited);
                break;
            case "100":
                tmpfilterRevenueType = "1";
                setTvBackgroundResource(tv_one_hundred);
                break;
            case "300":
                tmpfilterRevenueType = "2";
                setTvBackgroundResource(tv_three_hundred);
                break;
            case "500":
                tmpfilterRevenueType = "3";
                setTvBackgroundResource(tv_five_hundred);
                break;
            case "最近三天":
                tmpfilterPeriodType = "1";
                setTvBackgroundResource1(tv_three_day);
                break;
            case "最近一周":
                tmpfilterPeriodType = "2";
                setTvBackgroundResource1(mLastweek);
                break;
            case "最近一月":
                tmpfilterPeriodType = "3";
                setTvBackgroundResource1(mLastmonth);
                break;

        }
    }


    /**
     * 佣金筛选
     */
    private void showDialogDate() {
        // The dialog is created once, but the window settings, view lookups and listeners are
        // reapplied each time it opens.
        if (null == mDialog) {
            mDialog = new Dialog(getActivity(), R.style.DialogRight);
            mDialog.setContentView(R.layout.screening_note);
            mDialog.setCanceledOnTouchOutside(true);
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        // Wrap-content width, full height and right gravity make the panel sit at the right edge
        // of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.mystylein);

        lin_commission = (LinearLayout) mDialog.findViewById(R.id.lin_commission);
        lin_timelist = (LinearLayout) mDialog.findViewById(R.id.lin_timelist);
        // The period section is hidden, so only the revenue-tier choices are visible.
        lin_timelist.setVisibility(View.GONE);
        tv_unlimited = (TextView) mDialog.findViewById(R.id.tv_unlimited);
        tv_one_hundred = (TextView) mDialog.findViewById(R.id.tv_one_hundred);
        tv_three_hundred = (TextView) mDialog.findViewById(R.id.tv_three_hundred);
        tv_five_hundred = (TextView) mDialog.findViewById(R.id.tv_five_hundred);
        tv_three_day = (TextView) mDialog.findViewById(R.id.tv_three_day);
        mLastweek = (TextView) mDialog.findViewById(R.id.tv_lastweek);
        mLastmonth = (TextView) mDialog.findViewById(R.id.tv_lastmonth);
        tv_reset = (TextView) mDialog.findViewById(R.id.tv_reset);
        tv_submit = (TextView) mDialog.findViewById(R.id.tv_submit);
        tv_unlimited.setOnClickListener(this);
        tv_one_hundred.setOnClickListener(this);
        tv_three_hundred.setOnClickListener(this);
        tv_five_hundred.setOnClickListener(this);
        tv_three_day.setOnClickListener(this);
        mLastweek.setOnClickListener(this);
        mLastmonth.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

}
