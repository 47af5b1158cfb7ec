/*
 * Collects free-text feedback, caps it at maxNumber characters with a live counter, and posts it
 * with the stored member ID through ComplaintProposalPresenterImp, which answers through onSuccess
 * or onError. The TextWatcher rewrites the counter on every edit and trims an edit that pushes the
 * text past the cap. memberID is read from Pref in initData and the presenter is created in
 * initEventAndData, so a submit tap relies on both having run. A response status of "0" counts as
 * success and closes the screen.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.ComplaintProposalPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.ComplaintProposalView;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import qiu.niorgai.StatusBarCompat;

/**
 * Description:意见反馈（投诉建议）
 */

public class ComplaintProposalActivity extends BaseActivity implements View.OnClickListener, ComplaintProposalView {

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private EditText mFeebackContent;
    private Button mFeebackBtn;
    private String memberID;
    /**
     * Cap in characters; the counter suffix and the overflow check in the watcher both use it.
     */
    private int maxNumber = 500;
    private TextView mTextFeebackText;
    /**
     * It stays 0 in this code, so the counter reads just the current text length.
     */
    private int mixNumber = 0;// 已经输入的问题数
    private ComplaintProposalPresenterImp presenterImp;

    /**
     * temp holds the whole text as of the latest onTextChanged, which runs before
     * afterTextChanged, so the overflow check sees the text after the edit.
     */
    TextWatcher mTextwatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The counter text is rebuilt on every change, and its suffix is the cap, maxNumber.
            int number = mixNumber + editable.length();
            mTextFeebackText.setText(number + "/" + maxNumber);
            // Caret positions are read before any deletion, so the removed range refers to the
            // text as the user left it.
            editStart = mFeebackContent.getSelectionStart();
            editEnd = mFeebackContent.getSelectionEnd();
            // Example: with maxNumber 500, typing a 501st character at the end gives editStart =
            // editEnd = 501, so delete(500, 501) drops that one character. The setText call then
            // re-enters this watcher with 500 characters, which redraws the counter as 500/500
            // and, being within the cap, stops there.
            if (temp.length() > maxNumber) {
                toast("你的输入的字数已经超过了限制！");
                //删除大于限定的这一位
                editable.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mFeebackContent.setText(editable);
                mFeebackContent.setSelection(tempSelection);
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Sets the status bar to white as a side effect whenever the layout ID is requested.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.complaint_proposal_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        mFeebackContent = (EditText) findViewById(R.id.user_feeback_tx);
        mTextFeebackText = (TextView) findViewById(R.id.user_feeback_text);
        mFeebackBtn = (Button) findViewById(R.id.user_feeback_button);
    }

    @Override
    protected void initData() {
        // Null when no MEMBERID is stored; the value is passed to the presenter as it is.
        memberID = Pref.getString(this, "MEMBERID", null);
        mTitle.setText("意见反馈");
        mTextFeebackText.setText(mixNumber + "/" + maxNumber);
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mFeebackBtn.setOnClickListener(this);
        mFeebackContent.addTextChangedListener(mTextwatcher);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new ComplaintProposalPresenterImp(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.user_feeback_button:
                String content = mFeebackContent.getText().toString();
                // Only an empty string is rejected here; whitespace-only feedback passes this
                // check.
                if (TextUtils.isEmpty(content)) {
                    toast("请输入反馈意见！");
                    return;
                }
                presenterImp.feedBack(memberID, content);
                break;
        }
    }

    @Override
    public void onSuccess(ResponseModel response) {
        // An exception while reading the response is dropped with no toast, and the screen stays
        // open.
        try {
            if ("0".equals(response.getStatus())) {
                ToastUtil.showShort(ComplaintProposalActivity.this, "提交成功！");
                finish();
            } else {
                ToastUtil.showShort(ComplaintProposalActivity.this, "提交失败！");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every error string maps to the same failure toast; the error text itself is not shown.
     */
    @Override
    public void onError(String e) {
        ToastUtil.showShort(ComplaintProposalActivity.this, "提交失败！");
    }
}
