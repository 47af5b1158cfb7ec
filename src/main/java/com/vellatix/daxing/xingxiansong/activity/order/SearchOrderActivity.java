/*
 * Lets the user type an order search keyword and hands it back to the calling screen as an
 * activity result. BaseActivity drives the lifecycle hooks: getLayoutId supplies the layout,
 * initViews binds the back button, the search button and the input box, and initListener routes
 * both buttons to onClick. Back closes with no result, while search returns RESULT_OK carrying the
 * trimmed keyword.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/**
 * 搜索订单
 */
public class SearchOrderActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initEventAndData() {

    }

    private RelativeLayout mBack;
    private RelativeLayout mSearchBtn;

    private EditText mSearchContent;

    @Override
    public int getLayoutId() {
        return R.layout.search_order_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBack = (RelativeLayout) findViewById(R.id.search_back_menu);
        mSearchBtn = (RelativeLayout) findViewById(R.id.search_btn_menu);
        mSearchContent = (EditText) findViewById(R.id.input_search);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_menu:
                finish();
                break;
            case R.id.search_btn_menu:
                // The keyword is trimmed first, so input made only of spaces counts as empty and
                // shows a prompt instead of returning.
                String keyword = mSearchContent.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showShort(this, "请输入搜索内容");
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the keyword under the extra key SearchWords in its
                // onActivityResult; typing "  1001 " returns "1001".
                intent.putExtra("SearchWords", keyword);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
