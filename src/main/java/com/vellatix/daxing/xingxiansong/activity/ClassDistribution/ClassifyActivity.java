/*
 * Shows a paged list of promotion categories for one buyer, loaded through ClassifyPresenterImp
 * and shown by ClassifyAdapter in an XListView. initEventAndData requests page 1. The presenter
 * answers through ClassfiyData, which replaces the list and rebuilds the adapter, or through
 * loadMoreClassfiyData, which appends a page. Every request is built by getCondition from the
 * shared buyerID, searchWords and ifSpecialSupplyActivity fields, so a search, a pull-to-refresh
 * and a load-more differ only in the page and search words they send. Tapping a row opens
 * ClassManageGoodsActivity, and the share button opens a dialog whose grid choice builds a share
 * link.
 */
package com.vellatix.daxing.xingxiansong.activity.ClassDistribution;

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
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.mall.ClassifyAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.ClassifyPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.ClassifyView;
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
 * @ClassName: ClassifyActivity
 * @Description: 分类推广
 */
public class ClassifyActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, ClassifyView {
    private LinearLayout menu_bar_back;
    private TextView title_name;
    private ImageView menu_bar_common_btn;
    private XListView classify_list;
    private ClassifyAdapter classifyAdapter;
    private ClassifyPresenterImp presenterImp;
    private String buyerID;
    private String ifSpecialSupplyActivity;
    /**
     * Last page requested. onLoadMore raises it before sending, and an empty or failed load-more
     * lowers it again, so with page 1 shown a failed page-2 request leaves it at 1 and the next
     * scroll asks for page 2 again.
     */
    private int loadmorePage = 1;  //每个页面的加载分页码
    private Dialog mDialog = null;
    /**
     * Rows currently shown. ClassfiyData replaces the whole list and loadMoreClassfiyData extends
     * it in place, so the adapter built in showDate keeps the same list object until the next
     * first-page load.
     */
    private List<CommonInfoModel> list = new ArrayList<>();
    private List<CommonInfoModel> listmore = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Filter text from the search screen. When it is blank no searchWords key is sent, and Refresh
     * clears it.
     */
    private String searchWords = "";
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;

    private Dialog mShareDialog;
    private CommenShareAdapter commenShareAdapter;

    //是否有鲸品卡权益包
    private boolean isIfWhaleBlackCardFlag = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        classify_list = (XListView) findViewById(R.id.classify_list);
        // Enables the footer pull that triggers onLoadMore.
        classify_list.setPullLoadEnable(true);

        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setVisibility(View.VISIBLE);
        menu_bar_common_btn.setImageResource(R.drawable.title_search_imgx);

        //无数据提示
        mLLnodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) findViewById(R.id.nodata_tv);
    }

    @Override
    protected void initData() {
        buyerID = getIntent().getStringExtra("buyerID");
        ifSpecialSupplyActivity = getIntent().getStringExtra("ifSpecialSupplyActivity");

        title_name.setText("分类推广");

        // Defaults to true when the launching Intent carries no such extra. It is only passed on
        // to ClassManageGoodsActivity.
        isIfWhaleBlackCardFlag = getIntent().getBooleanExtra("isIfWhaleBlackCardFlag", true);
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        classify_list.setXListViewListener(this);
        menu_bar_common_btn.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new ClassifyPresenterImp(this);

        // The first page is requested here, and the dialog created by showLoadingDialog becomes
        // the mDialog that the presenter callbacks later dismiss.
        presenterImp.getClassfiyData(getCondition(1));
        showLoadingDialog();
    }

    /**
     * Builds the JSON request body, and the parameter shadows the field so callers choose the
     * page. For page 2 with search words set, the body holds isActive 2, memberID, searchWords,
     * ifSpecialSupplyActivity parsed to an int, page 2 and pageSize 20.
     */
    private String getCondition(int loadmorePage) {
        JSONObject object = new JSONObject();
        try {
            object.put("isActive", 2);
            object.put("memberID", buyerID);
            if (StringUtils.isNotBlank(searchWords)) {
                object.put("searchWords", searchWords);
            }
            object.put("ifSpecialSupplyActivity", Integer.parseInt(ifSpecialSupplyActivity));
            object.put("page", loadmorePage);
            object.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private void showLoadingDialog() {
        // Reuses the dialog after the first call instead of creating another one.
        if (mDialog != null) {
            mDialog.show();
        } else {
            mDialog = DailogUtil.showLoadingDialog(this);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.menu_bar_common_btn:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("search_type", "class");
                // Request code 201 is matched in onActivityResult to read the search words back.
                startActivityForResult(intent, 201);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues. Cancelled or other results return without touching the search
        // or the list.
        switch (resultCode) {
            case RESULT_OK:
                break;

            default:
                return;
        }
        switch (requestCode) {
            case 201:   //来自搜索界面的值改变反馈
                // A new search always restarts at page 1, and ClassfiyData resets loadmorePage to
                // match.
                searchWords = data.getStringExtra("SearchWords");
                String replace = getCondition(1);
                presenterImp.getClassfiyData(replace);
                break;
        }
    }


    /**
     * 获取分类数据
     **/
    @Override
    public void ClassfiyData(Object data) {
        mDialog.dismiss();
        // A first-page result restarts paging, so the next load-more asks for page 2.
        loadmorePage = 1;
        try {
            list = JSON.parseArray((String) data, CommonInfoModel.class);
            showDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分类更多数据
     **/
    @Override
    public void loadMoreClassfiyData(Object data) {
        mDialog.dismiss();
        try {
            listmore = JSON.parseArray((String) data, CommonInfoModel.class);
            // An empty page means the end was reached. The page counter is rolled back so a later
            // scroll asks for the same page again, and the list scrolls to its last row.
            if (listmore.size() == 0) {
                loadmorePage--;
                classify_list.setSelection(classify_list.getCount());
                ToastUtil.showShort(this, "没有新的数据啦");
            } else {
                // Appends into the shared list and lets the existing adapter refresh, instead of
                // rebuilding the adapter as showDate does.
                for (int i = 0; i < listmore.size(); i++) {
                    list.add(listmore.get(i));
                }
                classifyAdapter.update(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadDataSuccess(Object data) {

    }


    /**
     * 请求数据错误时得实现方法
     **/
    @Override
    public void loadDataError(Throwable e) {
        mDialog.dismiss();
        // Rolls back the counter raised by onLoadMore. The counter never drops below 1, so a
        // failed first load or refresh leaves it at 1.
        if (loadmorePage > 1) {
            loadmorePage--;
        }
    }


    /**
     * 显示分类首次加载数据
     **/
    private void showDate() {
        // An empty first page swaps the list for the no-data layout with its own image and
        // message.
        if (list.size() <= 0) {
            classify_list.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.noorder);
            mNodata_tv.setText("暂无推广的分类哟");

        } else {
            mLLnodata.setVisibility(View.GONE);
            classify_list.setVisibility(View.VISIBLE);

            // A new adapter is built on every non-empty first-page load, and the listener below is
            // registered again on it.
            classifyAdapter = new ClassifyAdapter(this, list, ifSpecialSupplyActivity);
            classify_list.setAdapter(classifyAdapter);

            classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                @Override
                public void onShareClick(CommonInfoModel bean) {
                    // Each share tap builds a fresh dialog and stores it in mShareDialog, which
                    // shareJump dismisses once a target is chosen.
                    mShareDialog = DailogUtil.CommonShareDialog(ClassifyActivity.this, R.layout.commen_share_layout);

                    TextView share_cancel = (TextView) mShareDialog.findViewById(R.id.share_cancel);
                    GridView gridView = (GridView) mShareDialog.findViewById(R.id.gridview);
                    commenShareAdapter = new CommenShareAdapter(ClassifyActivity.this, ShareButtonUtil.getShareButton("comm"));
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
                            ShareTitleModel model = (ShareTitleModel) commenShareAdapter.getItem(position);
                            // Passes the chosen grid entry's title type on to shareJump, together
                            // with the row that was tapped.
                            shareJump(bean, model.getTitleType());
                        }
                    });
                }


                @Override
                public void onItemClick(CommonInfoModel bean) {
                    // Opens the goods screen for this category. It forwards the row's activity ID,
                    // name and picture, the special-supply value as filterProductType, and the
                    // card flag.
                    Intent intent = new Intent(ClassifyActivity.this, ClassManageGoodsActivity.class);
                    intent.putExtra("activityID", bean.getActivityID());
                    intent.putExtra("activityName", bean.getActivityName());
                    intent.putExtra("picUrl", bean.getPicUrl());
                    intent.putExtra("filterProductType", ifSpecialSupplyActivity);
                    intent.putExtra("type", "0");

                    intent.putExtra("isIfWhaleBlackCardFlag", isIfWhaleBlackCardFlag);
                    startActivity(intent);
                }
            });

        }
    }

    private void shareJump(CommonInfoModel bean, String titleType) {
        String jumpUrl = "";
        // A live link is used only when the row is flagged live and has a non-blank live URL, and
        // otherwise the activity info page is shared. Both links embed memberId and the row's
        // activity ID.
        if (bean.ifLive && StringUtils.isNotBlank(bean.getLiveUrl())) {
            //直播地址
            jumpUrl = "http://mall.example/mall/mallLiveBroadcast?memberID=" + memberId + "&activityID=" + bean.getActivityID();
        } else {
            //活动分享地址
            jumpUrl = "http://mall.example/mall/info/" + memberId + "/" + bean.getActivityID();
        }
        // The member image stored in preferences becomes the share image, or null if none was
        // saved.
        String url = Pref.getString(this, "MemberImgURL", null);
        ShareDialogUtil.shareDialogDate(this, "HotKeyShare",
                bean.getActivityID(), bean.getActivityName(), url, jumpUrl, "0", titleType);

        mShareDialog.dismiss();
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay this clears the search and reloads page 1. onLoad stops the pull
        // indicators right after the request is sent, not when the reply arrives.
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
                // The counter is raised before the request so that getCondition sends the next
                // page. loadMoreClassfiyData and loadDataError lower it again when nothing comes
                // back.
                loadmorePage++;
                String replace = getCondition(loadmorePage);
                presenterImp.getLoadMoreClassfiyData(replace);
                onLoad();
            }
        }, 500);

    }


    private void onLoad() {
        // Both indicators are stopped because the same helper serves refresh and load-more.
        classify_list.stopRefresh();
        classify_list.stopLoadMore();
    }

    /**
     * 刷新数据
     **/
    private void Refresh() {
        // A pull-to-refresh drops any active search filter before reloading.
        searchWords = "";

        String replace = getCondition(1);
        presenterImp.getClassfiyData(replace);
    }

}
