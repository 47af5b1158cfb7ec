/*
 * Shows the signed-in member's customer contact list as a paged list with pull-to-refresh and
 * load-more, and lets the user call, edit, add or group customers, or upload the phone's contacts.
 * Page requests go through the presenter, which calls back onSuccess or onError with the request
 * URL and a page marker: "1" replaces the list and any other marker appends to it. A contact
 * import runs through a permission check, a confirmation dialog and a read of the device contacts,
 * then uploads them in batches of 20. addContactsInfoSuccess sends each next batch until none
 * remain, and loadingIndex counts the batches while an upload is running. Results from the add and
 * edit screens, all started with request code 201, patch the local list and then reload page 1.
 */
package com.vellatix.daxing.xingxiansong.activity.maillist;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.vellatix.daxing.xingxiansong.adapter.maillist.CustomerInfoAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.fragment.maillist.MailListFragment;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/*通讯录*/
public class MailListActivity extends BaseActivity implements View.OnClickListener, MailListView, XListView.IXListViewListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    //相关控件
    private LinearLayout menu_bar_back;
    private TextView title_name;
    private LinearLayout ll_customer_info;
    private ImageView  add_maillist_img;
    private XListView mLV;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    /**
     * These three rows belong to the popup view and stay null until showPopupDialog inflates it;
     * each new popup rebinds them.
     */
    private LinearLayout ll_customer_group; //分组
    private LinearLayout ll_add_customers;  //添加客户
    private LinearLayout ll_import_customers; //导入手机通讯录

    /**
     * Created on the first non-empty paint and reused afterwards; the append path in onSuccess
     * pushes the whole accumulated list into it.
     */
    private CustomerInfoAdapter adapter;
    /**
     * A new popup is built on every menu tap; setDate dismisses it before acting on a row.
     */
    private PopupWindow showPopupw_mailList; //更多中的弹窗
    //数据相关字段
    private String memberID; //用户id
    /**
     * Last requested page. onLoadMore raises it before sending, an empty or failed page lowers it
     * again, and any page-1 result resets it to 1.
     */
    private int loadmorePage = 1; //加载更多页码
    /**
     * Created while the activity is constructed, so the delayed refresh and load-more runnables
     * run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private MailListPresenterImp   presenterImp;
    private Dialog loadingDialog, contactsDialog;
    /**
     * Backing data for the adapter: replaced wholesale by page-1 results and extended by later
     * pages.
     */
    private List<MaillistInfoModel> list = new ArrayList<>(); //客户信息
    /**
     * Holds only the most recently loaded page before it is appended to list.
     */
    private List<MaillistInfoModel> listmore = new ArrayList<>(); //客户信息
    /**
     * Device contacts still waiting to upload; each successful batch is removed from it with
     * removeAll.
     */
    private List<ContactInfoModel> contactInfo = new ArrayList<>(); //本地通讯录手机号数据
    /**
     * Current upload batch of at most 20 entries, taken from the front of contactInfo.
     */
    private List<ContactInfoModel> add_contactInfo = new ArrayList<>(); //每次添加的客户
    /**
     * Batch counter that is non-zero while an upload runs. With 45 contacts left after the first
     * batch it becomes ceil(45/20) = 3 and drops by one per later batch until contactInfo is
     * empty.
     */
    private int loadingIndex = 0; //手机号分割发送次数
    /**
     * Requested with request code 0; call_phone below uses request code 1, and
     * onPermissionsGranted and onPermissionsDenied tell the two apart by that code.
     */
    private String[] read_contacts = {Manifest.permission.READ_CONTACTS}; //读取通讯录权限
    private String[] call_phone = {Manifest.permission.CALL_PHONE};  //拨打电话
    private AlertDialog mAlertDialog; //权限设置弹出
    /**
     * Kept in a field so the number is still known when the CALL_PHONE permission result arrives
     * later.
     */
    private String phoneDate = ""; //拨打电话的手机号

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = findViewById(R.id.menu_bar_back);
        title_name = findViewById(R.id.title_name);
        ll_customer_info = findViewById(R.id.ll_customer_info);
        add_maillist_img = findViewById(R.id.menu_bar_common_btn);
        mLV = findViewById(R.id.public_LV);

        //支持上拉操作
        mLV.setPullLoadEnable(true);

        mLLnodata = findViewById(R.id.layout_nodata);
        mNodata_iv = findViewById(R.id.nodata_img);
        mNodata_tv = findViewById(R.id.nodata_tv);
    }

    @Override
    protected void initData() {
        title_name.setText("通讯录");

        add_maillist_img.setImageResource(R.mipmap.add_maillist_img); //图片资源
        add_maillist_img.setVisibility(View.VISIBLE);
        add_maillist_img.setOnClickListener(this);

        // The stored member id is sent in every list request and every contact upload.
        memberID = Pref.getString(this, "MEMBERID", "memberID");
        presenterImp = new MailListPresenterImp(this);

        //请求后台数据
        loadingMailList();
    }

    //请求后台数据
    private void loadingMailList(){
        // Dismissed by onSuccess or onError once the list URL answers.
        loadingDialog = DailogUtil.showLoadingDialog(this);
        String condition = getCondition(1);
        // Marker "1" tells onSuccess to replace the list rather than append to it.
        presenterImp.getMailList(condition, "1");
    }

    //请求条件
    private String getCondition(int mLoadmorePage){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("memberID", memberID);
            jsonObject.put("currentPage", mLoadmorePage);
            jsonObject.put("pageSize", 15);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        mLV.setXListViewListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mail_list_layout_2;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves the toolbar back button, the menu button and the three popup rows,
        // told apart by view id.
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.menu_bar_common_btn:  //更多
                showPopupDialog(add_maillist_img);
                break;
            case R.id.ll_customer_group:  //分组
                setDate(1);
                break;
            case R.id.ll_add_customers:    //添加客户
                setDate(2);
                break;
            case R.id.ll_import_customers:  //导入手机通讯录
                setDate(3);
                break;
            default:
                break;
        }
    }

    /*弹窗pop*/
    private void showPopupDialog(ImageView add_maillist_img) {
        // Inflated with no parent, so the popup takes its size from WRAP_CONTENT.
        View mView = LayoutInflater.from(this).inflate(R.layout.add_maillist_popwind_layout, null);
        showPopupw_mailList = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes input focus, so the back key closes it before reaching the
        // activity.
        showPopupw_mailList.setFocusable(true);

        //必须设置setBackgroundDrawable，点击外部才会消失，这与 android布局层级有关
        showPopupw_mailList.setBackgroundDrawable(new ColorDrawable());
        showPopupw_mailList.setOutsideTouchable(true);

        //控制popwindow的显示的位置
        int[] location = new int[2];
        add_maillist_img.getLocationInWindow(location);
        showPopupw_mailList.showAsDropDown(add_maillist_img);

        //设置popwindow的背景暗
        ColorDrawable mGrayBackgroundDrawable = new ColorDrawable(Color.BLACK);
        showPopupw_mailList.setBackgroundDrawable(mGrayBackgroundDrawable);
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // restores full opacity.
        backgroundAlpha(this, 0.5f);
        showPopupw_mailList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(MailListActivity.this, 1.0f);
            }
        });
        showPopupw_mailList.showAsDropDown(add_maillist_img);

        // The rows are looked up in this popup's own view, and their clicks route back to onClick
        // and then to setDate.
        ll_customer_group = mView.findViewById(R.id.ll_customer_group);//客户分组
        ll_add_customers = mView.findViewById(R.id.ll_add_customers); //添加客户
        ll_import_customers = mView.findViewById(R.id.ll_import_customers);  //导入手机通讯录
        ll_customer_group.setOnClickListener(this);
        ll_add_customers.setOnClickListener(this);
        ll_import_customers.setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // 0.0完全透明，1.0完全不透明
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /*
    * 操作
    * @param type 1:客户分组 2:添加客户 3.导入电话通讯录
    * */
    private void setDate(int type) {
        if (showPopupw_mailList != null && showPopupw_mailList.isShowing()){
            showPopupw_mailList.dismiss();
        }
        if (3 == type){ //导入电话通讯录
            // 6.0 动态权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                applyPermissions();
            } else {
                // 6.0 以下
                contactsDialog("是否允许同步手机通讯录到乐购通？");
            }
        }else {
            setActivity(type);
        }
    }

    /*跳转界面*/
    public void setActivity(int type){
        Intent intent = new Intent();
        if (1 == type){ //客户分组
            intent.setClass(this, CustomerGroupActivity.class);
        }else { //添加客户
            intent.putExtra("title", "添加客户");
            intent.putExtra("type", "1");
            intent.putExtra("customerGroupID", "");
            intent.putExtra("customerGroupName", "");
            intent.setClass(this, AddCustomersActivity.class);
        }
        startActivityForResult(intent, 201);
    }

    /**
     * 申请权限
     */
    private void applyPermissions() {
        if (EasyPermissions.hasPermissions(this, read_contacts)) {
            //有权限
            contactsDialog("是否允许同步手机通讯录到乐购通？");
        } else {
            //动态申请权限
            EasyPermissions.requestPermissions(this,
                    "同步手机通讯录到乐购通？",
                    0,
                    Manifest.permission.READ_CONTACTS
                    );
        }
    }

    //未在同步中时读取通讯录
    private void goReadContacts(){
        // A non-zero loadingIndex means batches are still uploading, so a second import is not
        // started on top of it.
        if (loadingIndex == 0){
            readContacts();
        }
    }
    //读通讯录
    private void readContacts(){
        // The device read replaces contactInfo. When it is null or empty, no dialog is shown and
        // nothing is sent.
        contactInfo.clear();
        add_contactInfo.clear();
        contactInfo = ContactUtil.getContactInfo(this);
        if (contactInfo != null && contactInfo.size() > 0){
            // Stays up until the first batch answers or an upload error arrives.
            contactsDialog = DailogUtil.showLoadingDialog(this,"同步中...");
            contactsDialog.setCanceledOnTouchOutside(false);
            // The "first" marker makes the success handler reload the list and work out the
            // remaining batch count.
            addAontactInfo("first");
        }
    }

    //添加通讯录数据 一次添加20条
    private void addAontactInfo(String mloadingIndex){
        if (contactInfo.size() > 20 ){
            for (int i = 0; i < contactInfo.size() && i < 20; i++){
                add_contactInfo.add(contactInfo.get(i));
            }
        }else {
            add_contactInfo.addAll(contactInfo);
        }

        MailListFragment.ContactInfo info = new MailListFragment.ContactInfo();
        info.memberID = memberID;
        info.list = add_contactInfo;
        presenterImp.addContactsInfo(JSON.toJSONString(info), mloadingIndex);
    }

    //同步通讯录
    private void contactsDialog(String msg){
        /*提示*/
        Dialog cdialog = DailogUtil.CommonDialog(this, msg);
        Button cancel = cdialog.findViewById(R.id.del_per_dia_cancel);
        Button confir = cdialog.findViewById(R.id.del_per_dia_sure);
        View viewL = cdialog.findViewById(R.id.View2);
        TextView mdialog_content2 = cdialog.findViewById(R.id.dialog_content2);
        mdialog_content2.setVisibility(View.VISIBLE);
        confir.setText("是");
        cancel.setText("否");
        confir.setTextColor(0xfffad145);
        //确定
        confir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cdialog.dismiss();
                goReadContacts();
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cdialog.dismiss();
            }
        });
        cdialog.show();
    }
    //成功
    @Override
    public void onSuccess(String result, String url, String mloadingIndex) {
        // Only the list request is handled here; callbacks for any other URL are ignored.
        if (url.equals("https://api.service.example/contacts/selectContactsMemberList")){   //获取通讯录列表
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int count = jsonObject.getInt("count");
                String jsonArray = jsonObject.getString("list");
                if ("1".equals(mloadingIndex)){
                    loadmorePage = 1;
                    // A count of zero or less clears the list, so paint shows the empty panel.
                    if (count <= 0){
                        list.clear();
                    }else {
                        list = JSON.parseArray(jsonArray, MaillistInfoModel.class);
                    }
                    paint();
                }else {
                    // An empty later page undoes the page increment, scrolls to the end and shows
                    // a toast, leaving the list unchanged.
                    listmore = JSON.parseArray(jsonArray, MaillistInfoModel.class);
                    if (listmore.size() == 0){
                        loadmorePage--;
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(this, "没有新的数据啦");
                        return;
                    }
                    for (int i = 0; i < listmore.size(); i++) {
                        list.add(listmore.get(i));
                    }
                    adapter.update(list);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //请求界面
    private void paint() {
        // An empty list shows the no-data panel with a prompt to import contacts. Otherwise the
        // list is shown, and the adapter is built once, on the first time the list view has none.
        if (list.size() <= 0){
            //无相关信息
            ll_customer_info.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.customer_img);
            mNodata_tv.setText("没找到相关的客户薄信息,您可以导入手机通讯录添加信息。");
        }else {
            ll_customer_info.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);
            if (null != mLV.getAdapter()){
                adapter.update(list);
            }else {
                adapter = new CustomerInfoAdapter(this, list);
                mLV.setAdapter(adapter);
                //设置点击监听
                adapter.setOnItemClickListener(new CustomerInfoAdapter.OnItemClickListener() {
                    @Override
                    public void onClickItem(MaillistInfoModel mMaillistInfo) {
                        // Editing opens the same add screen in mode "2" with the item serialized
                        // to JSON, under request code 201.
                        Intent intent = new Intent();
                        intent.putExtra("title", "编辑客户");
                        intent.putExtra("type", "2");
                        intent.putExtra("info", JSON.toJSONString(mMaillistInfo));
                        intent.setClass(MailListActivity.this, AddCustomersActivity.class);
                        startActivityForResult(intent, 201);
                    }
                    //打电话
                    @Override
                    public void onCallPhone(MaillistInfoModel mMaillistInfo) {
                        // On API 23 and above without CALL_PHONE, the request goes out under code
                        // 1, and onPermissionsGranted dials the number stored in phoneDate.
                        phoneDate = mMaillistInfo.getMobile();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // 权限申请
                            if (EasyPermissions.hasPermissions(MailListActivity.this, call_phone)) {
                                // 有权限
                                callPhone(phoneDate);
                            } else {
                                // 动态申请权限
                                EasyPermissions.requestPermissions(MailListActivity.this,
                                        "是否拨打用户电话？",
                                        1,
                                        Manifest.permission.CALL_PHONE
                                        );
                            }
                        } else {
                            // 6.0 以下
                            callPhone(phoneDate);
                        }
                    }
                });
            }
        }
    }

    //拨打电话
    private void callPhone(String phoneDate) {
        // ACTION_CALL places the call directly from a "tel:" URI, which is why CALL_PHONE is
        // checked first.
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_CALL);
        mIntent.setData(Uri.parse("tel:" + phoneDate));
        startActivity(mIntent);
    }

    //失败
    @Override
    public void onError(String result, String url, String mloadingIndex) {
        // A failed page-1 request resets the page to 1, while a failed load-more undoes its
        // increment. If page 3 fails, for example, the counter returns to 2 and the next pull asks
        // for page 3 again.
        if (url.equals("https://api.service.example/contacts/selectContactsMemberList")){   //获取通讯录列表
            loadingDialog.dismiss();
            if ("1".equals(mloadingIndex)){ //刷新失败恢复页码
                loadmorePage = 1;
            }else { //加载更多失败页码减一
                loadmorePage--;
            }
            ToastUtil.showShort(this, "网络错误");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers to request 201 are handled, and both branches read extras from
        // data.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 201: //修改客户信息
                    /*界面修改客户通讯信息*/
                    String ifDel = data.getStringExtra("ifDel");
                    if (StringUtils.equals("1", ifDel)){
                        String cGMID = data.getStringExtra("cGMID");
                        // The loop stops right after the removal, because removing during a
                        // for-each and then continuing would throw
                        // ConcurrentModificationException.
                        for (MaillistInfoModel model : list){
                            if (StringUtils.equals(cGMID, model.getCGMID())){
                                list.remove(model);
                                break;
                            }
                        }
                    }else {
                        // Otherwise the edited fields are copied onto the matching entry in place.
                        MaillistInfoModel mMaillistInfoModel = JSON.parseObject(data.getStringExtra("updateCondition"), MaillistInfoModel.class);
                        if (null != mMaillistInfoModel){
                            for (MaillistInfoModel model : list){
                                if (StringUtils.equals(mMaillistInfoModel.getCGMID(), model.getCGMID())){
                                    model.setMemberName(mMaillistInfoModel.getMemberName());
                                    model.setMobile(mMaillistInfoModel.getMobile());
                                    model.setSocialContactID(mMaillistInfoModel.getSocialContactID());
                                    model.setPassportNo(mMaillistInfoModel.getPassportNo());
                                    model.setEmail(mMaillistInfoModel.getEmail());
                                    model.setCustomerGroupID(mMaillistInfoModel.getCustomerGroupID());
                                    model.setCustomerGroupName(mMaillistInfoModel.getCustomerGroupName());
                                    break;
                                }
                            }
                        }
                    }
                    /*重新加载列表,新添加的客户也会显示*/
                    loadingMailList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the platform result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void addContactsInfoSuccess(String result, String mloadingIndex) {
        try{
            if (StringUtils.isEmpty(result)){
                contactsDialog.dismiss();
                // An empty response is treated as success, so the loop still moves on to the next
                // batch.
                contactInfo.removeAll(add_contactInfo);
                add_contactInfo.clear();
                if (contactInfo.size() > 0){
                    addAontactInfo("" + loadingIndex);
                    loadingIndex--;
                }else {
                    loadingIndex = 0;
                }
            } else {
                ResponseModel body = JSON.parseObject(result, ResponseModel.class);
                if ("0".equals(body.getResultCode())){ //成功
                    contactInfo.removeAll(add_contactInfo);
                    add_contactInfo.clear();
                    if ("first".equals(mloadingIndex)){ //第一次
                        contactsDialog.dismiss();
                        loadmorePage = 1;
                        loadingMailList();
                        ToastUtil.showShort(this, body.getResultMsg());
                        //剩余数据按每次20条分配索引
                        if (contactInfo.size() > 0){
                            // Worked example: 65 contacts give a first batch of 20, leaving 45,
                            // and 45/20f = 2.25 rounds up to 3 further batches of 20, 20 and 5.
                            loadingIndex = (int)Math.ceil((float)contactInfo.size()/20);
                            addAontactInfo("" + loadingIndex);
                        }else {
                            loadingIndex = 0;
                        }
                    }else { //后续请求
                        if (contactInfo.size() > 0){
                            addAontactInfo("" + loadingIndex);
                            loadingIndex--;
                        }else {
                            loadingIndex = 0;
                        }
                    }
                }else {
                    // A rejected batch resets the counter so a later import can start, and shows
                    // the server message.
                    loadingIndex = 0;
                    contactsDialog.dismiss();
                    ToastUtil.showShort(this, body.getResultMsg());
                    add_contactInfo.clear();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addContactsInfoError(String result, String mloadingIndex) {
        // Any upload error ends the import and resets the counter so a new import can start.
        loadingIndex = 0;
        contactsDialog.dismiss();
        add_contactInfo.clear();
    }

    //停止更新
    private void onLoad() {
        // Stops both the header and footer indicators, whichever one is active.
        mLV.stopRefresh();
        mLV.stopLoadMore();

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // After 500 ms, requests page 1 with marker "1" and stops the indicator as soon as the
        // request is sent, without waiting for the reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //下拉刷新
                Refresh();
                //停止下拉，更新视图
                onLoad();
            }
        }, 500);
    }
    //刷新
    private void Refresh() {
        String condition = getCondition(1);
        presenterImp.getMailList(condition, "1");
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // After 500 ms, raises the page, shows the loading dialog and sends the page number as the
        // marker, so pages from 2 upward append.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //页码加一
                loadmorePage++;
                String condition = getCondition(loadmorePage);
                try {
                    // The earlier dialog is shown again if one exists; otherwise a new one is
                    // created.
                    if (loadingDialog != null){
                        loadingDialog.show();
                    }else {
                        loadingDialog = DailogUtil.showLoadingDialog(MailListActivity.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                presenterImp.getMailList(condition,  loadmorePage + "");
                //停止上拉，更新视图
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 0 is the contacts request and any other code is the call request; each checks the
        // permission again before acting.
        if (0 == requestCode){ //动态申请权限
            if (EasyPermissions.hasPermissions(this, read_contacts)) {
                //有权限
                contactsDialog("是否允许同步手机通讯录到乐购通？");
            }
        }else { //同意拨打电话
            if (EasyPermissions.hasPermissions(this, call_phone)) {
                // 有权限
                callPhone(phoneDate);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanent denials show the settings prompt; code 1 gets the calling hint and any
        // other code gets the contacts hint.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            String hint = "";
            if (1 == requestCode){ //权限提示
                hint = "为了您能拨打用户电话，需要获取您的拨打电话权限，请允许!";
            }else {
                hint = "为了您能同步手机通讯录到乐购通，需要获取您的通讯录权限，请允许!";
            }
            settingPermissions(hint);
        }
    }

    private void settingPermissions(String msg){
        // The confirm button opens this app's details page in system settings through the
        // APPLICATION_DETAILS_SETTINGS action. Touching outside does not close the dialog.
        mAlertDialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialog.cancel();
                    }
                }).setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
