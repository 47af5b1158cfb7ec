/*
 * Lists the members of one customer group, identified by the ID and name in the launching intent,
 * in a paged pull-to-refresh list. Paging works the same way as on the group list: page 1 replaces
 * the rows and later pages are appended, driven by loadmorePage and the presenter's onSuccess and
 * onError. Rows open the add/edit customer screen and a header button opens it in add mode; both
 * use request code 201, and a RESULT_OK reply reloads the list and sets refreshFlag. A row's phone
 * action dials the stored number directly, asking for the call permission through EasyPermissions
 * first and pointing to the app settings after a permanent denial.
 */
package com.vellatix.daxing.xingxiansong.activity.maillist;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.MainApplication;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.maillist.CustomerInfoAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.MaillistInfoModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.maillist.MailListPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.maillist.MailListView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CustomerGroupInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener, MailListView, XListView.IXListViewListener {
    /**
     * Page counter for load-more, raised before a request and lowered again on an empty or failed
     * later page.
     */
    private int loadmorePage = 1;
    private Handler mHandler = new Handler();

    private LinearLayout menu_bar_back;
    private TextView title_name;
    private LinearLayout ll_customer_info;
    private TextView submit_add_customer;
    private XListView mLV;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;

    private MailListPresenterImp presenterImp;

    private Dialog loadingDialog;

    private List<MaillistInfoModel> list = new ArrayList<>();
    private List<MaillistInfoModel> listmore = new ArrayList<>();
    private CustomerInfoAdapter adapter;
    /**
     * Both values are filled from the intent in initData. The ID goes into every query, and the
     * name is used as the title, in the empty-state text and in the extras for the add screen.
     */
    private String customerGroupID = "";
    private String customerGroupName = "";

    private boolean refreshFlag = false;

    /**
     * Checked before dialing and again in onPermissionsGranted.
     */
    private String[] call_phone = {Manifest.permission.CALL_PHONE};//获取拨打电话权限
    /**
     * Holds the number to dial across the asynchronous permission request, so onPermissionsGranted
     * can still call it after the dialog closes.
     */
    private String phoneDate = "";
    private AlertDialog mAlertDialog;

    @Override
    public int getLayoutId() {
        return R.layout.customer_group_info_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = findViewById(R.id.menu_bar_back);
        title_name = findViewById(R.id.title_name);
        ll_customer_info = findViewById(R.id.ll_customer_info);
        submit_add_customer = findViewById(R.id.submit_add_customer);

        mLV = findViewById(R.id.public_LV);
        mLV.setPullLoadEnable(true);
        mLLnodata = findViewById(R.id.layout_nodata);
        mNodata_iv = findViewById(R.id.nodata_img);
        mNodata_tv = findViewById(R.id.nodata_tv);
    }

    @Override
    protected void initData() {
        customerGroupID = getIntent().getStringExtra("customerGroupID");
        customerGroupName = getIntent().getStringExtra("customerGroupName");
        title_name.setText(customerGroupName);
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        submit_add_customer.setOnClickListener(this);
        mLV.setXListViewListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new MailListPresenterImp(this);
        // The first load sends the same page-1 body as Refresh, plus the loading dialog that
        // onSuccess or onError dismisses.
        String condition = getCondition(1);
        loadingDialog = DailogUtil.showLoadingDialog(this);
        presenterImp.getMailList(condition, "1");
    }

    /**
     * 获取查询条件
     */
    private String getCondition(int currentPage) {
        // Builds the request body, for example page 2 gives {"memberID":…, "customerGroupID":…,
        // "currentPage":2, "pageSize":15}. customerGroupID is whatever initData read, or the
        // initial empty string if it has not run yet.
        int pageSize = 15;
        JSONObject bean = new JSONObject();
        try {
            bean.put("memberID", memberId);
            bean.put("customerGroupID", customerGroupID);
            bean.put("currentPage", currentPage);
            bean.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (refreshFlag) {
                // No data Intent is attached. The group-list caller checks only the result code
                // and its request code 202 before reloading.
                setResult(RESULT_OK);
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
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.submit_add_customer:
                // Add mode sends type "1" with the group ID and name. Edit mode, in the row
                // listener, sends type "2" with the serialized customer. Both use request code
                // 201.
                Intent intent = new Intent();
                intent.putExtra("title", "添加客户");
                intent.putExtra("type", "1");
                intent.putExtra("customerGroupID", customerGroupID);
                intent.putExtra("customerGroupName", customerGroupName);
                intent.setClass(CustomerGroupInfoActivity.this, AddCustomersActivity.class);
                startActivityForResult(intent, 201);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same 500 ms delayed page-1 reload as on the group list; the spinner stops once the
        // request is sent.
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
                presenterImp.getMailList(condition, loadmorePage + "");
                onLoad();
            }
        }, 500);
    }

    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }


    private void Refresh() {

        String condition = getCondition(1);
        presenterImp.getMailList(condition, "1");
    }


    @Override
    public void addContactsInfoSuccess(String msg, String pageNo) {

    }

    @Override
    public void addContactsInfoError(String msg, String pageNo) {

    }


    @Override
    public void onSuccess(String msg, String URL, String pageNo) {
        // Only member-list responses are handled; other endpoints' callbacks are ignored.
        if (URL.equals("https://api.service.example/contacts/selectContactsMemberList")) {
            loadingDialog.dismiss();
            try {

                JSONObject root = new JSONObject(msg);// 创建一个JSONObject对象
                int count = root.getInt("count");
                String list1 = root.getString("list");
                // Page 1 resets the counter and replaces or clears the rows. Later pages append
                // rows, or undo the increment and show a toast when empty.
                if ("1".equals(pageNo)) {
                    loadmorePage = 1;
                    if (count <= 0) {
                        list.clear();

                    } else {
                        list = JSON.parseArray(list1, MaillistInfoModel.class);
                    }
                    paint();
                } else {
                    listmore = JSON.parseArray(list1, MaillistInfoModel.class);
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
                // A parse failure is only logged: there is no toast and loadmorePage keeps its
                // raised value.
                e.printStackTrace();
            }
        }
    }

    private void paint() {

        // With no rows, the ll_customer_info container is hidden rather than the list alone. The
        // placeholder names the group, e.g. a group called VIP gives 没找到相关的VIP信息.
        if (list.size() <= 0) {
            ll_customer_info.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.customer_img);
            mNodata_tv.setText("没找到相关的" +customerGroupName+ "信息");
        } else {
            ll_customer_info.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);
            if (mLV.getAdapter() != null) {
                adapter.update(list);
            } else {
                adapter = new CustomerInfoAdapter(this, list);
                mLV.setAdapter(adapter);

                adapter.setOnItemClickListener(new CustomerInfoAdapter.OnItemClickListener() {
                    @Override
                    public void onClickItem(MaillistInfoModel mailListInfoModel) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "编辑客户");
                        intent.putExtra("type", "2");
                        // The whole row model is passed as a fastjson string under "info" for the
                        // edit screen to read back.
                        intent.putExtra("info", JSON.toJSONString(mailListInfoModel));
                        intent.setClass(CustomerGroupInfoActivity.this, AddCustomersActivity.class);
                        startActivityForResult(intent, 201);
                    }

                    @Override
                    public void onCallPhone(MaillistInfoModel mailListModel) {
                        // The number is stored before branching so every path, including the
                        // delayed permission callback, dials the same one.
                        phoneDate = mailListModel.getMobile();
                        // Runtime permission checks apply only from API 23 (M). On older versions
                        // the install-time grant is relied on and the number is dialed at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (EasyPermissions.hasPermissions(CustomerGroupInfoActivity.this, call_phone)) {
                                callPhone(phoneDate);
                            } else {
                                // Request code 1. The answer comes back through
                                // onRequestPermissionsResult, which routes it to
                                // onPermissionsGranted or onPermissionsDenied.
                                EasyPermissions.requestPermissions(CustomerGroupInfoActivity.this, "是否拨打用户电话？",
                                        1, Manifest.permission.CALL_PHONE);
                            }
                        } else {
                            callPhone(phoneDate);
                        }
                    }
                });


            }

        }

    }

    /**
     * 功能：调用电话API
     */
    private void callPhone(String number) {
        Intent intent = new Intent();
        // ACTION_CALL starts the call without a dialer confirmation, which is why CALL_PHONE must
        // be held first. The number is wrapped in a tel: URI.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void onError(String msg, String URL, String pageNo) {
        if (URL.equals("https://api.service.example/contacts/selectContactsMemberList")) {
            // Undoes a failed later page's counter increment or resets it for page 1, then shows
            // the network error toast.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Any RESULT_OK from the add/edit screen marks the data as changed and reloads page 1.
        if (requestCode == 201) {
            refreshFlag = true;
            Refresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without handing the result to EasyPermissions, neither onPermissionsGranted nor
        // onPermissionsDenied would be called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Dials the number saved in phoneDate when the call request was made, after confirming the
        // permission is now held.
        if (EasyPermissions.hasPermissions(this, call_phone)) {
            callPhone(phoneDate);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //拒绝授权-主动弹框申请  否则不做回调
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shows the settings dialog only when the user has permanently denied the permission.
            settingPermissions("为了您能拨打用户电话，需要获取您的拨打电话权限，请允许!");
        }
    }

    /**
     * 设置获取权限
     */
    private void settingPermissions(String msg) {
        // The dialog can't be dismissed by touching outside it. Cancel just closes it. The
        // positive button opens this app's system details page, built from the application's
        // package name, where the permission can be enabled. Coming back from settings does not
        // dial on its own.
        mAlertDialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mAlertDialog.cancel();
                    }
                })
                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", MainApplication.getAppContext().getPackageName(), null));
                        startActivity(intent);

                    }
                }).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }
}
