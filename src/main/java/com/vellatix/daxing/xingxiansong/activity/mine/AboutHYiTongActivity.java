/*
 * Shows an about screen with the app version from VersionUtil, and routes taps on five controls
 * through one onClick switch keyed on view ID. The back bar finishes the activity. Two rows open
 * the QR download screen and the feedback screen. Two buttons open CommonHtmlActivity with a page
 * URL, a title and an isShow value of "0" passed as extras.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.VersionUtil;

/**
 * Description: 关于鲸品家
 */

public class AboutHYiTongActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mDownload,mComplaintProposal,mLinGoBack;
    private TextView mTitle,mVersionNumber;
    private Button mAgreement,mAgreement1;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView)findViewById(R.id.title_name);
        mVersionNumber = (TextView)findViewById(R.id.tv_VersionNumber);
        mDownload = (LinearLayout)findViewById(R.id.ll_Download);
        mComplaintProposal = (LinearLayout)findViewById(R.id.ll_ComplaintProposal);
        mAgreement = (Button)findViewById(R.id.btn_Agreement);
        mAgreement1 = (Button)findViewById(R.id.btn_Agreement1);
    }

    @Override
    protected void initData() {
        mTitle.setText("关于鲸品家");
        // Joins a fixed display name, a space and whatever VersionUtil returns for this context.
        mVersionNumber.setText("鲸品家 "+ VersionUtil.getVersion(this));
    }

    @Override
    protected void initListener() {
        // The activity itself is the single listener for all five views, and onClick tells them
        // apart by ID. A new clickable view therefore needs both a registration here and a case in
        // the switch.
        mLinGoBack.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mComplaintProposal.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mAgreement1.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    public void onClick(View view) {
        // One Intent is built up front and filled in only by the cases that navigate; the back and
        // default cases leave it unused.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.menu_bar_back:
                AboutHYiTongActivity.this.finish();
                break;
            case R.id.ll_Download:
                intent.setClass(AboutHYiTongActivity.this,APPDownloadCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ComplaintProposal:
                intent.setClass(AboutHYiTongActivity.this,ComplaintProposalActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_Agreement:
                // The extra keys webViewUrl, isShow and title must match what the target activity
                // reads; isShow is sent as the string "0", not as a boolean.
                intent.putExtra("webViewUrl","http://www.shop.example/doc/hytShareAgreement");
                intent.putExtra("isShow","0");
                intent.putExtra("title","服务协议");
                intent.setClass(AboutHYiTongActivity.this, CommonHtmlActivity.class);
                startActivity(intent);
                break;

            // Same extras as the agreement button, differing only in the document URL and the
            // title.
            case R.id.btn_Agreement1:
                intent.putExtra("webViewUrl","http://www.shop.example/doc/jpjAgreement");
                intent.putExtra("isShow","0");
                intent.putExtra("title","隐私政策");
                intent.setClass(AboutHYiTongActivity.this, CommonHtmlActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * The view IDs looked up in initViews must exist in this layout, or the casts there get null
     * views.
     */
    public int getLayoutId() {
        return R.layout.about_hyitong_layout;
    }
}
