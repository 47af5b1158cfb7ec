/*
 * Shows a paged list of brands for the buyer named in the launching intent. Requests go to a
 * presenter as JSON strings, and it answers through brandData (first page) or loadMorebrandData
 * (next page) with the raw response text. getCondition builds every request from the buyer, the
 * optional brandName filter, the special-supply flag and a page number, so a search, a refresh and
 * a next-page load differ only in brandName and page. A first page replaces list and rebuilds the
 * adapter; later pages are appended, with loadmorePage rolled back when a page is empty or fails.
 */
package com.vellatix.daxing.xingxiansong.activity.brand;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.ClassDistribution.ClassManageGoodsActivity;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.mall.BrandAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.BrandPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.BrandView;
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
 * Lists promoted brands for one buyer. The search button filters by brand name, and
 * pull-to-refresh drops the filter and reloads page 1; pulling up loads the next page.
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,BrandView {

    private LinearLayout menu_bar_back;
    private TextView title_name;
    private ImageView menu_bar_common_btn;
    /**
     * Last page requested. It starts at 1, goes up before each next-page request, is reset to 1
     * when a first page arrives and goes down when a next page is empty or fails, so it tracks the
     * highest page actually loaded.
     */
    private int loadmorePage = 1;
    private Dialog mDialog = null;
    private BrandAdapter brandAdapter;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private XListView brand_list;
    private BrandPresenterImp brandPresenterImp;
    /**
     * buyerID and ifSpecialSupplyActivity are read from the launching intent in initData;
     * ifSpecialSupplyActivity must hold an integer string because getCondition parses it.
     */
    private String buyerID;
    private String ifSpecialSupplyActivity;
    /**
     * Rows shown by the adapter; each first-page response replaces it and each next page extends
     * it in place.
     */
    private List<CommonInfoModel> list = new ArrayList<>();
    /**
     * Holds only the latest next-page response until its rows are copied into list.
     */
    private List<CommonInfoModel> listmore = new ArrayList<>();
    private Handler mHandler = new Handler();
    private Dialog mShareDialog;
    /**
     * Search filter, set from the search screen's result and cleared by pull-to-refresh;
     * getCondition sends it only when it is not blank.
     */
    private String brandName;
    private CommenShareAdapter commenShareAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_layout;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.menu_bar_back:
                finish();
                break;

            case R.id.menu_bar_common_btn:

                // Request code 201 links the search screen's result back to onActivityResult.
                Intent indent = new Intent(this, SearchActivity.class);
                indent.putExtra("search_type","class");
                startActivityForResult(indent,201);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        if (-1 != resultCode) return;
        switch (requestCode) {
            case 201:
                // The "SearchWords" extra becomes the filter, and page 1 is requested so that
                // brandData replaces the list and resets loadmorePage.
                brandName = data.getStringExtra("SearchWords");
                String json = getCondition(1);
                brandPresenterImp.getBrandData(json);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        brand_list = (XListView) findViewById(R.id.classify_list);
        // Enables the pull-up footer so that onLoadMore can fire.
        brand_list.setPullLoadEnable(true);
        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setVisibility(View.VISIBLE);
        menu_bar_common_btn.setImageResource(R.drawable.title_search_imgx);
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
    }

    @Override
    protected void initData() {

        buyerID = getIntent().getStringExtra("buyerID");
        ifSpecialSupplyActivity = getIntent().getStringExtra("ifSpecialSupplyActivity");
        title_name.setText("品牌推广");
    }

    @Override
    protected void initListener() {

        menu_bar_back.setOnClickListener(this);
        brand_list.setXListViewListener(this);
        menu_bar_common_btn.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {

        // getCondition reads buyerID and ifSpecialSupplyActivity, so both must already be set from
        // the intent when this first request is built.
        brandPresenterImp = new BrandPresenterImp(this);
        String jsonStr = getCondition(1);
        brandPresenterImp.getBrandData(jsonStr);
        // brandData and loadDataError dismiss this dialog when the first page answers.
        showLoadingDialog();
    }

    /**
     * Builds the request body. For example, page 3 with brandName "abc" gives memberID, brandName
     * "abc", ifSpecialSupplyMember as an int, currentPage 3 and pageSize 20; with a blank
     * brandName the key is left out.
     */
    private String getCondition(int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberID", buyerID);
            if(StringUtils.isNotBlank(brandName)) {
                json.put("brandName", brandName);
            }
            json.put("ifSpecialSupplyMember", Integer.parseInt(ifSpecialSupplyActivity));
            json.put("currentPage", page);
            json.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Once created, the same loading dialog is reused, so every callback's mDialog.dismiss()
     * closes this one instance.
     */
    private void showLoadingDialog() {
        if (mDialog != null) {
            mDialog.show();
        } else {
            mDialog = DailogUtil.showLoadingDialog(this);
        }
    }
    @Override
    public void onRefresh() {

        // The request is sent 500 ms after the pull so the refresh header stays visible for a
        // moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新数据
                Refresh();
                // onLoad runs as soon as the request is sent, not when the response arrives, so
                // the header closes before the list updates.
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request, and loadMorebrandData or loadDataError
                // rolls it back if nothing arrives. For example, if page 2 comes back empty it
                // returns to 1, so the next pull asks for page 2 again.
                loadmorePage++;
                showLoadingDialog();
                brandPresenterImp.getLoadMoreBrandData(getCondition(loadmorePage));
                onLoad();
            }
        }, 500);
    }

    private void onLoad() {
        brand_list.stopRefresh();
        brand_list.stopLoadMore();
    }

    private void Refresh() {

        //下拉刷新时清空搜索词，重新加载第一页
        brandName = "";
        String json = getCondition(1);
        brandPresenterImp.getBrandData(json);
    }

    @Override
    public void brandData(Object dataModel) {
        // Any first-page response, whether initial, searched or refreshed, restarts paging at page
        // 1.
        mDialog.dismiss();
        loadmorePage = 1;
        try {
            // The response must be a JSON object whose "list" field holds the brand array; a parse
            // failure is only logged and leaves the previous list on screen.
            list = JSON.parseArray(new JSONObject((String)dataModel).getString("list"), CommonInfoModel.class);
            showDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下拉刷新遍历数据
     */
    private void showDate() {

        // An empty result hides the list and shows the no-data panel instead.
        if (list.size() <= 0) {
            //没有找到数据
            brand_list.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.noorder);
            mNodata_tv.setText("暂无推广的品牌哟");

        } else {
            mLLnodata.setVisibility(View.GONE);
            brand_list.setVisibility(View.VISIBLE);
            // A new adapter is built for every first page, so the click listener below is
            // registered again each time.
            brandAdapter = new BrandAdapter(this, list, ifSpecialSupplyActivity);
            brand_list.setAdapter(brandAdapter);

            brandAdapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
                @Override
                public void onShareClick(final CommonInfoModel brandBean) {

                    // Each share tap creates a new dialog held in mShareDialog, which shareJump
                    // closes after handing off the share.
                    mShareDialog = DailogUtil.CommonShareDialog(BrandActivity.this, R.layout.commen_share_layout);
                    TextView share_cancel = (TextView) mShareDialog.findViewById(R.id.share_cancel);
                    GridView gridView = (GridView) mShareDialog.findViewById(R.id.gridview);

                    // The "comm" button set fills the grid; each item is a ShareTitleModel whose
                    // title type picks the share channel.
                    commenShareAdapter = new CommenShareAdapter(BrandActivity.this, ShareButtonUtil.getShareButton("comm"));
                    gridView.setAdapter(commenShareAdapter);
                    mShareDialog.show();
                    share_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mShareDialog.dismiss();
                        }
                    });
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShareTitleModel item = (ShareTitleModel) commenShareAdapter.getItem(position);//通过适配器获取bean
                            String titleType = item.getTitleType();//通过bean获得分享类型
                            shareJump(brandBean,titleType);
                        }
                    });
                }

                @Override
                public void onItemClick(CommonInfoModel brandBean) {
                    // Opens the goods screen filtered to this brand, passing the special-supply
                    // flag as filterProductType and type "1".
                    Intent intent = new Intent(BrandActivity.this, ClassManageGoodsActivity.class);
                    intent.putExtra("brandCode",brandBean.getBrandCode());
                    intent.putExtra("brandName",brandBean.getBrandName());
                    intent.putExtra("brandLogo",brandBean.getBrandLogo());
                    intent.putExtra("filterProductType",ifSpecialSupplyActivity);
                    intent.putExtra("type","1");
                    startActivity(intent);
                }
            });
        }
    }

    private void shareJump(CommonInfoModel brandBean, String type){
        // The shared link carries the current member and this brand's code.
        String brandUrl = "http://dx.shop.example/product/productBrand?memberID="+memberId+"&brandCode="+brandBean.getBrandCode();
        String shareUrl;
        String brandImg = brandBean.getBrandLogo();
        // When the brand has no logo, the member's stored image is used as the share picture, and
        // that can be null if none is stored.
        if (StringUtils.isBlank(brandImg)){
            shareUrl  = Pref.getString(BrandActivity.this, "MemberImgURL",null);
        }else{
            shareUrl = brandImg;
        }
        ShareDialogUtil.shareDialogDate(BrandActivity.this,"HotKeyShare",brandBean.getBrandCode(),
                brandBean.getBrandName(),shareUrl,brandUrl,"0",type);
        mShareDialog.dismiss();
    }
    @Override
    public void loadMorebrandData(Object dataModel) {
        mDialog.dismiss();
        try {
            // As in brandData, the brands sit under the response's "list" field.
            listmore = JSON.parseArray(new JSONObject((String) dataModel).getString("list"), CommonInfoModel.class);
            // An empty page undoes the page increment, scrolls to the bottom and shows a
            // no-more-data toast without touching the adapter.
            if (listmore.size() == 0) {
                loadmorePage--;
                brand_list.setSelection(brand_list.getCount());
                ToastUtil.showShort(this, "没有新的数据啦");
                return;
            }
            for (int i = 0; i < listmore.size(); i++) {
                list.add(listmore.get(i));
            }
            // New rows are appended to list and the existing adapter is updated in place;
            // brandAdapter exists only once showDate has shown a non-empty first page.
            brandAdapter.update(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataError(Throwable throwable) {
        mDialog.dismiss();
        // Only a failed next-page load rolls the page back; page 1 never drops below 1.
        if (loadmorePage > 1) {
            loadmorePage--;
        }
    }

    @Override
    public void loadDataSuccess(Object data) {

    }
}
