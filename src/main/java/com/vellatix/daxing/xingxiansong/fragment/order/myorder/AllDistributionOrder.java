/*
 * Shows one bill type's orders as a paged list, five per page, fetched through MyOrderPresenterImp
 * from a fixed endpoint, and handles the actions each row offers. processLogic needs the view from
 * bindViews and the activity and bill type saved in loadViewLayout. It then builds the adapter
 * over the shared list and makes the first request. Pull-to-refresh, load-more, search and the row
 * actions all go through loadOrderInfo. The presenter answers in onLoadSuccess or onLoadError,
 * which either replace the list or append to it. Successful cancel, delete, sign, address edits
 * and becoming visible again reload every page already shown in a single request.
 */
package com.vellatix.daxing.xingxiansong.fragment.order.myorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.LookLogisticsActivity;
import com.vellatix.daxing.xingxiansong.activity.order.MyOrderInfoActivity;
import com.vellatix.daxing.xingxiansong.activity.order.UpdateAddressActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.DistributionOrderListAdapter;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.DetailsInfo;
import com.vellatix.daxing.xingxiansong.model.OrderListModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order.MyOrderPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.order.MyOrderView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AllDistributionOrder extends BaseFragment implements XListView.IXListViewListener, MyOrderView, DistributionOrderListAdapter.OnItemClickListener {
    private XListView mXLV;
    /**
     * Static, so every instance shares it, and each loadViewLayout call overwrites it with that
     * fragment's activity.
     */
    private static WeakReference<FragmentActivity> activity;
    /**
     * Last requested page. Load-more raises it first, and an empty, failed or unparsable load-more
     * lowers it again, so the next pull retries the same page.
     */
    private int loadmorePage = 1;
    // 主线程绑定的handler
    private Handler mHandler = new Handler();
    private MyOrderPresenterImp presenterImp;
    private String searchKeywords;//搜索的关键字
    private String memberID;
    /**
     * The same list object is given to the adapter. Loads with action 1 clear and refill it, and
     * larger actions append to it.
     */
    private List<OrderListModel> list = new ArrayList<>();
    private DistributionOrderListAdapter adapter;
    /**
     * While false, onVisible skips reloading. It becomes true after any onLoadSuccess that is not
     * an empty load-more, and in setSearchName.
     */
    public boolean distributionRefreshFlag = false;
    public String billUrl = "https://api.shop.example/api/Order/GetClientMyOrderListV2";

    private LinearLayout mLLnodata; // 无数据界面
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private Dialog mLoadingDialog = null;

    /**
     * The bill type is stored under "billType" and read back in loadViewLayout. setdate parses it
     * as an int, so it must be numeric.
     */
    public static AllDistributionOrder newInstance(String bill_type) {
        Bundle bundle = new Bundle();
        bundle.putString("billType", bill_type);
        AllDistributionOrder fragment = new AllDistributionOrder();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_order_layout, null);
        activity = new WeakReference<>(getActivity());
        // getArguments is only filled when the fragment is made through newInstance.
        myBillType = getArguments().getString("billType");
        return view;
    }

    @Override
    protected void bindViews(View view) {
        mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);

        mXLV = (XListView) view.findViewById(R.id.xListView);
        mXLV.setPullLoadEnable(true);
    }

    /**
     * The myBillType parameter shadows the field: it is sent with this request only and the field
     * keeps its value. A null or empty search name becomes "", which setdate treats as no search.
     */
    public void setSearchName(String myBillType, String searchName) {
        if (!TextUtils.isEmpty(searchName)) {
            searchKeywords = searchName;
        } else {
            searchKeywords = "";
        }
        distributionRefreshFlag = true;
        loadmorePage = 1;
        loadOrderInfo(getCondition(1, 5, myBillType), 1);
        showLog("22222222");
    }

    public String myBillType;

    @Override
    protected void processLogic() {
        memberID = Pref.getString(activity.get(), "MEMBERID", null);
        adapter = new DistributionOrderListAdapter(activity.get(), list);
        mXLV.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        presenterImp = new MyOrderPresenterImp(AllDistributionOrder.this);
        // loadmorePage is still 1 here, so this is a replacing load of the first page.
        loadOrderInfo(getCondition(loadmorePage, 5, myBillType), 1);
    }

    @Override
    protected void setListener() {
        mXLV.setXListViewListener(this);
    }

    /**
     * Called right after a request is dispatched, not when it answers, so both spinners stop while
     * the request may still be running.
     */
    private void onLoad() {
        mXLV.stopRefresh();
        mXLV.stopLoadMore();
    }

    /**
     * 刷新
     */
    private void Refresh() {
        // Clearing the keywords means a refresh always returns the unfiltered list.
        searchKeywords = "";
        loadmorePage = 1;
        loadOrderInfo(getCondition(loadmorePage, 5, myBillType), loadmorePage);
    }


    @Override
    public void onRefresh() {

        // 下拉刷新(从第一项开始装载最新数据)
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // task具体执行
                Refresh();
                onLoad();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {

        // 加载更多(将下N项数据取出并加到列表底部)
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The new page number doubles as the action. Because it is above 1, onLoadSuccess
                // appends instead of replacing.
                loadmorePage = loadmorePage + 1; // 上拉分页加1
                loadOrderInfo(getCondition(loadmorePage, 5, myBillType), loadmorePage);
                onLoad();
            }
        }, 500);

    }

    /**
     * Builds the JSON request body. memberID is re-read from preferences on every call. Example:
     * page 2, size 5, type "1" gives Page 2, PageSize 5, RequestType "1" and the current
     * SearchKeywords. org.json's put drops the key when the value is null, so a missing member ID
     * or keywords that were never set leave that key out.
     */
    private String getCondition(int page, int pageSize, String myBillType) {
        JSONObject params = new JSONObject();
        try {
            memberID = Pref.getString(activity.get(), "MEMBERID", null);
            params.put("MemberID", memberID);
            params.put("Page", page);
            params.put("PageSize", pageSize);
            params.put("RequestType", myBillType);
            params.put("SearchKeywords", searchKeywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * The loading dialog is dismissed on every success, including the early return for an empty
     * page.
     */
    @Override
    public void onLoadSuccess(String jsonData, int action) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        try {
            // Load-more branch. If page 3 comes back empty, loadmorePage goes back to 2, the list
            // scrolls to its end and a toast says there is no more data.
            if (action > 1) {
                List<OrderListModel> loadItems = JSON.parseArray(jsonData, OrderListModel.class);
                if (loadItems.size() == 0) {
                    loadmorePage = loadmorePage - 1;
                    mXLV.setSelection(mXLV.getCount());
                    ToastUtil.showShort(activity.get(), "没有新的数据啦");
                    return;
                } else {
                    for (int i = 0; i < loadItems.size(); i++) {
                        list.add(loadItems.get(i));
                    }
                    adapter.update(list);
                }
            } else {
                // Replacing branch: the old rows are cleared before parsing. An empty result
                // switches to the no-data view instead of the list.
                list.clear();
                List<OrderListModel> contentList = new ArrayList<>();
                contentList.addAll(JSON.parseArray(jsonData, OrderListModel.class));
                list.addAll(contentList);
                if (list.size() > 0) {
                    mLLnodata.setVisibility(View.GONE);
                    mXLV.setVisibility(View.VISIBLE);
                    paint(list);
                } else {
                    setdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing throws during load-more, the page counter is rolled back just as for an
            // empty page. A replacing load that throws leaves the list already cleared.
            if (action > 1) {
                loadmorePage = loadmorePage - 1;
            }
        }
        // Also reached after a caught exception, so onVisible reloads from then on.
        distributionRefreshFlag = true;
    }

    /**
     * 没有搜索到数据的界面
     */
    private void setdate() {
        mLLnodata.setVisibility(View.VISIBLE);
        mXLV.setVisibility(View.GONE);
        mNodata_iv.setImageResource(R.drawable.noorder);
        setGestureListener(mLLnodata);
        int billType = Integer.parseInt(myBillType);
        String text = "没有找到相关订单哟";
        switch (billType) {
            case 0:
                // True when the keywords are null, empty or whitespace. In that case the
                // type-specific "no orders" text replaces the default "nothing found" text. Types
                // without a case (3, 5, 6 and others) get empty text whether or not a search is
                // active.
                if (!StringUtils.isNotBlank(searchKeywords)){
                    text = "没有订单哟";
                }
                break;
            case 1:
                if (!StringUtils.isNotBlank(searchKeywords)){
                    text = "没有待付款的订单哟";
                }
                break;
            case 2:
                if (!StringUtils.isNotBlank(searchKeywords)){
                    text = "没有待发货的订单哟";
                }
                break;
            case 4:
                if (!StringUtils.isNotBlank(searchKeywords)){
                    text = "没有已完成的订单哟";
                }
                break;
            case 7:
                if (!StringUtils.isNotBlank(searchKeywords)){
                    text = "没有已发货的订单哟";
                }
                break;
            default:
                text = "";
                break;

        }
        mNodata_tv.setText(text);
    }

    /**
     * A downward swipe longer than 25 px on the given view calls Refresh. Example: press at y=100,
     * last move at y=140, release: the offset is 40, it is positive, so the list refreshes. A tap
     * with no move leaves the current position equal to the press position, which gives an offset
     * of 0.
     */
    private void setGestureListener(View view) {
        // 获取手势监听器以实现对View的监听
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mPosX; // 获取当前坐标的位置
            private float mPosY; // 获取当前坐标位置
            private float mCurPosX;
            private float mCurPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按钮按下
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_UP: // 按钮抬起
                        float offsetY = Math.abs(mCurPosY - mPosY);
                        if ((mCurPosY - mPosY > 0) && (offsetY > 25)) {
                            Refresh();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: // 按钮移动
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                }
                // Returning true consumes every touch, so the no-data view receives the whole
                // gesture.
                return true;
            }
        });
    }

    private void paint(List<OrderListModel> list) {
        if (list != null) {
            adapter.update(list);
        }
    }

    /**
     * Mirrors the rollback in onLoadSuccess. The error payload itself is shown as a long toast.
     */
    @Override
    public void onLoadError(String jsonData, int action) {
        if (action > 1) {
            loadmorePage = loadmorePage - 1;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtil.showLong(activity.get(), jsonData);
    }

    @Override
    public void cancelBill(OrderListModel orderModel) {
        presenterImp.cancelOrder(orderModel, memberID);
    }

    @Override
    public void shareOrder(OrderListModel orderModel) {
        shareOrderDialog(orderModel);
    }

    private Dialog mShare_Dialog;
    private CommenShareAdapter titleadapter;

    /**
     * A new dialog is built on each call and kept in mShare_Dialog so isShowDialog can dismiss it
     * after a share target is picked. The grid shows the buttons ShareButtonUtil returns for
     * "comm".
     */
    private void shareOrderDialog(final OrderListModel bill) {
        mShare_Dialog = DailogUtil.CommonShareDialog(activity.get(), R.layout.commen_share_layout);
        GridView gridView = (GridView) mShare_Dialog.findViewById(R.id.gridview);
        titleadapter = new CommenShareAdapter(activity.get(), ShareButtonUtil.getShareButton("comm"));

        gridView.setAdapter(titleadapter);
        mShare_Dialog.show();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ShareTitleModel titleModel = (ShareTitleModel) titleadapter.getItem(position);
                isShowDialog(titleModel.getTitleType(), bill);
            }
        });
    }

    /**
     * The image and name come from the order's first detail entry, so an order must have at least
     * one. An empty product name falls back to the order ID as the share title. The link carries
     * the member ID and the order ID.
     */
    public void isShowDialog(String title_type, OrderListModel model) {
        String imgs = ((DetailsInfo) model.getLstBuyerOrderDetailsInfo().get(0)).getProductPic();
        String goodsName = ((DetailsInfo) model.getLstBuyerOrderDetailsInfo().get(0)).getProductName();
        String title = goodsName;
        if (StringUtils.isEmpty(title)) {
            title = model.getOrderID();
        }
        String url = "http://share.shop.example/order/orderShare?memberID=" + memberID + "&orderID=" + model.getOrderID();
        ShareDialogUtil.shareDialogDate(activity.get(), "OrderShare", model.getOrderID(), title, imgs, url, "", title_type);
        if (mShare_Dialog != null) {
            mShare_Dialog.dismiss();
        }

    }

    @Override
    public void updateAddress(String orderID) {
        Intent intent = new Intent();
        intent.setClass(activity.get(), UpdateAddressActivity.class);
        intent.putExtra("orderID", orderID);
        // Request code 202 is what onActivityResult matches to reload after an address edit.
        startActivityForResult(intent, 202);
    }

    @Override
    public void lookLogistics(String orderID) {
        Intent intent = new Intent();
        intent.putExtra("orderID", orderID);
        intent.setClass(activity.get(), LookLogisticsActivity.class);
        startActivity(intent);
    }

    @Override
    public void message(OrderListModel orderModel, String sellerID) {
        Intent intent = new Intent();
        intent.putExtra("orderID", orderModel.getOrderID());
        // The seller ID is passed under the "jump" extra.
        intent.putExtra("jump", sellerID);
        intent.setClass(activity.get(), MyOrderInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void signOrder(String orderID) {
        presenterImp.signOrder(orderID, memberID);
    }

    @Override
    public void deleteBill(OrderListModel orderModel) {
        presenterImp.deleteOrder(orderModel, memberID);
    }

    /**
     * A status of "0" means success. The reload asks for page 1 with PageSize loadmorePage*5. For
     * example, with loadmorePage 3 one request of 15 rows replaces the list. loadmorePage is left
     * unchanged, so the next load-more asks for page 4 of size 5.
     */
    @Override
    public void onDeleteSuccess(String jsonData, OrderListModel orderModel) {
        try {
            ResponseModel ps = JSON.parseObject(jsonData, ResponseModel.class);
            if ("0".equals(ps.getStatus())) {
                ToastUtil.showShort(getActivity(), "删除订单成功");
                loadOrderInfo(getCondition(1, loadmorePage * 5, myBillType), 1);
            } else {
                ToastUtil.showShort(getActivity(), "删除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signSuccess(String jsonData) {
        ResponseModel ps = JSON.parseObject(jsonData, ResponseModel.class);
        if ("0".equals(ps.getStatus())) {
            ToastUtil.showShort(getActivity(), "签收成功!");
            loadOrderInfo(getCondition(1, loadmorePage * 5, myBillType), 1);
        } else {
            ToastUtil.showShort(getActivity(), "签收失败!");
        }

    }

    @Override
    public void signError(String jsonData) {
        ToastUtil.showShort(getActivity(), "签收失败!");
    }


    @Override
    public void onDeleteError(String jsonData) {
        ToastUtil.showShort(activity.get(), "网络错误");
    }

    @Override
    public void onCancelSuccess(String jsonData, OrderListModel orderModel) {
        try {
            ResponseModel ps = JSON.parseObject(jsonData, ResponseModel.class);
            if ("0".equals(ps.getStatus())) {
                ToastUtil.showShort(activity.get(), "取消订单成功");
                loadOrderInfo(getCondition(1, loadmorePage * 5, myBillType), 1);
            } else {
                ToastUtil.showShort(activity.get(), "操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelError(String jsonData) {
        ToastUtil.showShort(activity.get(), "网络错误");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 202:
                loadOrderInfo(getCondition(1, loadmorePage * 5, myBillType), 1);
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads only when the activity reference is set and the flag is true. It clears the
        // search first and keeps every page loaded so far.
        if (activity != null && distributionRefreshFlag == true) {
            searchKeywords = "";
            loadOrderInfo(getCondition(1, loadmorePage * 5, myBillType), 1);
        }
    }


    // 加载订单数据，加载框和presenter只创建一次
    private void loadOrderInfo(String load, int page) {
        if (mLoadingDialog == null) {
            mLoadingDialog = DailogUtil.showLoadingDialog(activity.get());
        } else {
            mLoadingDialog.show();
        }
        if (presenterImp == null) {
            presenterImp = new MyOrderPresenterImp(AllDistributionOrder.this);
        }
        presenterImp.loadOrder(load, billUrl, page);
    }


}
