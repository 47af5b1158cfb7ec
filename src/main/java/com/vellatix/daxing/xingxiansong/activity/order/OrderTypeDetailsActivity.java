/*
 * Shows a static order detail screen that sets a fixed title and closes when either the back bar
 * or the close button is tapped.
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

public class OrderTypeDetailsActivity extends BaseActivity  implements View.OnClickListener{
    private TextView mTitle;
    private LinearLayout mLinGoBack;
    private TextView close_btn;

    @Override
    public int getLayoutId() {

        // The status bar is painted white as a side effect each time the layout ID is requested.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));

        return R.layout.view_oderdtypedetlis_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitle= (TextView) findViewById(R.id.title_name);
        mLinGoBack= (LinearLayout) findViewById(R.id.menu_bar_back);
        close_btn=(TextView)findViewById(R.id.close_btn);
    }

    @Override
    protected void initData() {
        mTitle.setText("骑士订单详情");
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        close_btn.setOnClickListener(this);
    }

    /**
     * Both clickable views end the activity in the same way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;

            case R.id.menu_bar_back:
                finish();
                break;
        }
    }
}
