/*
 * Collects an international remittance request in a form, lets the user pick two countries from a
 * list loaded through the presenter, then validates the form, turns it into JSON and hands it to
 * the presenter. Tapping either country row records in type which field is being picked and asks
 * the presenter for countries. The reply arrives in onLoadSuccess, which opens a list dialog and
 * writes the chosen name into the field that type points to. Submit replies come back through
 * onSubmitSuccess or onSubmitError. initData and initListener use views bound in initViews, so
 * initViews must run first.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.MyCountryAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.CountryModel;
import com.vellatix.daxing.xingxiansong.model.InternationalRemittanceModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.InternationalremittancePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.InternationalremittanceView;
import com.vellatix.daxing.xingxiansong.utils.DipUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.util.List;

/**
 *
 * 国际汇款
 */
public class InternationalremittanceActivity extends BaseActivity implements View.OnClickListener, InternationalremittanceView {
    private LinearLayout mLinGoBack;
    private TextView mTitle;

    //选择国家
    private LinearLayout LLSelectNationalRegion;
    /**
     * Row that opens the country picker for the receiving account; its twin above does the same
     * for the business country.
     */
    private LinearLayout LLSelectCollectionaccount;
    /**
     * Both country text views are filled only by the picker dialog; submit requires each to be
     * non-empty and sends its text as-is after trimming.
     */
    private TextView mSelectNationalRegion;
    private TextView mSelectCollectionaccount;
    private EditText mAmount;
    private EditText mJwshname;
    private EditText mRegistrationId;
    private EditText mOrganizationAddress;
    private EditText mSwifcode;
    private EditText mCorrespondentBankname;
    private EditText mCorrespondentBankaddress;
    private EditText mAccountnumbers;
    private EditText mAccountname;
    private EditText mPhone;
    private EditText mContactinfo;
    private EditText mEmail;
    private EditText mBranchcode;
    private EditText mBrankcode;
    private Button mBtnSubmit;
    private TextView mPoundage;


    /**
     * Replaced by each successful country load; the item click reads entries through the adapter
     * built from it.
     */
    private List<CountryModel> mCountryList;
    private MyCountryAdapter adapter;
    /**
     * The view and dialog are rebuilt on every country load, so each tap on a country row opens a
     * fresh dialog.
     */
    private View viewCountry;
    private Dialog dialogCountry;
    /**
     * "1" targets the business country field; any other value makes the item click fill the
     * collection account field.
     */
    private String type;

    private InternationalremittancePresenterImp presenterImp;
    /**
     * Holds the JSON of the most recent submit, the exact string handed to the presenter.
     */
    private String PayInfo;


    @Override
    protected void initViews(Bundle savedInstanceState) {
     mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
     mTitle = (TextView) findViewById(R.id.title_name);
     LLSelectNationalRegion = (LinearLayout) findViewById(R.id.LL_Select_NationalRegion);
     LLSelectCollectionaccount = (LinearLayout) findViewById(R.id.LL_Select_Collectionaccount);
     mSelectNationalRegion = (TextView) findViewById(R.id.Txt_Select_NationalRegion);
     mSelectCollectionaccount = (TextView) findViewById(R.id.Txt_Select_Collectionaccount);
     mAmount = (EditText) findViewById(R.id.ET_Amount);
     mJwshname = (EditText) findViewById(R.id.Jwsh_name);
     mRegistrationId = (EditText) findViewById(R.id.ET_RegistrationId);
     mOrganizationAddress = (EditText) findViewById(R.id.ET_OrganizationAddress);
     mSwifcode = (EditText) findViewById(R.id.ET_Swifcode);
     mCorrespondentBankname = (EditText) findViewById(R.id.ET_CorrespondentBank_name);
     mCorrespondentBankaddress = (EditText) findViewById(R.id.ET_CorrespondentBank_address);
     mAccountnumbers = (EditText) findViewById(R.id.ET_Account_numbers);
     mAccountname = (EditText) findViewById(R.id.ET_Account_name);
     mPhone = (EditText) findViewById(R.id.ET_Phone);
     mContactinfo = (EditText) findViewById(R.id.ET_Contact_info);
     mEmail = (EditText) findViewById(R.id.ET_Email);
     mBranchcode = (EditText) findViewById(R.id.ET_Branch_code);
     mBrankcode = (EditText) findViewById(R.id.ET_Brank_code);
     mBtnSubmit = (Button) findViewById(R.id.Btn_Submit);
     mPoundage = (TextView) findViewById(R.id.ET_Poundage);
    }

    @Override
    protected void initData() {
        mTitle.setText("国际汇付");
        mPoundage.setText("国际汇付扣税"+Pref.getString(InternationalremittanceActivity.this,"internationalTransferFee",null));
    }

    @Override
    protected void initListener() {
      LLSelectNationalRegion.setOnClickListener(this);
      LLSelectCollectionaccount.setOnClickListener(this);
      mBtnSubmit.setOnClickListener(this);
        mLinGoBack.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        // The presenter gets this activity as its view, so its results come back through
        // onLoadSuccess, onSubmitSuccess and the error callbacks below.
        presenterImp=new InternationalremittancePresenterImp(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.LL_Select_NationalRegion://业务所在国家
                // type must be set before loadCountry, because the item click in onLoadSuccess
                // reads it to decide which field receives the country.
                type="1";
                loadCountry();
                break;
            case R.id.LL_Select_Collectionaccount://收款账户所在国家
                type="2";
                loadCountry();
                break;
            case R.id.Btn_Submit://提交
                submit();
                break;
            case R.id.menu_bar_back:
                finish();
                break;
        }
    }

    /**
     * 获取国家列表
     */
    private void loadCountry() {
        presenterImp.loadCountry();
    }


    /**
     * 提交
     */
    private void submit() {
        // Checks run in form order and the first empty field shows one toast and stops the submit.
        // Registration ID, organization address, email, branch code and bank code are optional.
        // The checks use untrimmed text, so a field holding only spaces passes and is then sent as
        // an empty string after trim.
        if(TextUtils.isEmpty(mAmount.getText().toString())){
            toast("请输入金额");
            return;
        }
        if(TextUtils.isEmpty(mJwshname.getText().toString())){
            toast("请输入境外商户企业名称");
            return;
        }
        if(TextUtils.isEmpty(mSelectNationalRegion.getText().toString())){
            toast("请选择企业所在的国家/地区" );
            return;
        }
        if(TextUtils.isEmpty(mSwifcode.getText().toString())){
            toast("请输入SWIFTCODE");
            return;
        }
        if(TextUtils.isEmpty(mCorrespondentBankname.getText().toString())){
            toast("请输入开户行名称" );
            return;
        }
        if(TextUtils.isEmpty(mCorrespondentBankaddress.getText().toString())){
            toast("请输入开户行地址" );
            return;
        }
        if(TextUtils.isEmpty(mAccountnumbers.getText().toString())){
            toast("请输入账户号");
            return;
        }
        if(TextUtils.isEmpty(mAccountname.getText().toString())){
            toast("请输入账户名称" );
            return;
        }
        if(TextUtils.isEmpty(mSelectCollectionaccount.getText().toString())){
            toast("请选择收款账户所在的国家/地区" );
            return;
        }
        if(TextUtils.isEmpty(mPhone.getText().toString())){
            toast("请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(mContactinfo.getText().toString())){
            toast("请输入联络人信息");
            return;
        }


        // Each field goes into the model trimmed. The member ID comes from the "MEMBERID"
        // preference, not from the form.
        InternationalRemittanceModel internationalRemittanceModel=new InternationalRemittanceModel();
        //MEMBERID
        internationalRemittanceModel.setMemberID(Pref.getString(InternationalremittanceActivity.this,"MEMBERID",null));
        //AMOUNT
        internationalRemittanceModel.setAmount(mAmount.getText().toString().trim());
        //OBENAME
        internationalRemittanceModel.setOBEName(mJwshname.getText().toString().trim());
        //RegistrationNumber
        internationalRemittanceModel.setRegistrationNumber(mRegistrationId.getText().toString().trim());
        //BusinessCountry
        internationalRemittanceModel.setBusinessCountry(mSelectNationalRegion.getText().toString().trim());
        //InstitutionsAddress
        internationalRemittanceModel.setInstitutionsAddress(mOrganizationAddress.getText().toString().trim());
        //SWIFTCode
        internationalRemittanceModel.setSWIFTCode(mSwifcode.getText().toString().trim());
        //SWIFTName
        internationalRemittanceModel.setSWIFTName(mCorrespondentBankname.getText().toString().trim());
        //SWIFTAddress
        internationalRemittanceModel.setSWIFTAddress(mCorrespondentBankaddress.getText().toString().trim());
        //AccountNumber
        internationalRemittanceModel.setAccountNumber(mAccountnumbers.getText().toString().trim());
        //AccountName
        internationalRemittanceModel.setAccountName(mAccountname.getText().toString().trim());
        //CollectionAccountCountries
        internationalRemittanceModel.setCollectionAccountCountries(mSelectCollectionaccount.getText().toString().trim());
        //MobilePhone
        internationalRemittanceModel.setMobilePhone(mPhone.getText().toString().trim());
        //ContactInfo
        internationalRemittanceModel.setContactInfo(mContactinfo.getText().toString().trim());
        //Email
        internationalRemittanceModel.setEmail(mEmail.getText().toString().trim());
        //BranchCode
        internationalRemittanceModel.setBranchCode(mBranchcode.getText().toString().trim());
        //BankCode
        internationalRemittanceModel.setBankCode(mBrankcode.getText().toString().trim());

        // fastjson serializes the model's properties into the string that the presenter submits.
        PayInfo = JSON.toJSONString(internationalRemittanceModel);
        presenterImp.submit(PayInfo);
    }

    /**
     * A failed country load shows nothing and opens no dialog; the user can tap the row again.
     */
    @Override
    public void onLoadError(String error) {

    }

    /**
     * 获取国家列表成功的回调
     * @param json
     */
    @Override
    public void onLoadSuccess(String json) {
        //解析数据
        mCountryList = JSON.parseArray(json, CountryModel.class);
        // The list layout's title is set to the country label, and its ListView receives an
        // adapter over the parsed countries.
        viewCountry = View.inflate(this, R.layout.dialog_listview, null);
        TextView textView = (TextView) viewCountry.findViewById(R.id.dialog_listview_TxtTitle);
        textView.setText("国家/地区");
        ListView gridview = (ListView) viewCountry.findViewById(R.id.dialog_listview_LV);
        //设置Adapter
        adapter = new MyCountryAdapter(this, mCountryList);
        gridview.setAdapter(adapter);
        dialogCountry = new Dialog(this, R.style.DialogStyle);
        dialogCountry.setContentView(viewCountry);
        dialogCountry.show();
        // Tapping outside the dialog closes it without changing either country field.
        dialogCountry.setCanceledOnTouchOutside(true);

        //设置布局的高度
        ViewGroup.LayoutParams layoutParams = viewCountry.getLayoutParams();

        // Only lists longer than 10 entries get a fixed 451dp height, converted to pixels, so the
        // list scrolls inside the dialog. For example, 11 countries give a capped dialog, while 10
        // keep the default height.
        if (mCountryList.size() > 10) {
            layoutParams.height = DipUtil.dip2px(InternationalremittanceActivity.this, 451);
            viewCountry.setLayoutParams(layoutParams);
        }

        //item的点击事件
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //得到对应position的data
                CountryModel data = (CountryModel) adapter.getItem(position);
                // A picked country overwrites any earlier choice in the target field, and the
                // dialog closes after every pick.
                if(type.equals("1")){
                    mSelectNationalRegion.setText(data.getCountryName());
                }else{
                    mSelectCollectionaccount.setText(data.getCountryName());
                }
                dialogCountry.dismiss();
            }
        });
    }

    /**
     * 提交数据成功的回调
     * @param response
     */
    @Override
    public void onSubmitSuccess(ResponseModel response) {
        // Status "0" toasts success and closes the screen, "1" reports failure and "2" reports
        // insufficient balance; both keep the form. Any other status, including null, shows
        // nothing. Calling equals on the literal avoids a NullPointerException on a missing
        // status.
        if("0".equals(response.getStatus())){
            ToastUtil.showShort(this, "提交成功，交易正在处理中");
            finish();
        }else if("1".equals(response.getStatus())){
            ToastUtil.showShort(this, "提交失败");
        }else if("2".equals(response.getStatus())){
            ToastUtil.showShort(this, "账户余额不足");
        }
    }

    @Override
    public void onSubmitError(String error) {
        // The form stays filled, so the user can submit again.
        ToastUtil.showShort(this, "提交失败");
    }

    @Override
    public int getLayoutId() {
        return R.layout.international_remittance_layout;
    }
}
