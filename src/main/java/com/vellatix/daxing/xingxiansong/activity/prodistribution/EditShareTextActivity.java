/*
 * Shows and saves the text that goes with a product share. The productID and a JSON share model
 * arrive as intent extras. They fill an editable selling-point box, two checkboxes and a read-only
 * preview. setmInfo2 rebuilds the preview and its character count whenever the selling point is
 * edited or a checkbox row is tapped. Submit sends the flags and the selling point to the
 * presenter as JSON and shows a loading dialog. saveSuccess or saveError closes that dialog and
 * reports the outcome; the screen closes only when the result code is "0".
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.SquarePatternShareContentModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.EditShareTextPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.EditShareTextView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/*编辑文字*/
public class EditShareTextActivity extends BaseActivity implements View.OnClickListener, EditShareTextView {
    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private CheckBox mCB1, mCB2;
    private EditText mInfo, mInfo2;
    /**
     * The flags are kept as strings, and every check uses "true".equals(...), so null or any value
     * other than "true" counts as unchecked.
     */
    private String ifContainBasicInfo = "false";
    private String ifContainDetailsInfo = "false";
    private EditShareTextPresenterImp presenterImp;
    private Button mSubmit;
    private Dialog mDailog;
    private String productID;
    private LinearLayout mLL_CB1, mLL_CB2;
    private TextView tv_num;
    private SquarePatternShareContentModel mShareInfo;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mLL_CB1 = (LinearLayout) findViewById(R.id.ll_checkBox1);
        mCB1 = (CheckBox) findViewById(R.id.checkBox1);
        mLL_CB2 = (LinearLayout) findViewById(R.id.ll_checkBox2);
        mCB2 = (CheckBox) findViewById(R.id.checkBox2);
        mInfo = (EditText) findViewById(R.id.textinfo);
        mInfo2 = (EditText) findViewById(R.id.textinfo2);
        // With no key listener the preview cannot be typed into, so only setmInfo2 and initData
        // change its text.
        mInfo2.setKeyListener(null); //不可编辑
        mSubmit = (Button) findViewById(R.id.Btn_Submit);
        tv_num = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void initData() {
        mTitle.setText("编辑文字");
        try {
            productID = getIntent().getStringExtra("productID");
            // Any exception in this block, such as one from a missing or malformed cInfo extra, is
            // only printed, and the fields not yet set keep their defaults.
            mShareInfo = JSON.parseObject(getIntent().getStringExtra("cInfo"), SquarePatternShareContentModel.class);
            if (mShareInfo.getSellingPoint() != null) {
                mInfo.setText(mShareInfo.getSellingPoint());
            }
            // Places the cursor after any preloaded selling point.
            mInfo.setSelection(mInfo.getText().length());
            // These getters may return null; the row handlers and submit then treat the flag as
            // "false".
            ifContainBasicInfo = mShareInfo.getIfContainBasicInfo();
            ifContainDetailsInfo = mShareInfo.getIfContainDetailsInfo();
            if ("true".equals(ifContainBasicInfo)) {
                mCB1.setChecked(true);
            } else {
                mCB1.setChecked(false);
            }
            if ("true".equals(ifContainDetailsInfo)) {
                mCB2.setChecked(true);
            } else {
                mCB2.setChecked(false);
            }
            if (mShareInfo.getShareConent() != null) {
                mInfo2.setText(mShareInfo.getShareConent());
            }
            // The count is taken from the preview, not from the editable box, so it includes any
            // prepended info.
            tv_num.setText(mInfo2.getText().length() + "个字");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mLL_CB1.setOnClickListener(this);
        mLL_CB2.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        //文本框的值改变时重新赋值 分享菜单中的内容
        mInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rebuilds the preview on every keystroke, keeping it in step with the selling
                // point.
                setmInfo2();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void initEventAndData() {
        presenterImp = new EditShareTextPresenterImp(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.ll_checkBox1:
                // The row, not the checkbox, is the click target, so the box is toggled here by
                // hand and the flag string is kept in step with it.
                if (mCB1.isChecked()) {
                    ifContainBasicInfo = "false";
                    mCB1.setChecked(false);
                } else {
                    ifContainBasicInfo = "true";
                    mCB1.setChecked(true);
                }
                setmInfo2();
                break;
            case R.id.ll_checkBox2:
                if (mCB2.isChecked()) {
                    ifContainDetailsInfo = "false";
                    mCB2.setChecked(false);
                } else {
                    ifContainDetailsInfo = "true";
                    mCB2.setChecked(true);
                }
                setmInfo2();
                break;
            case R.id.Btn_Submit:
                getProductShareContentInfo();
                break;
        }
    }

    private void getProductShareContentInfo() {
        // Passing true gives an ordered JSONObject, so the keys are written in insertion order.
        // String.valueOf turns a null productID into "null". The flags are sent as exactly "true"
        // or "false".
        JSONObject params = new JSONObject(true);
        params.put("productID", String.valueOf(productID));
        params.put("memberID", String.valueOf(memberId));
        params.put("ifContainBasicInfo", String.valueOf("true".equals(ifContainBasicInfo)));
        params.put("ifContainDetailsInfo", String.valueOf("true".equals(ifContainDetailsInfo)));
        params.put("sellingPoint", mInfo.getText().toString().trim());
        String userInfo = params.toJSONString();
        presenterImp.saveShareContentInfo(userInfo);
        mDailog = DailogUtil.showLoadingDialog(this);
    }

    /**
     * Prefixes are applied details first and then base, so base ends up leading. With both flags
     * on, details "D", base "B" and selling point "  x  ", the result is "D"+"x" = "Dx", then
     * "B"+"Dx" = "BDx".
     */
    private void setmInfo2() {
        String mInfo2Text = mInfo.getText().toString().trim();
        if ("true".equals(ifContainDetailsInfo)) {
            mInfo2Text = mShareInfo.getProductDetailsInfo() + mInfo2Text;
        }
        if ("true".equals(ifContainBasicInfo)) {
            mInfo2Text = mShareInfo.getProductBaseInfo() + mInfo2Text;
        }
        mInfo2.setText(mInfo2Text);
        tv_num.setText(mInfo2.getText().length() + "个字");
    }


    @Override
    public int getLayoutId() {
        return R.layout.edit_sharetext_layout;
    }

    /**
     * Dismisses the loading dialog first, whatever the response holds.
     */
    @Override
    public void saveSuccess(String s) {
        mDailog.dismiss();
        try {
            ResponseModel model = JSON.parseObject(s, ResponseModel.class);
            // Success is only the string result code "0". Any other code, or a parse exception,
            // shows "保存失败" and leaves the screen open for another try.
            if ("0".equals(model.getResultCode())) {
                ToastUtil.showShort(EditShareTextActivity.this, "保存成功");
                finish();
            } else {
                ToastUtil.showShort(EditShareTextActivity.this, "保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(EditShareTextActivity.this, "保存失败");
        }
    }

    @Override
    public void saveError(String failure) {
        mDailog.dismiss();
        ToastUtil.showShort(EditShareTextActivity.this, "网络错误");
    }
}
