/*
 * Shows the signed-in member's customer groups in a paged pull-to-refresh list and opens a group's
 * detail screen when a row is tapped. Page 1 is requested when the screen starts, on pull-down and
 * after a detail screen reports changes. Later pages are requested on pull-up, and the presenter's
 * onSuccess or onError callbacks then replace or extend the shared list. paint() switches between
 * the list and the empty placeholder and builds the adapter once. A question-mark tap on a row
 * opens a dimmed popup positioned above that row.
 */
package com.vellatix.daxing.xingxiansong.activity.maillist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.maillist.CustomerGroupAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.CustomerGroupInfoModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.maillist.MailListPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.maillist.MailListView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerGroupActivity extends BaseActivity implements View.OnClickListener, MailListView, XListView.IXListViewListener {
    /**
     * Highest page asked for by load-more. It is raised before each load-more request and lowered
     * again when that page comes back empty or fails, so the next pull asks for the same page
     * again. For example, 1 becomes 2 and page 2 is requested; if page 2 is empty, it drops back
     * to 1.
     */
    private int loadmorePage = 1;
    private Handler mHandler = new Handler();

    private LinearLayout menu_bar_back;
    private TextView title_name;
    private XListView mLV;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;

    private MailListPresenterImp presenterImp;

    private Dialog loadingDialog;

    /**
     * Every row the adapter shows. A page-1 response replaces it with a new list or clears it, and
     * later pages are appended to it.
     */
    private List<CustomerGroupInfoModel> list = new ArrayList<>();
    private List<CustomerGroupInfoModel> listmore = new ArrayList<>();
    private CustomerGroupAdapter adapter;

    /**
     * Becomes true once a detail screen returns RESULT_OK. When this screen is left, it makes this
     * screen return RESULT_OK to its own caller so that caller can reload as well.
     */
    private boolean refreshFlag = false;

    private PopupWindow showPopupw;

    @Override
    public int getLayoutId() {
        return R.layout.customer_group_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = findViewById(R.id.menu_bar_back);
        title_name = findViewById(R.id.title_name);

        mLV = findViewById(R.id.public_LV);
        mLV.setPullLoadEnable(true);
        mLLnodata = findViewById(R.id.layout_nodata);
        mNodata_iv = findViewById(R.id.nodata_img);
        mNodata_tv = findViewById(R.id.nodata_tv);
    }

    @Override
    protected void initData() {
        title_name.setText("客户组");
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);

        mLV.setXListViewListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new MailListPresenterImp(this);

        // The dialog is dismissed only by onSuccess or onError for the group-list endpoint.
        loadingDialog = DailogUtil.showLoadingDialog(this);
        Refresh();
    }

    /**
     * 获取查询条件
     */
    private String getCondition(int currentPage) {
        // Builds the request body from the inherited memberId with a fixed page size. Page 3 gives
        // {"memberID":…, "currentPage":3, "pageSize":15}.
        int pageSize = 15;
        JSONObject bean = new JSONObject();
        try {
            bean.put("memberID", memberId);
            bean.put("currentPage", currentPage);
            bean.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same result rule as the toolbar back button in
        // onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (refreshFlag) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_bar_back:
                if (refreshFlag) {
                    setResult(RESULT_OK, new Intent());
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, page 1 is requested. onLoad stops the pull spinner as soon as the
        // request is sent, not when the response arrives.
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
                loadmorePage += 1;
                String condition = getCondition(loadmorePage);
                presenterImp.getCustomerGroupList(condition, loadmorePage + "");
                onLoad();
            }
        }, 500);
    }

    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }


    /**
     * Always sends pageNo "1", which onSuccess reads as "replace the list" rather than "append".
     */
    private void Refresh() {

        String condition = getCondition(1);
        presenterImp.getCustomerGroupList(condition, "1");
    }


    @Override
    public void addContactsInfoSuccess(String msg, String pageNo) {

    }

    @Override
    public void addContactsInfoError(String msg, String pageNo) {

    }


    @Override
    public void onSuccess(String msg, String URL, String pageNo) {
        // Only responses for the group-list endpoint are handled here; callbacks for other
        // endpoints fall through.
        if (URL.equals("https://api.service.example/contacts/selectCustomerGroupList")) {
            loadingDialog.dismiss();
            try {

                JSONObject root = new JSONObject(msg);// 创建一个JSONObject对象
                int count = root.getInt("count");
                String list1 = root.getString("list");
                // Page 1 resets the counter, replaces the list (or clears it when count is 0 or
                // less) and repaints, which may show the empty placeholder.
                if ("1".equals(pageNo)) {
                    loadmorePage = 1;
                    if (count <= 0) {
                        list.clear();

                    } else {
                        list = JSON.parseArray(list1, CustomerGroupInfoModel.class);
                    }
                    paint();
                } else {
                    listmore = JSON.parseArray(list1, CustomerGroupInfoModel.class);
                    // An empty later page undoes the counter increment, keeps the view at the
                    // bottom and tells the user there is nothing more. Otherwise the rows are
                    // appended and the adapter is refreshed.
                    if (listmore.size() == 0) {
                        loadmorePage -= 1;
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(this, "没有新的数据啦");
                    } else {
                        for (int i = 0; i < listmore.size(); i++) {
                            list.add(listmore.get(i));
                        }
                        adapter.update(list);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A page-1 request never raised the counter, so only later pages are rolled back
                // when parsing fails.
                if (!"1".equals(pageNo)) {
                    loadmorePage -= 1;
                }
                ToastUtil.showShort(this, "网络错误");
            }
        }
    }

    private void paint() {


        // With no rows, the list is hidden and the placeholder image and text are shown.
        if (list.size() <= 0) {
            mLV.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.customer_img);
            mNodata_tv.setText("没找到相关的客户组信息");
        } else {
            mLV.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);
            // The adapter and its item listener are created only on the first non-empty paint.
            // Later paints only push the current list into the existing adapter.
            if (mLV.getAdapter() != null) {
                adapter.update(list);
            } else {
                adapter = new CustomerGroupAdapter(this, list);
                mLV.setAdapter(adapter);

                adapter.setOnItemClickListener(new CustomerGroupAdapter.OnItemClickListener() {
                    @Override
                    public void onClickItem(CustomerGroupInfoModel mailListModel) {
                        Intent intent = new Intent();
                        intent.putExtra("customerGroupID", mailListModel.getCustomerGroupID());
                        intent.putExtra("customerGroupName", mailListModel.getCustomerGroupName());
                        intent.setClass(CustomerGroupActivity.this, CustomerGroupInfoActivity.class);
                        // Request code 202 is matched in onActivityResult, which reloads page 1
                        // when the detail screen returns RESULT_OK.
                        startActivityForResult(intent, 202);
                    }

                    @Override
                    public void onClickQuestion(int height, int width, TextView mtv_question) {
                        CustomerGroupActivity.this.showPopupDialog(height, width, mtv_question);
                    }
                });


            }

        }

    }

    /*
    *功能：点击问号时显示的提示弹窗
    * */
    private void showPopupDialog(int popupHeight, int popupWidth, View inflate) {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialogwindows, null);
        //创建PopupWindow对象
        showPopupw = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置此参数获得焦点，否则无法点击
        showPopupw.setFocusable(true);
        // The opaque black drawable set below replaces this background.
        showPopupw.setBackgroundDrawable(new ColorDrawable());
        //设置点击窗口外边窗口消失
        showPopupw.setOutsideTouchable(true);

        int[] location = new int[2];

        // The anchor's window coordinates are the reference point for placing the popup.
        inflate.getLocationInWindow(location);

        ColorDrawable cd = new ColorDrawable(0xff000000);
        showPopupw.setBackgroundDrawable(cd);
        //背景变暗
        backgroundAlpha(CustomerGroupActivity.this, 0.5f);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        showPopupw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(CustomerGroupActivity.this, 1f);
            }
        });
        // Centres the popup horizontally on the anchor with a 5 px offset and raises it by half
        // its height. An anchor at (100, 300), 40 wide, with a 200×120 popup gives x = 100 + 20 −
        // 100 + 5 = 25 and y = 300 − 60 = 240.
        showPopupw.showAtLocation(inflate, Gravity.NO_GRAVITY, location[0] + inflate.getWidth() / 2 - popupWidth / 2 + 5, location[1] - popupHeight / 2);
    }

    /**
     * 设置屏幕透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 while the popup is open, and back to
        // 1 in the dismiss listener.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onError(String msg, String URL, String pageNo) {
        // For a failed later page, the counter increment is undone so the next pull retries that
        // page. For page 1, the counter is reset.
        if (URL.equals("https://api.service.example/contacts/selectCustomerGroupList")) {
            loadingDialog.dismiss();
            if ("1".equals(pageNo)) {
                loadmorePage = 1;
            } else {
                loadmorePage -= 1;
            }
            ToastUtil.showShort(this, "网络错误");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A non-OK result or an unknown request code leaves the list and refreshFlag unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 202) {
            refreshFlag = true;
            Refresh();
        }
    }
}
