/*
 * Shows the store's refund-handling screen, with a white status bar and the title text set in
 * initData. Buttons are bound in initViews and wired to onClick in initListener, and the back bar
 * and the close button both finish the activity without returning a result.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;

import qiu.niorgai.StatusBarCompat;

public class StoreRefundActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public int getLayoutId() {
        // getLayoutId also sets the status bar to white as a side effect, so every call recolors
        // it.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.view_stroerefund_layout;
    }

    private LinearLayout mLinGoBack;
    private TextView mTitle;

    private TextView close_btn;
    private TextView trun_btn;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitle = (TextView) findViewById(R.id.title_name);
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);

        close_btn = (TextView) findViewById(R.id.close_btn);
        trun_btn = (TextView) findViewById(R.id.trun_btn);
    }

    @Override
    protected void initData() {
        // The title is set in code, so the shared title view from the layout shows the refund
        // heading on this screen.
        mTitle.setText("处理退款");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        close_btn.setOnClickListener(this);
        trun_btn.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.close_btn:
                finish();
                break;

        }
    }
}
