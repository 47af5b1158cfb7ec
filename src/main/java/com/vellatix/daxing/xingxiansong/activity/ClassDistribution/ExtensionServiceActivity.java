/*
 * Shows a paged, pull-to-refresh list of service posts for one member, lets the user share any
 * post, and lets them switch to another buyer's posts. initEventAndData creates the presenter,
 * asks it for the buyer list and requests page 1; results come back through the RecommendView
 * callbacks. getPostSuccess either replaces or extends the shared list and keeps loadmorePage in
 * step, while getBuyerListSuccess fills two buyer columns and adds a floating button that opens
 * the buyer popup. Picking a buyer in that popup changes supplierID, which every later page
 * request carries.
 */
package com.vellatix.daxing.xingxiansong.activity.ClassDistribution;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.vellatix.daxing.xingxiansong.adapter.common.ClassAdapter;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.service.ExtensionServiceAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.BuyerListForDistributionModel;
import com.vellatix.daxing.xingxiansong.model.ServiceModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.RecommendPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.RecommendView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.PopupWindowUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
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
 * Serves as the presenter's view, the back button's click handler and the list's refresh and
 * load-more listener; of the presenter callbacks, only getPostSuccess and getBuyerListSuccess act
 * on their data.
 */
public class ExtensionServiceActivity extends BaseActivity implements RecommendView, View.OnClickListener, XListView.IXListViewListener {

    private ImageView mNodata_iv;
    private LinearLayout mLLnodata;
    private TextView mNodata_tv;
    private LinearLayout menu_bar_back;
    private TextView title_name;
    private XListView classify_list;
    private ClassAdapter class_adapter1;
    private ClassAdapter class_adapter2;
    private RecommendPresenterImp recommendPresenter;
    /**
     * Number of the last page requested. onLoadMore increments it before each request, and
     * getPostSuccess rolls it back when that page is empty or fails, or resets it to 1 after a
     * first-page load.
     */
    private int loadmorePage = 1;
    private Handler mHandler = new Handler();
    /**
     * All posts currently shown. A first-page result replaces it; a later page is appended to it.
     */
    private List<ServiceModel> list = new ArrayList<ServiceModel>();
    /**
     * Holds only the most recent non-first page, before its items are appended to list.
     */
    private List<ServiceModel> listmore = new ArrayList<ServiceModel>();
    /**
     * buyer_list1 and buyer_list2 feed the two columns of the buyer popup. getBuyerListSuccess
     * appends to them, and showPopupDialog reads them.
     */
    private List<BuyerListForDistributionModel> buyer_list1 = new ArrayList<BuyerListForDistributionModel>();
    private List<BuyerListForDistributionModel> buyer_list2 = new ArrayList<BuyerListForDistributionModel>();
    private PopupWindow showPopupw;
    private ExtensionServiceAdapter adapter;
    /**
     * Member whose posts are requested. It starts as the signed-in memberId and is replaced when a
     * buyer is picked in the popup.
     */
    private String supplierID;
    private RelativeLayout bg_rl;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        classify_list = (XListView) findViewById(R.id.classify_list);
        classify_list.setPullLoadEnable(true);
        bg_rl = (RelativeLayout) findViewById(R.id.container);
        mLLnodata=(LinearLayout)findViewById(R.id.layout_nodata);
        mNodata_iv=(ImageView)findViewById(R.id.nodata_img);
        mNodata_tv=(TextView)findViewById(R.id.nodata_tv);
    }

    @Override
    protected void initData() {
        title_name.setText("推广服务");
        // supplierID must hold a value before getCondition builds a request, because that request
        // is filtered by it.
        supplierID=memberId;
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        classify_list.setXListViewListener(this);
        classify_list.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View arg0) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // dragView stays null until a non-empty buyer list has arrived, so scrolling
                // before then does nothing. While the list moves, the button fades to 0.4 alpha,
                // and it returns to full opacity when scrolling stops.
                if (dragView != null) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        dragView.setAlpha(1f);
                    } else {
                        dragView.setAlpha(0.4f);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });

    }
    @Override
    protected void initEventAndData() {
        // The presenter has to exist before loadDate runs, because loadDate calls selectPost on
        // it.
        recommendPresenter = new RecommendPresenterImp(this);
        recommendPresenter.getBuyerListForDistribution(memberId);

        // Passing what = 1 makes getPostSuccess treat this response as a fresh first page.
        loadDate(getCondition(1), 1);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_layout;
    }

    @Override
    public void onError(String tag, String message) {

    }

    @Override
    public void loadDataSuccess(Object data) {

    }

    @Override
    public void loadDataError(Throwable t) {

    }


    @Override
    public void onSuccess(String tag, String data) {

    }

    @Override
    public void getEorr(String message, int what) {

    }

    @Override
    public void selectThemeStyleSuccess(String result) {

    }

    @Override
    public void selectThemeStyleEorr(String message) {

    }

    @Override
    public void getTopSuccess(int what, String result, boolean isRefresh) {

    }

    @Override
    public void getTopEorr(int what, String message, boolean isRefresh) {

    }

    @Override
    public void getSuccess(String result, int what) {

    }

    @Override
    public void setBuyerListEorr(String message) {

    }


    @Override
    public void setPostEorr(String message, int what) {

    }

    @Override
    public void setOptimizationSuccess(int what, String result, String postID) {

    }

    @Override
    public void setOptimizationEorr(int what, String message, String postID) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;

        }
    }


    public void loadDate(String mCondition,int what) {
        // what is handed back unchanged in getPostSuccess: 1 means replace the list, and any other
        // value means append a further page.
        recommendPresenter.selectPost(mCondition, what);
    }


    /**
     * Toggles the empty view first. It then builds the adapter and its share callback only on the
     * first call, and later calls just push the new list into the existing adapter.
     */
    private void paint(List<ServiceModel> list) {
        setDate(list);
        if (classify_list.getAdapter() != null) {
            adapter.update(list);
        } else {
            adapter = new ExtensionServiceAdapter(this, list);
            classify_list.setAdapter(adapter);
            adapter.setOnItemClickListener(new ExtensionServiceAdapter.OnItemClickListener() {
                @Override
                public void shareClick(ServiceModel serviceModel) {
                    shareOrderDialog(serviceModel);
                }

            });
        }
    }
    private Dialog mShare_Dialog;
    private CommenShareAdapter titleadapter;

    /**
     * Each call inflates a new dialog and stores it in mShare_Dialog, so isShowDialog can dismiss
     * whichever dialog is open once a share target is tapped.
     */
    private void shareOrderDialog(final ServiceModel serviceModel) {
        mShare_Dialog = DailogUtil.CommonShareDialog(this, R.layout.commen_share_layout);
        GridView gridview = (GridView) mShare_Dialog.findViewById(R.id.gridview);
        titleadapter = new CommenShareAdapter(this, ShareButtonUtil.getShareButton("comm"));
        gridview.setAdapter(titleadapter);
        mShare_Dialog.show();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareTitleModel shareTitleModel = (ShareTitleModel) titleadapter.getItem(position);
                isShowDialog(shareTitleModel.getTitleType(), serviceModel);
            }
        });

    }
    /**
     * 分享对话框弹出参数设置
     *
     * @param type
     */
    public void isShowDialog(String type, ServiceModel serviceModel) {
        // The link is built from the post ID and the signed-in memberId, not from the selected
        // supplierID.
        String shareUrl = "http://dx.shop.example/post/showPost?postID=" + serviceModel.getPostID() + "&memberID=" + memberId;
        // Keeps the first entry of the first "|||"-separated group, split on "|". For example,
        // "a.jpg|b.jpg|||c.jpg" gives "a.jpg|b.jpg", then ["a.jpg","b.jpg"], and picUrl[0] is
        // "a.jpg".
        String [] picUrl=serviceModel.getPicUrls().split("\\|\\|\\|")[0].split("\\|");

        ShareDialogUtil.shareDialogDate(this, // 当前上下文对象
                "ServiceShare", // 分享页面的标识
                serviceModel.getPostID(),   // 帖子id
                serviceModel.getTitle(),    // 分享标题
                picUrl[0],    // 分享图片url
                shareUrl,    // 分享url
                "",                    // 分享内容
                type                    // 分享类型
        );
        // The dialog is closed only after the share parameters have been handed off.
        if (mShare_Dialog != null) {
            mShare_Dialog.dismiss();
        }

    }




    private void setDate(List<ServiceModel> list) {
        // An empty page 1 hides the list and shows the no-data layout with an empty text and the
        // noservice image. Any non-empty list reverses this.
        if (list.size() == 0) {
            classify_list.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_tv.setText("");
            mNodata_iv.setImageResource(R.drawable.noservice);
        }else{
            classify_list.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request body with a fixed page size of 10. For example, getCondition(3) gives
     * currentPage 3, pageSize 10, the fixed postType, statusCode and appType values, and memberID
     * set to the current supplierID.
     */
    private String getCondition(int currentPage) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", 10);
            jsonObject.put("postType", "5,6,7");
            jsonObject.put("statusCode", 1);
            jsonObject.put("memberID",supplierID);
            jsonObject.put("appType", 1001);
        } catch (JSONException e) {
            // The object is created before any put, so toString below still has an object to work
            // on even if a put fails.
            e.printStackTrace();
        }

        return jsonObject.toString();


    }

    @Override
    public void onRefresh() {
        // Both handlers post to mHandler, so the request is issued on the main thread 500 ms after
        // the gesture.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();
                // The refresh and load-more indicators stop as soon as the request is issued,
                // without waiting for the response.
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number goes up before the request is sent. getPostSuccess undoes this
                // if the page turns out to be empty or the call fails, so the same page is tried
                // again next time.
                loadmorePage++;
                String mCondition = getCondition(loadmorePage);
                loadDate(mCondition, loadmorePage);
                onLoad();
            }

        }, 500);
    }

    private void onLoad() {
        classify_list.stopRefresh();
        classify_list.stopLoadMore();
    }

    private void Refresh() {

        String mCondition = getCondition(1);
        loadDate(mCondition, 1);
    }


    @Override
    public void getBuyerListSuccess(String model) {
        try {

            // Splits the buyers into the two popup columns. Exactly 4 buyers give 2 and 2; any
            // other count puts the first 3 in buyer_list1 and the rest in buyer_list2. For
            // example, 5 buyers give 3 and 2, and 2 buyers give 2 and 0.
            List list1 = JSON.parseArray(model, BuyerListForDistributionModel.class);
            if ((list1 != null) && (list1.size()>0)) {
                if(list1.size()==4){
                    buyer_list1.add((BuyerListForDistributionModel) list1.get(0));
                    buyer_list1.add((BuyerListForDistributionModel)list1.get(1));
                    buyer_list2.add((BuyerListForDistributionModel) list1.get(2));
                    buyer_list2.add((BuyerListForDistributionModel)list1.get(3));
                }else{
                    for (int i = 0; i < list1.size(); i++) {
                        if(i<3){
                            buyer_list1.add((BuyerListForDistributionModel) list1.get(i));
                        }else{
                            buyer_list2.add((BuyerListForDistributionModel) list1.get(i));
                        }
                    }
                }
                // The floating switch button is added only when at least one buyer came back.
                // Tapping it opens the buyer popup anchored to the button.
                dragView =
                        FloatDragView.addFloatDragView(this, bg_rl, "switchmall", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPopupDialog(v);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private ImageView dragView = null;
    @Override
    public void getPostSuccess(String json, int what) {
        try {
            JSONObject obj = new JSONObject(json);
            String property1 = obj.getString("list");
            // A missing or "null" list is turned into "[]", so parseArray returns an empty list
            // instead of leaving the branches below without data.
            if("null".equals(property1) || StringUtils.isEmpty(property1)){
                property1="[]";
            }
            // A first-page result, including one that follows a buyer switch, replaces the whole
            // list and resets paging to page 1.
            if (1==what) {
                loadmorePage = 1;
                list = JSON.parseArray(property1, ServiceModel.class);
                paint(list);
            } else {
                listmore = JSON.parseArray(property1, ServiceModel.class);
                // An empty further page gives back the page number, scrolls to the last row and
                // shows a short toast. The list is left unchanged.
                if (listmore.size() == 0) {
                    loadmorePage--;
                    classify_list.setSelection(classify_list.getCount());
                    ToastUtil.showShort(ExtensionServiceActivity.this, "没有新的数据啦");
                    return;
                }
                for (int i = 0; i < listmore.size(); i++) {
                    list.add(listmore.get(i));
                }
                adapter.update(list);
            }

        } catch (Exception e) {
            // If parsing fails, a first-page request repaints whatever list already holds, while a
            // later page just gives back its page number.
            if(1==what){
                loadmorePage =1;
                paint(list);
            }else {
                loadmorePage--;
            }
            e.printStackTrace();
        }
    }

    /**
     * 显示listview
     *
     */
    private void showPopupDialog(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.switch_suppliers_popwind_layout, null);
        mListView list1 = (mListView) view.findViewById(R.id.list1);
        mListView list2 = (mListView) view.findViewById(R.id.list2);
        // The second column is made visible and wired up only when buyer_list2 has entries.
        if (buyer_list2.size()>0) {
            list2.setVisibility(View.VISIBLE);
            if (list2.getAdapter() != null) {
                class_adapter2.notifyDataSetChanged();
            } else {
                class_adapter2 = new ClassAdapter(this, buyer_list2);
                list2.setAdapter(class_adapter2);

            }
            class_adapter2.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
                @Override
                public void itemClick(BuyerListForDistributionModel model) {
                    // Picking a buyer switches supplierID and re-requests page 1 with what = 1.
                    // getPostSuccess then replaces the list and resets loadmorePage, so later
                    // pages also use the new buyer.
                    supplierID=model.getMemberID();
                    String mCondition = getCondition(1);
                    recommendPresenter.selectPost(mCondition,1);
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
        // The popup is focusable and closes on an outside touch. Its transparent background
        // drawable is set again below, and that later value is the one that applies.
        showPopupw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showPopupw.setFocusable(true);
        showPopupw.setBackgroundDrawable(new ColorDrawable());
        showPopupw.setOutsideTouchable(true);

        int[] xy = PopupWindowUtil.calculatePopWindowPos(v, view);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        showPopupw.setBackgroundDrawable(dw);
        // The activity window is dimmed to 0.5 while the popup is open. The dismiss listener below
        // restores it to 1 however the popup closes.
        backgroundAlpha(this, 0.5f);
        showPopupw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ExtensionServiceActivity.this, 1f);
            }
        });

        // When PopupWindowUtil reports a left-side placement, the x offset is pinned to 0 so the
        // popup starts at the left edge.
        if (PopupWindowUtil.isLeftPopWindow(v, view)) {
            xy[0] = 0;
        }
        showPopupw.showAtLocation(v, Gravity.START | Gravity.TOP, xy[0], xy[1]);


        // Same selection behaviour as the second column: switch supplierID, reload page 1 and
        // close the popup.
        class_adapter1.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
            @Override
            public void itemClick(BuyerListForDistributionModel model) {
                supplierID=model.getMemberID();
                String mCondition = getCondition(1);
                recommendPresenter.selectPost(mCondition,1);
                showPopupw.dismiss();
            }
        });
    }
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // lp.alpha sets the window's own opacity, and FLAG_DIM_BEHIND is added on every call,
        // including the restore to 1.
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
