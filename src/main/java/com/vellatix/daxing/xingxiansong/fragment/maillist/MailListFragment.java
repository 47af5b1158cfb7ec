/*
 * Shows the logged-in member's customer list in a pull-to-refresh list, and can upload the phone's
 * contacts to the server in batches. Loading starts in onResume or onVisible, goes through the
 * presenter with a page number, and comes back through onSuccess or onError. Those callbacks
 * either replace the shown list or append to it, and paint draws the result. Importing runs from
 * the popup row, through the permission check and a confirm dialog, to readContacts. It then sends
 * batches of 20, and addContactsInfoSuccess sends the next batch after each reply. The shared
 * state is list, loadmorePage, the two contact lists and loadingIndex.
 */
package com.vellatix.daxing.xingxiansong.fragment.maillist;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.MainApplication;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.maillist.AddCustomersActivity;
import com.vellatix.daxing.xingxiansong.activity.maillist.CustomerGroupActivity;
import com.vellatix.daxing.xingxiansong.activity.maillist.MailListActivity;
import com.vellatix.daxing.xingxiansong.adapter.maillist.CustomerInfoAdapter;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.ContactInfoModel;
import com.vellatix.daxing.xingxiansong.model.MaillistInfoModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.maillist.MailListPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.maillist.MailListView;
import com.vellatix.daxing.xingxiansong.utils.ContactUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.XListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MailListFragment extends BaseFragment implements View.OnClickListener, MailListView, XListView.IXListViewListener, EasyPermissions.PermissionCallbacks {

    private LinearLayout mLLnodata, ll_customer_group, ll_add_customers, ll_customer_info, ll_import_customers;
    private XListView mLV;
    private PopupWindow showPopupw_mailList;
    private ImageView mNodata_iv, add_maillist_img;
    private TextView mNodata_tv;
    private Dialog loadingDialog, contactsDialog;
    private String memberID;
    private CustomerInfoAdapter adapter;
    /**
     * Last page asked for. Load more raises it before the request; it is set back to 1 when a
     * first-page reply arrives, and lowered again when an appended page is empty or fails.
     */
    private int loadmorePage = 1;
    private Handler mHandler = new Handler();
    private MailListPresenterImp presenterImp;
    /**
     * list holds every row shown in the adapter; listmore holds only the page just appended.
     */
    private List<MaillistInfoModel> list = new ArrayList<>(), listmore = new ArrayList<>();
    /**
     * contactInfo holds the contacts not yet uploaded; add_contactInfo is the batch now in flight,
     * at most 20 entries.
     */
    private List<ContactInfoModel> contactInfo = new ArrayList<>(), add_contactInfo = new ArrayList<>();
    /**
     * Nonzero while later contact batches are still pending; goReadContacts starts a new import
     * only when it is 0.
     */
    private int loadingIndex = 0;
    /**
     * Used with EasyPermissions; request code 0 is for contacts and 1 is for calls.
     */
    private String[] read_contacts = {Manifest.permission.READ_CONTACTS},
            call_phone = {Manifest.permission.CALL_PHONE};
    private AlertDialog mAlertDialog;
    /**
     * Number to dial, kept here because the permission grant that finally dials it arrives in a
     * later callback.
     */
    private String phoneDate = "";
    /**
     * Set in loadViewLayout; get() returns null once the host activity is collected.
     */
    private WeakReference<FragmentActivity> activity;

    /**
     * The arguments bundle is empty, so nothing is passed in this way.
     */
    public static MailListFragment newInstance() {
        Bundle args = new Bundle();
        MailListFragment fragment = new MailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.mail_list_layout, null);
        // Taken here so that every later call can reach the host activity through the weak
        // reference.
        activity = new WeakReference<FragmentActivity>(getActivity());
        return view;
    }

    @Override
    protected void bindViews(View view) {
        ll_customer_info = (LinearLayout) view.findViewById(R.id.ll_customer_info);
        add_maillist_img = (ImageView) view.findViewById(R.id.add_maillist_img);
        mLV = (XListView) view.findViewById(R.id.public_LV);
        // Enables pull-up loading, without which onLoadMore is never called.
        mLV.setPullLoadEnable(true);
        mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
        mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
    }

    @Override
    protected void processLogic() {
        // The third argument is the default returned when no member ID is stored.
        memberID = Pref.getString(activity.get(), "MEMBERID", "memberID");
        presenterImp = new MailListPresenterImp(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so the list follows whichever member is now stored.
        memberID = Pref.getString(activity.get(), "MEMBERID", "memberID");
        loadingMailList();
    }

    /**
     * Shows the loading dialog and asks for page 1 with the value "1"; the reply callbacks dismiss
     * the dialog.
     */
    private void loadingMailList() {
        loadingDialog = DailogUtil.showLoadingDialog(activity.get());
        String condition = getCondition(1);
        presenterImp.getMailList1ByOwnerID(condition, "1");
    }

    /**
     * Builds the request body as JSON, for example page 2 gives memberID, currentPage 2 and
     * pageSize 15. On a JSONException the error is only logged and the keys put so far are
     * returned.
     */
    private String getCondition(int page) {
        JSONObject map = new JSONObject();
        try {
            memberID = Pref.getString(activity.get(), "MEMBERID", "memberID");
            map.put("memberID", memberID);
            map.put("currentPage", page);
            map.put("pageSize", 15);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return map.toString();

    }

    @Override
    protected void setListener() {
        add_maillist_img.setOnClickListener(this);
        mLV.setXListViewListener(this);
    }

    /**
     * Handles the add icon and the three popup rows, which showPopupDialog binds to this listener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_maillist_img:
                Intent intent = new Intent();
                intent.setClass(activity.get(), MailListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_customer_group:// 客户分组
                setDate(1);
                break;
            case R.id.ll_add_customers:// 添加客户
                setDate(2);
                break;
            case R.id.ll_import_customers:// 导入客户
                setDate(3);
                break;

        }
    }

    /**
     * Closes the popup before acting. Type 3 imports contacts: from API 23 on the permission is
     * checked at run time, while older systems grant it at install and go straight to the confirm
     * dialog. Other types open a screen.
     */
    private void setDate(int type) {
        if (showPopupw_mailList != null && showPopupw_mailList.isShowing()) {
            showPopupw_mailList.dismiss();
        }
        if (3 == type) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                applyPermissions();
            } else {
                contactsDialog("是否允许同步手机通讯录到鲸品家？");
            }
        } else {
            setActivity(type);
        }
    }

    /**
     * Builds the add menu as a popup below the given image and dims the window to 0.5 while it
     * shows. The dismiss listener sets the alpha back to 1. The three rows are bound to onClick,
     * which maps them to setDate 1, 2 and 3.
     */
    private void showPopupDialog(ImageView reason) {
        // 设置contentView
        View popupwindw_mailList = LayoutInflater.from(activity.get()).inflate(R.layout.add_maillist_popwind_layout, null);
        showPopupw_mailList = new PopupWindow(popupwindw_mailList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showPopupw_mailList.setFocusable(true);//点击弹窗内容外任意的地方实现消失的效果，需要使用setBackgroundDrawable
        showPopupw_mailList.setBackgroundDrawable(new ColorDrawable());
        showPopupw_mailList.setOutsideTouchable(true);

        int[] location = new int[2];
        // The coordinates read here are not used for placement; showAsDropDown places the popup
        // itself.
        reason.getLocationInWindow(location); //获取在当前窗体内的绝对坐标
        showPopupw_mailList.showAsDropDown(reason);
        ColorDrawable dw = new ColorDrawable(0xFF000000);
        showPopupw_mailList.setBackgroundDrawable(dw);
        backgroundAlpha(activity.get(), 0.5f);
        showPopupw_mailList.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(activity.get(), 1f);
            }
        });
        showPopupw_mailList.showAsDropDown(reason);

        ll_customer_group = (LinearLayout) popupwindw_mailList.findViewById(R.id.ll_customer_group);
        ll_add_customers = (LinearLayout) popupwindw_mailList.findViewById(R.id.ll_add_customers);
        ll_import_customers = (LinearLayout) popupwindw_mailList.findViewById(R.id.ll_import_customers);
        ll_customer_group.setOnClickListener(this);
        ll_add_customers.setOnClickListener(this);
        ll_import_customers.setOnClickListener(this);

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Type 1 opens the group screen. Any other type opens the add-customer screen in mode "1" with
     * an empty group. Both use request code 201, which onActivityResult handles.
     */
    public void setActivity(int type) {
        Intent intent = new Intent();
        if (1 == type) {
            intent.setClass(activity.get(), CustomerGroupActivity.class);
        } else {
            intent.putExtra("title", "添加客户");
            intent.putExtra("type", "1");
            intent.putExtra("customerGroupID", "");
            intent.putExtra("customerGroupName", "");
            intent.setClass(activity.get(), AddCustomersActivity.class);
        }
        startActivityForResult(intent, 201);

    }

    /**
     * After 500 ms, asks for page 1 again and stops the list's spinners at once; the data arrives
     * later through onSuccess with value "1".
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();
                onLoad();

            }
        }, 500);

    }

    /**
     * After 500 ms, raises the page and asks for it, passing the page number as the value. Any
     * value other than "1" makes onSuccess append. For example, after the first page loadmorePage
     * goes from 1 to 2 and the request carries currentPage 2 and value "2".
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadmorePage = loadmorePage + 1;
                String condition = getCondition(loadmorePage);

                try {
                    // Reuses the dialog made by an earlier load when one exists; failures while
                    // showing it are only logged.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    } else {
                        loadingDialog = DailogUtil.showLoadingDialog(activity.get());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                presenterImp.getMailList1ByOwnerID(condition, loadmorePage + "");
                onLoad();

            }
        }, 500);

    }

    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    /**
     * Same request as loadingMailList but without showing a dialog.
     */
    private void Refresh() {
        String condition = getCondition(1);
        presenterImp.getMailList1ByOwnerID(condition, "1");

    }

    /**
     * Acts only on replies from the member-list endpoint. Value "1" replaces the list and redraws
     * it; any other value appends a page.
     */
    @Override
    public void onSuccess(String result, String url, final String value) {
        if (url.equals("https://api.service.example/contacts/selectMemberListByOwnerID")) {
            loadingDialog.dismiss();
            try {
                JSONObject item = new JSONObject(result);
                int count = item.getInt("count");
                String list1 = item.getString("list");
                if ("1".equals(value)) {
                    // A first-page reply resets paging, so the next pull-up asks for page 2.
                    loadmorePage = 1;
                    // A count of zero or less clears the list, and paint then shows the empty
                    // view.
                    if (count <= 0) {
                        list.clear();
                    } else {
                        list = JSON.parseArray(list1, MaillistInfoModel.class);
                    }
                    paint();
                } else {
                    listmore = JSON.parseArray(list1, MaillistInfoModel.class);

                    // An empty page steps the counter back. For example 3 becomes 2, so the next
                    // pull-up asks for page 3 again.
                    if (listmore.size() == 0) {
                        loadmorePage = loadmorePage - 1;
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(activity.get(), "没有新的数据啦");
                        return;
                    }
                    for (int i = 0; i < listmore.size(); i++) {
                        list.add(listmore.get(i));
                    }
                    // Appending assumes the adapter already exists, which paint creates once a
                    // first page with rows has arrived.
                    adapter.update(list);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches between the empty view and the list. The adapter and its item listener are created
     * only the first time there is data; later calls pass the new list to update.
     */
    private void paint() {

        if (list.size() <= 0) {
            ll_customer_info.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.customer_img);
            mNodata_tv.setText("没找到相关的客户本信息,您可以通过邀请朋友添加属于自己的客户哟。");
        } else {
            ll_customer_info.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);

            if (mLV.getAdapter() != null) {
                adapter.update(list);
            } else {
                adapter = new CustomerInfoAdapter(activity.get(), list);
                mLV.setAdapter(adapter);
                adapter.setOnItemClickListener(new CustomerInfoAdapter.OnItemClickListener() {
                    // Opens the add-customer screen in edit mode with type "2", the row as JSON
                    // and state "1"; the result returns under code 201.
                    @Override
                    public void onClickItem(MaillistInfoModel bean) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "编辑客户");
                        intent.putExtra("type", "2");
                        intent.putExtra("info", JSON.toJSONString(bean));
                        intent.putExtra("state", "1");
                        intent.setClass(activity.get(), AddCustomersActivity.class);
                        startActivityForResult(intent, 201);
                    }

                    @Override
                    public void onCallPhone(MaillistInfoModel info) {
                        // The number is stored before the permission request so that
                        // onPermissionsGranted can dial it.
                        phoneDate = info.getMobile();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (EasyPermissions.hasPermissions(activity.get(), call_phone)) {
                                callPhone(phoneDate);
                            } else {
                                EasyPermissions.requestPermissions(MailListFragment.this, "是否拨打用户电话？", 1, Manifest.permission.CALL_PHONE);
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
     * ACTION_CALL dials at once without a dialer confirmation, which is why the CALL_PHONE
     * permission is checked first.
     */
    private void callPhone(String date) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + date));
        startActivity(i);
    }

    /**
     * Undoes the page step of the failed request. For example, if page 2 fails the counter goes
     * back to 1, so the next pull-up retries page 2.
     */
    @Override
    public void onError(String result, String url, final String value) {
        if (url.equals("https://api.service.example/contacts/selectMemberListByOwnerID")) {
            loadingDialog.dismiss();
            if ("1".equals(value)) {
                loadmorePage = 1;
            } else {
                loadmorePage = loadmorePage - 1;
            }
            ToastUtil.showShort(activity.get(), "网络错误");
        }
    }

    /**
     * Loads only once the activity reference and the presenter exist; any exception is logged.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        try {
            if (activity != null && presenterImp != null) {
                loadingMailList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On an OK result for code 201, copies name, social ID, passport number and email onto the
     * first row whose CGMID matches, then redraws. Rows with no match stay unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 201) {
            MaillistInfoModel refresh = JSON.parseObject(data.getStringExtra("updateCondition"), MaillistInfoModel.class);
            if (refresh != null) {
                for (MaillistInfoModel item : list) {
                    if (StringUtils.equals(refresh.getCGMID(), item.getCGMID())) {
                        item.setMemberName(refresh.getMemberName());
                        item.setSocialContactID(refresh.getSocialContactID());
                        item.setPassportNo(refresh.getPassportNo());
                        item.setEmail(refresh.getEmail());
                        break;
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Starts an import. Both contact lists are emptied, the device contacts are read, and nothing
     * happens when there are none. Otherwise a sync dialog is shown that outside touches do not
     * close, and the first batch is sent tagged "first".
     */
    private void readContacts() {
        contactInfo.clear();
        add_contactInfo.clear();
        contactInfo = ContactUtil.getContactInfo(activity.get());
        if (contactInfo == null || contactInfo.size() <= 0) {
            return;
        }
        contactsDialog = DailogUtil.showLoadingDialog(activity.get(), "同步中...");
        contactsDialog.setCanceledOnTouchOutside(false);
        addAontactInfo("first");

    }

    /**
     * Copies at most the first 20 remaining contacts into the batch, so 45 contacts gives 20. It
     * then wraps the batch with memberID, sends it as JSON, and passes value back to the success
     * callback.
     */
    private void addAontactInfo(String value) {
        if (contactInfo.size() > 20) {
            for (int i = 0; i < contactInfo.size(); i++) {
                if (i < 20) {
                    add_contactInfo.add(contactInfo.get(i));
                }
            }
        } else {
            add_contactInfo.addAll(contactInfo);
        }
        ContactInfo item = new ContactInfo();
        item.memberID = memberID;
        item.list = add_contactInfo;
        presenterImp.addContactsInfo(JSON.toJSONString(item), value);
    }

    /**
     * Request body whose public fields fastjson serializes as memberID and list.
     */
    public static class ContactInfo implements Serializable {
        public String memberID;
        public List<ContactInfoModel> list;
    }

    /**
     * Runs after each batch. The sent entries are removed from the remaining list, and the next
     * batch is sent while any remain. An empty result dismisses the dialog and continues. A result
     * code other than "0" stops the import and resets loadingIndex.
     */
    @Override
    public void addContactsInfoSuccess(String result, String value) {
        try {
            if (StringUtils.isEmpty(result)) {
                contactsDialog.dismiss();
                contactInfo.removeAll(add_contactInfo);
                add_contactInfo.clear();
                if (contactInfo.size() > 0) {
                    addAontactInfo(loadingIndex + "");
                    loadingIndex--;
                } else {
                    loadingIndex = 0;
                }
            } else {
                ResponseModel bean = JSON.parseObject(result, ResponseModel.class);
                if ("0".equals(bean.getResultCode())) {
                    contactInfo.removeAll(add_contactInfo);
                    add_contactInfo.clear();
                    // The first successful batch closes the dialog, reloads the customer list and
                    // shows the server message, while later batches carry on with no dialog.
                    if ("first".equals(value)) {
                        contactsDialog.dismiss();
                        loadmorePage = 1;
                        loadingMailList();
                        ToastUtil.showShort(activity.get(), bean.getResultMsg());
                        if (contactInfo.size() > 0) {
                            // Number of batches still to send. For 45 contacts, 25 remain after
                            // the first batch, so the count is ceil(25 / 20) = 2. After the next
                            // batch 5 remain and the count drops to 1; after the last batch it
                            // becomes 0.
                            loadingIndex = (int) Math.ceil(contactInfo.size() / 20.0f);
                            addAontactInfo(loadingIndex + "");
                        } else {
                            loadingIndex = 0;
                        }

                    } else {
                        if (contactInfo.size() > 0) {
                            addAontactInfo(loadingIndex + "");
                            loadingIndex--;
                        } else {
                            loadingIndex = 0;
                        }
                    }
                } else {
                    loadingIndex = 0;
                    contactsDialog.dismiss();
                    ToastUtil.showShort(activity.get(), bean.getResultMsg());
                    add_contactInfo.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the import and sets loadingIndex to 0 so a new import can start; readContacts empties
     * the leftover contacts when it runs again.
     */
    @Override
    public void addContactsInfoError(String result, String requestInterfaceContants) {
        loadingIndex = 0;
        contactsDialog.dismiss();
        add_contactInfo.clear();
    }

    /**
     * Passes the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Checks the permission again before acting, because the grant callback can report a partial
     * grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 0) {// 通讯录权限
            if (EasyPermissions.hasPermissions(activity.get(), read_contacts)) {
                contactsDialog("是否允许同步手机通讯录到鲸品家？");
            }
        } else {// 拨打电话权限
            if (EasyPermissions.hasPermissions(activity.get(), call_phone)) {
                callPhone(phoneDate);
            }
        }

    }

    /**
     * Acts only when a permission is denied for good. It then offers the app settings screen with
     * a message that matches the request code; a plain denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String msg = "";
            if (1 == requestCode) {
                msg = "为了您能拨打用户电话，需要获取您的拨打电话权限，请允许!";
            } else {
                msg = "为了您能同步手机通讯录到鲸品家，需要获取您的通讯录权限，请允许!";
            }
            settingPermissions(msg);
        }

    }

    /**
     * Cancel closes the dialog. The other button opens this app's details page in the system
     * settings, where the permission can be turned on.
     */
    private void settingPermissions(String date) {
        mAlertDialog = new AlertDialog.Builder(activity.get())
                .setMessage(date)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialog.cancel();
                    }

                })
                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", MainApplication.getAppContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .create();// 创建按钮
        mAlertDialog.setCanceledOnTouchOutside(false); // 点击屏幕不消失
        mAlertDialog.show();// 显示弹窗
    }

    /**
     * Goes to the confirm dialog when contact access is already granted; otherwise it asks for it
     * with request code 0.
     */
    private void applyPermissions() {
        if (EasyPermissions.hasPermissions(activity.get(), read_contacts)) {
            contactsDialog("是否允许同步手机通讯录到鲸品家？");
        } else {
            EasyPermissions.requestPermissions(this, "同步手机通讯录到鲸品家？", 0, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Blocks a second import while loadingIndex shows that batches are still pending.
     */
    private void goReadContacts() {
        if (loadingIndex == 0) {
            readContacts();
        }
    }

    /**
     * Confirm dialog with a second content line shown. "Yes" closes it and starts the import
     * through goReadContacts; "No" only closes it.
     */
    private void contactsDialog(String date) {

        final Dialog cdialog = DailogUtil.CommonDialog(activity.get(), date);
        Button del_per_dia_cancel = (Button) cdialog.findViewById(R.id.del_per_dia_cancel);
        Button del_per_dia_sure = (Button) cdialog.findViewById(R.id.del_per_dia_sure);
        View view2 = cdialog.findViewById(R.id.View2);
        TextView dialog_content2 = (TextView) cdialog.findViewById(R.id.dialog_content2);
        dialog_content2.setVisibility(View.VISIBLE);
        del_per_dia_sure.setText("是");
        del_per_dia_cancel.setText("否");
        del_per_dia_sure.setTextColor(0xFFFAD145);
        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cdialog.dismiss();
                goReadContacts();
            }
        });
        del_per_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdialog.dismiss();


            }
        });
        cdialog.show();

    }


}
