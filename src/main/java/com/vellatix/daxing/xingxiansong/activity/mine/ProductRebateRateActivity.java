/*
 * Shows a paged list of product rebate rates, fetched 10 rows at a time through the presenter and
 * filtered by optional search words. getCondition builds each request's JSON and opens a loading
 * dialog, which onSuccess or onError dismisses. onSuccess replaces the rows and rebuilds the
 * adapter when the current page is 1, and appends rows for later pages. loadmorePage is the shared
 * page counter. Load-more raises it, and an error or an empty page lowers it again. Search (via
 * SearchActivity, request code 201), "show all" and the refresh gestures all restart from page 1.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.adapter.mine.ProductRebateRateAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ItemModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.ProductRebateRatePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.ProductRebateRateView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ProductRebateRateActivity extends BaseActivity implements View.OnClickListener, ProductRebateRateView, XListView.IXListViewListener {
    private ImageView iv_price_order;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private TextView mTxtSearch;
    private TextView mTxtShowAll;
    private XListView mLV;

    //标题栏
    private LinearLayout menu_bar_back;

    private TextView title_name;
    private ImageView menu_bar_common_btn;

    /**
     * Created in initEventAndData; every later request goes through this instance, so it must
     * exist before any click or list callback fires.
     */
    private ProductRebateRatePresenterImp productRebateRatePresenterImp;
    private ProductRebateRateAdapter productRebateRateAdapter;
    /**
     * Loading dialog for the request in flight; getCondition replaces it on every call.
     */
    private Dialog dialog = null;
    /**
     * Sent unchanged in every request; set from the search result, and cleared by "show all" and
     * both refresh paths.
     */
    private String searchWords = "";//搜索内容
    private Handler mHandler = new Handler();
    /**
     * Page number of the most recent request; page 1 means replace the list, any higher page means
     * append to it.
     */
    private int loadmorePage = 1;
    /**
     * All rows loaded so far across pages; paint and the adapter's update are both handed this
     * same list.
     */
    private List<ItemModel> list = new ArrayList<ItemModel>();
    private List<ItemModel> listmore = new ArrayList<ItemModel>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_rebaterate_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLV = (XListView) findViewById(R.id.public_LV);
        // Turns on pull-up loading so the list calls onLoadMore.
        mLV.setPullLoadEnable(true);
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        mTxtShowAll = (TextView) findViewById(R.id.menu_bar_common1);
        mTxtSearch = (TextView) findViewById(R.id.menu_bar_common2);
    }

    @Override
    protected void initData() {
        title_name.setText("佣金比例");
        mTxtShowAll.setText("显示全部");
        mTxtSearch.setText("搜索");
        mTxtShowAll.setVisibility(View.VISIBLE);
        mTxtSearch.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListener() {
        mLV.setXListViewListener(this);
        menu_bar_back.setOnClickListener(this);
        mTxtShowAll.setOnClickListener(this);
        mTxtSearch.setOnClickListener(this);
        mLV.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initEventAndData() {
        // Starts with the first page and empty search words.
        productRebateRatePresenterImp = new ProductRebateRatePresenterImp(this);
        String condition = getCondition(loadmorePage);
        productRebateRatePresenterImp.getProductRebateRate(condition);
    }



    @Override
    public void loadDataSuccess(Object data) {

    }

    @Override
    public void loadDataError(Throwable e) {

    }

    /**
     * Besides building the JSON, this opens the loading dialog, so each call must be followed by a
     * request whose callback dismisses it. The previous dialog is dismissed first so only one
     * stays on screen. For page 2 the result looks like
     * {"currentPage":2,"pageSize":10,"searchWords":"...","memberID":...}. Exceptions are
     * swallowed, and whatever was already put is returned.
     */
    private String getCondition(int currentPage) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (dialog != null) dialog.dismiss();
            dialog = DailogUtil.showLoadingDialog(this);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", 10);
            jsonObject.put("searchWords", searchWords);
            jsonObject.put("memberID", memberId);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK ends the method before the request code is checked.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        // 201 is the request code used when SearchActivity is opened in onClick; the returned
        // words start a new search from page 1.
        if (requestCode == 201) {
            searchWords = data.getStringExtra("SearchWords");
            loadmorePage = 1;
            String condition = getCondition(1);
            productRebateRatePresenterImp.getProductRebateRate(condition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.menu_bar_back:
                finish();
                break;
            // "Show all" clears the search words and reloads page 1.
            case R.id.menu_bar_common1:
                loadmorePage = 1;
                searchWords = "";
                productRebateRatePresenterImp.getProductRebateRate(getCondition(loadmorePage));
                break;
            case R.id.menu_bar_common2:      // 搜索
                Intent intent = new Intent(ProductRebateRateActivity.this, SearchActivity.class);
                intent.putExtra("search_type", "pro");
                startActivityForResult(intent, 201);
                break;
            default:
                break;
        }
    }



    @Override
    public void onRefresh() {
        // After a 500 ms delay, reloads page 1 and stops the header and footer animations. onLoad
        // runs right after the request is sent, not after its response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();
                onLoad();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh and load-more runnables so none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 加载停止方法
     */
    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }




    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request so that onSuccess sees a page above 1 and appends
                // the rows.
                loadmorePage++;
                productRebateRatePresenterImp.getProductRebateRate(getCondition(loadmorePage));
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onError(String errorCode, String message) {
        dialog.dismiss();
        // Rolls the page back so the next load-more asks for the same page again.
        if (loadmorePage > 1) loadmorePage--;
    }

    @Override
    public void onSuccess(String result, String message) {
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int count = jsonObject.getInt("count");
            String list1 = jsonObject.getString("list");
            // A JSON null read as a string, or an empty value, is treated as an empty array so
            // parsing still succeeds.
            if ("null".equals(list1)||StringUtils.isEmpty(list1)) {
                list1 = "[]";
            }
            // A string of digits is contained in "1" only when it is "1", so this branch runs only
            // for page 1.
            if ("1".contains(loadmorePage + "")) {
                loadmorePage = 1;
                list.clear();
                if(!StringUtils.isEmpty(list1)){
                    List<ItemModel> list2 = JSON.parseArray(list1, ItemModel.class);
                    list.addAll(list2);
                }
                paint();
            } else {
                listmore = JSON.parseArray(list1, ItemModel.class);
                // An empty later page undoes the increment, scrolls to the end and shows a toast;
                // the existing rows stay unchanged.
                if (listmore.size() == 0) {
                    loadmorePage--;
                    mLV.setSelection(mLV.getCount());
                    ToastUtil.showShort(ProductRebateRateActivity.this, "没有新的数据啦");
                    return;
                }
                for (int i = 0; i < listmore.size(); i++) {
                    list.add(listmore.get(i));
                }
                productRebateRateAdapter.update(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断刷新手势
     */
    private void setGestureListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            float mPosX, mPosY, mCurPosX, mCurPosY;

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

                        // Only a downward move of more than 25 px counts. For example, down at
                        // y=100 and up at y=140 gives 40, which triggers Refresh. The listener
                        // returns true, so it consumes every touch on that view.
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
     * Unlike a search result, this clears the search words before reloading page 1.
     */
    private void Refresh() {
        searchWords = "";
        loadmorePage = 1;
        String condition = getCondition(1);
        productRebateRatePresenterImp.getProductRebateRate(condition);
    }

    /**
     * Called only for page 1. An empty list swaps in the no-data view; otherwise a new adapter is
     * built over the shared list.
     */
    private void paint() {
        if (list.size() == 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            mNodata_iv.setImageResource(R.drawable.norecommend);
            mNodata_tv.setText("没有佣金比例");
            setGestureListener(mLLnodata);
        } else {
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            productRebateRateAdapter = new ProductRebateRateAdapter(this, list);
            mLV.setAdapter(productRebateRateAdapter);
        }
    }
}
