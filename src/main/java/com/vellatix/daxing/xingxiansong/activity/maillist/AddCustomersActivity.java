/*
 * Edits a contact in a customer group through a form: adding a new one, changing or deleting an
 * existing one. initData reads the launch extras. With type "2" it edits, filling the form from
 * the "info" JSON. With state "1" it hides the group and delete rows and locks the phone field.
 * initEventAndData loads the group list for the picker. The confirm button validates the fields,
 * builds a JSON condition and sends it through the presenter. onSuccess dispatches on the request
 * URL, then either stores the group list or finishes with RESULT_OK and extras for the caller.
 */
package com.vellatix.daxing.xingxiansong.activity.maillist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.maillist.SeleteGroupAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.CustomerGroupInfoModel;
import com.vellatix.daxing.xingxiansong.model.MaillistInfoModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.maillist.MailListPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.maillist.MailListView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DipUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加、修改、删除联系人
 */
public class AddCustomersActivity extends BaseActivity implements View.OnClickListener,MailListView {
    private MailListPresenterImp presenterImp;
    private LinearLayout menu_bar_back;// 左上角返回键
    private TextView title_name;// 标题文字
    private LinearLayout submit_delete;//删除
    private TextView submit_confirm;//确认
    private EditText et_user_name,et_user_phone,et_user_socialID,et_user_passportno,et_user_email;
    private TextView tv_user_group;
    private LinearLayout ll_user_group;
    /**
     * mType "2" means editing an existing contact and any other value means adding; state "1"
     * selects the restricted mode that skips several checks and omits the phone from the request.
     */
    private String mType,state;

    private MaillistInfoModel customersInfo;
    private String customerGroupID,customerGroupName;
    /**
     * Stays "" when adding, which keeps cGMID out of the request; in edit mode setDate copies it
     * from the record.
     */
    private String cGMID = "";
    private List<CustomerGroupInfoModel> list_group = new ArrayList<CustomerGroupInfoModel>();
    private Dialog dialogWh = null;
	private View groupView = null;
    /**
     * Captured from the form when confirm is tapped and read afterwards by getAddCondition.
     */
    private String memberName,mobile,passportNo,email,socialContactID;
    /**
     * Kept so onSuccess can hand the exact JSON that was sent back to the caller.
     */
    private String updateCondition = "";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_user_socialID = (EditText) findViewById(R.id.et_user_socialID);
        et_user_passportno = (EditText) findViewById(R.id.et_user_passportno);
        et_user_email = (EditText) findViewById(R.id.et_user_email);
        ll_user_group = (LinearLayout) findViewById(R.id.ll_user_group);
        tv_user_group = (TextView) findViewById(R.id.et_user_group);
        submit_delete = (LinearLayout) findViewById(R.id.submit_delete);
        submit_confirm = (TextView) findViewById(R.id.submit_confirm);
    }

    @Override
    protected void initData() {
        mType = getIntent().getStringExtra("type");
        state = getIntent().getStringExtra("state");
        customerGroupID = getIntent().getStringExtra("customerGroupID");
        customerGroupName = getIntent().getStringExtra("customerGroupName");
        String title = getIntent().getStringExtra("title");
        title_name.setText(title);
        // Edit mode with any state except "1" shows the delete button. State "1" hides the group
        // row and the delete button, removes the phone's key listener so it can't be typed into,
        // and only adds a name hint when the record has no name.
        if ("2".equals(mType)){//修改
            String info = getIntent().getStringExtra("info");
            customersInfo = JSON.parseObject(info,MaillistInfoModel.class);
            setDate();
            if(!StringUtils.equals("1",state)){
				submit_delete.setVisibility(View.VISIBLE);
			}else{
                ll_user_group.setVisibility(View.GONE);
                submit_delete.setVisibility(View.GONE);
                et_user_phone.setKeyListener(null);
                if(StringUtils.isBlank(customersInfo.getMemberName())){
                	et_user_name.setHint("输入用户姓名");
				}
			}
        }else{
            // When adding, the group passed in the extras is the default; customerGroupID from the
            // extras is what the group check on confirm relies on.
            tv_user_group.setText(customerGroupName);
            submit_delete.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据
     */
    private void setDate() {
        // Overwrites the group ID and name taken from the extras with those stored on the record
        // being edited.
        cGMID = customersInfo.getCGMID();
        customerGroupName = customersInfo.getCustomerGroupName();
        customerGroupID = customersInfo.getCustomerGroupID();
        et_user_name.setText(customersInfo.getMemberName());
        et_user_phone.setText(customersInfo.getMobile());
        et_user_socialID.setText(customersInfo.getSocialContactID());
        et_user_passportno.setText(customersInfo.getPassportNo());
        et_user_email.setText(customersInfo.getEmail());
        tv_user_group.setText(customerGroupName);
    }

    @Override
    protected void initListener() {
        menu_bar_back.setOnClickListener(this);
        submit_delete.setOnClickListener(this);
        submit_confirm.setOnClickListener(this);
        ll_user_group.setOnClickListener(this);
    }

    /**
     * 网络操作相关 子类必须重写实现该方法
     */
    @Override
    protected void initEventAndData() {
        presenterImp = new MailListPresenterImp(this);
        // Asks for page 1 with a page size of 50; no further pages are requested, so the picker
        // offers only what this one response returns.
        String condition = getCondition(1);
        presenterImp.getCustomerGroupList(condition, "1");
    }

    private String getCondition(int page) {
        JSONObject job = new JSONObject();
        try {
            // memberId is an inherited field; the same value is sent as buyerID in
            // getAddCondition.
            job.put("memberID",memberId);
            job.put("currentPage",page);
            job.put("pageSize", 50);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return job.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_customers_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_bar_back:
            finish();
            break;

        case R.id.ll_user_group:
        	// Until the group list has arrived and holds at least one group, tapping the row does
        	// nothing.
        	if (list_group.size() > 0) {
				seleteGroup();
			}
            break;
        case R.id.submit_delete://删除
        	deleteDialog("您确定要删除此客户信息吗？");
            break;
        case R.id.submit_confirm://确认
            memberName = et_user_name.getText().toString().trim();
            // The checks run in order: name, phone empty, phone format, email, group. Each failure
            // shows a toast and returns before any request is sent. State "1" skips the name,
            // phone and group checks. The email check always applies but lets an empty address
            // pass.
            if (!StringUtils.equals("1",state)&&StringUtils.isEmpty(memberName)) {
                ToastUtil.showShort(AddCustomersActivity.this, "请输入姓名");
                return;
            }
            mobile = et_user_phone.getText().toString().trim();
            // With state "1" the read-only phone is not checked at all.
            if (!StringUtils.equals("1",state)&&StringUtils.isEmpty(mobile)) {
                ToastUtil.showShort(AddCustomersActivity.this, "请输入手机号");
                return;
            } else if (!StringUtils.equals("1",state)&&!StringUtil.isMobile(mobile)) {
                toast("请输入正确的手机号");
                return;
            }
            passportNo = et_user_passportno.getText().toString().trim();
            email = et_user_email.getText().toString().trim();
            if (!StringUtils.isEmpty(email)&&!StringUtil.isEmail(email)) {
                toast("邮箱格式不正确");
                return;
            }
            socialContactID = et_user_socialID.getText().toString().trim();
            if (!StringUtils.equals("1",state)&&StringUtils.isEmpty(customerGroupID)) {
                ToastUtil.showShort(AddCustomersActivity.this, "请选择所属组");
                return;
            }
            // Stored in the field as well, because onSuccess returns it to the caller as
            // "updateCondition".
            updateCondition = getAddCondition();
            // mType is passed along and comes back as the type argument of onSuccess, where it
            // selects the toast text.
            if (StringUtils.equals("1",state)) {
                presenterImp.updateClientGroupMemberInfo(updateCondition, mType);
            } else {
                presenterImp.addUpdCustomerGroupMemberInfo(updateCondition,mType);
            }
            break;

        default:
            break;
        }
    }

    private void deleteDialog(String str){
        final Dialog dialog = DailogUtil.CommonDialog(this, str);
		Button btn_cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		Button btn_sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is only visible in edit mode, so cGMID here comes from the
                // record set by setDate.
                presenterImp.deleteCustomerGroupMember(cGMID, null);
				dialog.dismiss();
            }
        });
		btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				dialog.dismiss();
            }
        });
		dialog.show();
    }

    /**
     * 修改联系人信息
     * @return
     */
    private String getAddCondition() {
        JSONObject job = new JSONObject();
        try {
            job.put("customerGroupName",customerGroupName);
            job.put("customerGroupID", customerGroupID);
            // Only an existing record's ID is sent; in add mode cGMID is "" and the key is left
            // out.
            if (!StringUtils.isEmpty(cGMID)){
            	job.put("cGMID", cGMID);
			}
            job.put("memberName", memberName);
			// Matches the locked phone field: in state "1" the mobile number is not sent at all.
			if(!StringUtils.equals("1",state)){
				job.put("mobile", mobile);
			}
            job.put("email", email);
            job.put("passportNo", passportNo);
            job.put("socialContactID", socialContactID);
            job.put("buyerID", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return job.toString();
    }

    @Override
    public void onSuccess(String result, String urlMethod, String type) {
        try {
            ResponseModel resultModel = JSON.parseObject(result,
                    ResponseModel.class);
            // Responses are matched by exact URL string; a response from any other URL falls
            // through and is ignored. For this URL the success and failure toasts carry text only
            // when type is "2" and are empty otherwise.
            if (urlMethod.equals("https://api.service.example//client/saveClientInfo")) {
                if ("0".equals(resultModel.getResultCode())) {
                    String data = ("2".equals(type)) ? "保存成功" : "";
                    ToastUtil.showShort(AddCustomersActivity.this, data);
                    Intent intent = new Intent();
                    intent.putExtra("updateCondition", updateCondition);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String data = ("2".equals(type)) ? "保存失败" : "";
                    ToastUtil.showShort(AddCustomersActivity.this, data);
                }
            } else if (urlMethod.equals("https://api.service.example/contacts/addUpdCustomerGroupMemberInfo")) {
                if ("0".equals(resultModel.getResultCode())) {
                    String data = ("2".equals(type)) ? "" : "";
                    Intent intent = new Intent();
                    intent.putExtra("updateCondition", updateCondition);
                    // On this endpoint the server's own result message is shown on success and on
                    // failure.
                    ToastUtil.showShort(AddCustomersActivity.this, resultModel.getResultMsg());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String data = ("2".equals(type)) ? "" : "";
                    ToastUtil.showShort(AddCustomersActivity.this, resultModel.getResultMsg());
                }
            }else if (urlMethod.equals("https://api.service.example/contacts/deleteCustomerGroupMember")){
                    if ("0".equals(resultModel.getResultCode())) {
                        ToastUtil.showShort(AddCustomersActivity.this, "删除成功");
                        Intent intent = new Intent();
                        // The caller receives the deleted record's cGMID together with ifDel "1"
                        // instead of an updateCondition.
                        intent.putExtra("cGMID", cGMID);
                        intent.putExtra("ifDel", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showShort(AddCustomersActivity.this, "删除失败");
                    }
            }else if (urlMethod.equals("https://api.service.example/contacts/selectCustomerGroupList")){
                // The group list is read from the "list" field as a string with org.json, then
                // parsed into models with fastjson, replacing list_group.
                JSONObject job = new JSONObject(result);
                String list = job.getString("list");
                List<CustomerGroupInfoModel> mlist = JSON.parseArray(list, CustomerGroupInfoModel.class);
                list_group = mlist;
            }
        } catch (Exception e) {
            // Any exception is swallowed here. For example, a response without a "list" key makes
            // getString throw, list_group keeps its previous value, and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String result, String urlMethod, String type) {
        // Every failed request shows the same network-error toast, whatever the URL or operation.
        ToastUtil.showShort(AddCustomersActivity.this, "网络错误");
    }

	/**
	 * 选择所属组
	 */
	private void seleteGroup() {
		// The dialog and its adapter are built on the first tap and then reused. Later taps only
		// show it again, and the adapter keeps the list_group it was built with.
		if (groupView != null && dialogWh != null) {
			dialogWh.show();
		} else {
			groupView = View.inflate(this, R.layout.bank_list_layout, null);
			ListView dialog_listview_LV = (ListView) groupView
					.findViewById(R.id.dialog_listview_LV);
			TextView tv_title = (TextView) groupView.findViewById(R.id.tv_title);
			SeleteGroupAdapter adapter = new SeleteGroupAdapter(
					AddCustomersActivity.this, list_group);

			tv_title.setText("选择分组");
			dialog_listview_LV.setAdapter(adapter);
			dialogWh = new Dialog(AddCustomersActivity.this, R.style.common_dialog);
			dialogWh.setContentView(groupView);
			dialogWh.setCanceledOnTouchOutside(true);
			dialogWh.show();
			ViewGroup.LayoutParams params = groupView.getLayoutParams();
			// With more than 10 groups the dialog view is fixed at 451 dp, converted to pixels by
			// DipUtil; 11 groups, for example, get the fixed height, while 10 or fewer keep the
			// layout's own height.
			if(list_group.size()>10){
				params.height = DipUtil.dip2px(AddCustomersActivity.this, 451);
				groupView.setLayoutParams(params);
			}
			adapter.setOnItemClickListener(new SeleteGroupAdapter.OnItemClickListener() {
				@Override
				public void onClickItem(CustomerGroupInfoModel model) {
					// The chosen group replaces the ID and name that getAddCondition will send,
					// and the group check on confirm now passes.
					customerGroupID = model.getCustomerGroupID();
					customerGroupName = model.getCustomerGroupName();
					tv_user_group.setText("" + model.getCustomerGroupName());
					dialogWh.dismiss();
				}
			});
		}

	}

    /**
     * Required by MailListView; this screen does nothing with these callbacks.
     */
    @Override
    public void addContactsInfoError(String result, String urlMethod) {

    }

    @Override
    public void addContactsInfoSuccess(String result, String urlMethod) {

    }
}
