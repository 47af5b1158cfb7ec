/*
 * A commission payout screen that collects a bank payee (card holder, card number, bank), checks
 * it, asks for the pay password and posts a JSON payout request through the presenter. At startup
 * the amounts come from intent extras, the bank list loads, and the server is asked whether a pay
 * password exists when none is cached. The user can fill the fields from a saved account or pick a
 * bank from a list dialog. submit validates and builds withDrawalInfo, then the password dialog
 * starts a check, and a passing check sends withDrawalInfo. The flag field blocks repeat requests
 * until a callback clears it.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.mine.BankBaseAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.AccountModel;
import com.vellatix.daxing.xingxiansong.model.BankInfoModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.PresentUnionPayInfoPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.PresentUnionPayInfoView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DipUtil;
import com.vellatix.daxing.xingxiansong.utils.JsonUtil;
import com.vellatix.daxing.xingxiansong.utils.MaxLengthWatcher;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

//佣金代付银行卡信息
public class PresentUnionPayInfoActivity extends BaseActivity implements View.OnClickListener, PresentUnionPayInfoView {
    private Button mBtnSubmit;
    private LinearLayout mLinGoBack;
    private TextView mTitle, mcardName, mMybalance;
    private CheckBox mChbWithdraw;
    /**
     * Stays null until onLoadListSuccess parses the server list, and a tap on the bank name does
     * nothing while it is null.
     */
    private List<BankInfoModel> bankInfos;
    private Dialog dialogWh, dialogNote;
    private EditText mAccountName, mCardAccount;
    /**
     * submit fills these from the inputs, and withDrawalInfo keeps the JSON built there until
     * onCheckSuccess sends it.
     */
    private String accountName, cardAccount, cardName, inputAmount, payPassword, withDrawalInfo;
    /**
     * Comes from an intent extra and is parsed as a BigDecimal in submit, so it must be numeric
     * text.
     */
    private String serviceAmount;

    private ImageView mInfoImg;
    private TextView mWithDrawalsMoney;
    private LinearLayout lin_common;// 备注,内容
    private TextView txt_comments;
    private String comments = "";
    /**
     * Id of the saved account picked through request 201; submit attaches it only if the three
     * fields still match that account.
     */
    private String mAID = "";
    private String amount = "";
    /**
     * The amount actually sent in the request, while amount is only displayed and used in the
     * minimum check.
     */
    private String canWithdrawAmount = "";
    /**
     * Set only when a saved account is returned from GetAccountActivity; submit compares the
     * current inputs against it.
     */
    private AccountModel history_model = null;//历史记录
    private PresentUnionPayInfoPresenterImp presenterImp;
    /**
     * "1" pre-checks the agreement box, and onSubmitSuccess writes "1" after a successful payout.
     */
    String isCheckBoxWithdraw = "";

    private TextView mTxtServiceAmount, mTxtAgreement;                             //  服务费

    @Override
    public int getLayoutId() {
        return R.layout.present_unionpay_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lin_common = (LinearLayout) findViewById(R.id.lin_common);
        txt_comments = (TextView) findViewById(R.id.txt_comments);
        mLinGoBack = (LinearLayout) this.findViewById(R.id.menu_bar_back);
        mTitle = (TextView) this.findViewById(R.id.title_name);
        mAccountName = (EditText) this.findViewById(R.id.accountName);
        mCardAccount = (EditText) this.findViewById(R.id.cardAccount);
        mcardName = (TextView) this.findViewById(R.id.cardName);
        mWithDrawalsMoney = (TextView) this.findViewById(R.id.withDrawalsMoney);
        mMybalance = (TextView) this.findViewById(R.id.mybalance);
        mInfoImg = (ImageView) this.findViewById(R.id.infoImg);
        mBtnSubmit = (Button) this.findViewById(R.id.submitBtn);

        // Passes the name field and a limit of 40 to MaxLengthWatcher.
        mAccountName.addTextChangedListener(new MaxLengthWatcher(mAccountName, 40));

        mTxtServiceAmount = (TextView) this.findViewById(R.id.mTxtServiceAmount);
        mTxtAgreement = (TextView) this.findViewById(R.id.txt_agreement);
        mChbWithdraw = (CheckBox) findViewById(R.id.withdraw_checkBox);
    }

    @Override
    protected void initData() {
        mTitle.setText("佣金代付");
        // A blank cached value makes initEventAndData ask the server whether a pay password
        // exists.
        payPassword = Pref.getString(this, "PAY_PASSWORD", "");
        amount = getIntent().getStringExtra("amount");
        canWithdrawAmount = getIntent().getStringExtra("canWithdrawAmount");

        serviceAmount = getIntent().getStringExtra("serviceAmount");
        mTxtServiceAmount.setText("（服务费" + serviceAmount + "元）");

        mWithDrawalsMoney.setText(amount);

        isCheckBoxWithdraw = Pref.getString(this, "ISCHECKBOXWITHDRAW", "");
        // Any value other than "1", including the empty default, leaves the agreement box
        // unchecked.
        if (StringUtils.equals("1", isCheckBoxWithdraw)) {
            mChbWithdraw.setChecked(true);
        }
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mcardName.setOnClickListener(this);
        mInfoImg.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        lin_common.setOnClickListener(this);
        mTxtAgreement.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new PresentUnionPayInfoPresenterImp(this);
        // The bank list arrives asynchronously in onLoadListSuccess.
        presenterImp.loadBackList();
        //是否设置密码
        if (payPassword == null || StringUtils.isBlank(payPassword))
            presenterImp.isHasPassword(memberId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: 201 returns a saved account as JSON and 203 returns
        // the edited comment text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    String type = data.getStringExtra("info");
                    if (StringUtils.isNotBlank(type)) {
                        // The parsed account fills all three fields, so an unedited form later
                        // matches history_model exactly.
                        history_model = JSON.parseObject(type, AccountModel.class);
                        mAID = history_model.getMaid();
                        mAccountName.setText(history_model.getCardHolder());//持卡人
                        mCardAccount.setText(history_model.getCardNumber());//卡号
                        mcardName.setText(history_model.getBankName());//银行
                    }

                    break;
                case 203:
                    // Kept in comments so the next edit opens with it and submit sends it.
                    comments = data.getExtras().getString("text");
                    txt_comments.setText(comments);
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.infoImg:
                intent.setClass(PresentUnionPayInfoActivity.this, GetAccountActivity.class);
                startActivityForResult(intent, 201);
                break;
            case R.id.cardName:
                // Taps are throttled by CommonUtil.isFastDoubleClick so repeated taps open only
                // one list dialog.
                if (bankInfos != null && !CommonUtil.isFastDoubleClick(2))
                    seleteBank();
                break;
            case R.id.submitBtn:
                if (!CommonUtil.isFastDoubleClick(2))
                    submit();
                break;
            case R.id.txt_agreement:
                withdrawAgreementDialog();
                break;
            case R.id.lin_common:
                intent.setClass(PresentUnionPayInfoActivity.this, EditSloganActivity.class);
                // Opens the text editor with type "1" and the current comment; the result comes
                // back under request 203.
                intent.putExtra("type", "1");
                intent.putExtra("text", comments);
                startActivityForResult(intent, 203);
                break;
            default:
                break;
        }
    }

    private Button mbtn_agreement;

    /**
     * 提现协议
     */
    private void withdrawAgreementDialog() {
        // Shows the agreement layout; the dialog is local and the button reference is only stored.
        Dialog mdialog = DailogUtil.CommonDialogImg(this, R.layout.withdraw_agreement_dialog);

        mbtn_agreement = (Button) mdialog.findViewById(R.id.del_per_dia_sure);

        mdialog.show();
    }


    private void submit() {
        // Spaces are stripped from the card number before its length check, so "6222 0200 12"
        // becomes "6222020012", 10 characters, and passes.
        accountName = mAccountName.getText().toString().trim();
        cardAccount = mCardAccount.getText().toString().replace(" ", "");
        cardName = mcardName.getText().toString().trim();
        inputAmount = canWithdrawAmount;
        // b stays true when no saved account was chosen or when holder, number and bank all still
        // match it; then the saved account id is attached.
        boolean b = true;
        if (history_model != null) {
            if (!accountName.equals(history_model.getCardHolder()))
                b = false;
            if (!cardAccount.equals(history_model.getCardNumber()))
                b = false;
            if (!cardName.equals(history_model.getBankName()))
                b = false;
        }

        //金额是否超过10元可以佣金代付
        BigDecimal mBigDecAmount = new BigDecimal(amount);                                   //可提现金额
        BigDecimal mBigDecServiceAmount = new BigDecimal(serviceAmount);                           //服务费用
        // The minimum applies to amount plus fee: 8.50 + 2.00 = 10.50 passes, while 8.00 + 2.00 =
        // 10.00 is rejected because the test is <= 10.
        BigDecimal totalAmount = mBigDecAmount.add(mBigDecServiceAmount);                       //总金额

        if (totalAmount.doubleValue() <= 10) {
            ToastUtil.showShort(this, "金额超过10元可佣金代付!");
            return;
        }
        if (StringUtils.isBlank(accountName)) {
            ToastUtil.showShort(this, "请输入持卡人");
            return;
        }
        if (StringUtils.isBlank(cardAccount)) {
            ToastUtil.showShort(this, "请输入卡号");
            return;
        }
        if (cardAccount.length() < 10) {
            ToastUtil.showShort(this, "卡号最少10位数");
            return;
        }
        if (StringUtils.isBlank(cardName)) {
            ToastUtil.showShort(this, "请选择银行");
            return;
        }

        // The payout is refused until the agreement box is ticked.
        if (mChbWithdraw.isChecked() == false) {
            ToastUtil.showShort(this, "抱歉，您为勾选协议");
            return;
        }

        // Read again because onisHasSuccess may have stored a value since initData; if it is blank
        // the password setup screen opens under request 202 and nothing is sent.
        payPassword = Pref.getString(PresentUnionPayInfoActivity.this, "PAY_PASSWORD", null);
        if (StringUtils.isBlank(payPassword)) {
            Intent intent = new Intent(this, SettingPasswordActivity.class);
            intent.putExtra("type", "pay");
            startActivityForResult(intent, 202);
        } else {
            // Removes any remaining blanks via StringUtil before the number goes into the model.
            cardAccount = StringUtil.removeBlankString(cardAccount);
            AccountModel model = new AccountModel();
            model.setMemberId(memberId);
            // The request uses canWithdrawAmount, copied into inputAmount above.
            model.setAmount(inputAmount);
            model.setType("1");
            if (b) {
                model.setMaid(mAID);
            }
            model.setCardHolder(accountName);
            model.setCardNumber(cardAccount);
            model.setBankName(cardName);
            model.setComments(comments);
            // Type "1" and appType 3 are fixed for every request built here.
            model.setAppType(3);
            withDrawalInfo = JSON.toJSONString(model);
            // Sending waits for the password check; withDrawalInfo is only posted from
            // onCheckSuccess.
            dialogPassword();
        }
    }

    /**
     * 支付密码对话框
     */
    private void dialogPassword() {
        // dialogNote is a field so onSubmitSuccess and onSubmitError can close it.
        dialogNote = DailogUtil.CommonDialog(this, R.layout.input_password_layout);
        final EditText mEdit = (EditText) dialogNote.findViewById(R.id.edit_password);
        mEdit.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        Button cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
        dialogNote.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNote.dismiss();
            }
        });

        Button select = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pwd = mEdit.getText().toString();

                // A blank entry only shows a toast and sends nothing.
                if (StringUtils.isBlank(pwd)) {
                    toast("密码不能为空");
                } else {

                    // Clearing flag before the check keeps more taps from sending another request
                    // until a callback sets it back to true.
                    if (flag) {
                        flag = false;
                        presenterImp.checkPassword(memberId, pwd);
                    }

                }
            }
        });
    }

    //交易中flag防止重复响应
    private boolean flag=true;

    /**
     * Builds a list dialog from the loaded banks; picking one sets only the bank name text.
     */
    private void seleteBank() {
        View view = View.inflate(this, R.layout.bank_list_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_listview_LV);
        final BankBaseAdapter adapter = new BankBaseAdapter(this, bankInfos);
        listView.setAdapter(adapter);

        dialogWh = new Dialog(this, R.style.common_dialog);
        dialogWh.setContentView(view);
        dialogWh.setCanceledOnTouchOutside(true);
        dialogWh.show();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Lists over 10 entries get a fixed 451 dp height, converted to pixels with DipUtil;
        // shorter lists keep the layout's height.
        if (bankInfos.size() > 10) {
            params.height = DipUtil.dip2px(this, 451);
            view.setLayoutParams(params);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankInfoModel bankInfoModel = (BankInfoModel) adapter.getItem(position);
                // Only the bank name changes, so a bank differing from the saved account makes
                // submit leave out mAID.
                mcardName.setText(bankInfoModel.getBankName());
                dialogWh.dismiss();
            }
        });
    }

    @Override
    public void onLoadListSuccess(String s) {
        try {
            // On a parse failure the exception is printed and bankInfos keeps its earlier value,
            // possibly null.
            bankInfos = JSON.parseArray(s, BankInfoModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadListError(String e) {

    }

    @Override
    public void onisHasSuccess(String s) {
        try {
            // Status "1" stores a non-blank marker so submit sees a password; "0" stores blank;
            // other values leave the pref as it is.
            String status = JsonUtil.getJsonValue(s, "Status");
            if (StringUtils.equals("1", status))
                Pref.putString(this, "PAY_PASSWORD", "PAY_PASSWORD");
            else if (StringUtils.equals("0", status))
                Pref.putString(this, "PAY_PASSWORD", "");
        } catch (Exception e) {
        }
    }

    @Override
    public void onisHasError(String s) {

    }

    @Override
    public void onCheckSuccess(String s) {
        try {
            String status = JsonUtil.getJsonValue(s, "Status");
            // Status "0" means the password passed, and the JSON built in submit is posted; any
            // other status re-enables the dialog.
            if (StringUtils.equals("0", status)) {
                presenterImp.submit(withDrawalInfo);
            } else {
                flag = true;
                ToastUtil.showShort(PresentUnionPayInfoActivity.this, "密码错误");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCheckError(String s) {
        // Treated like a wrong password so the user can try again.
        flag = true;
        ToastUtil.showShort(PresentUnionPayInfoActivity.this, "密码错误");
    }

    @Override
    public void onSubmitSuccess(String s) {
        try {
            // flag is reset and the password dialog closed before parsing, so both happen even
            // when the response cannot be read.
            flag = true;
            dialogNote.dismiss();
            ResponseModel responseModel = JSON.parseObject(s, ResponseModel.class);
            // Result code "0" is success: the agreement choice is remembered and the success
            // screen opens with type "bank".
            if ("0".equals(responseModel.getResultCode())) {

                Pref.putString(this, "ISCHECKBOXWITHDRAW", "1");

                Intent intent = new Intent();
                intent.putExtra("type", "bank");
                intent.setClass(PresentUnionPayInfoActivity.this, WithdrawlsSuccessActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Any other result code shows the server's message.
                ToastUtil.showShort(PresentUnionPayInfoActivity.this, ""+responseModel.getResultMsg());
            }
        } catch (Exception e) {
            // An unreadable response is reported as a failed payout.
            ToastUtil.showShort(PresentUnionPayInfoActivity.this, "佣金代付失败");
        }
    }

    @Override
    public void onSubmitError(String s) {
        // A network failure re-enables the password button and closes the dialog, so the user must
        // submit again.
        flag = true;
        dialogNote.dismiss();
        ToastUtil.showShort(PresentUnionPayInfoActivity.this, "网络错误");
    }

}
