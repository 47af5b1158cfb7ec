/*
 * Hosts a two-page password recovery screen: a ViewPager with the phone fragment at page 0 and the
 * email fragment at page 1, two tab rows above it and an indicator view under each tab. initViews
 * binds the views and initData fills the fragment list. initListener builds the adapter from that
 * list, so it relies on both having run first. A tab tap and a swipe both end in the same
 * indicator state, and the back row closes the activity.
 */
package com.vellatix.daxing.xingxiansong.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.finpwd.FindPwdPagerAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mVP;
    private LinearLayout mLL01, mLL02;//邮箱or手机
    private TextView mTxt01, mTxt02,title_name;
    private View mView01, mView02;
    /**
     * Page list owned by this activity: index 0 is the phone fragment and index 1 the email
     * fragment, the same indices the tab rows and indicator switches use.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private LinearLayout menu_bar_back;

    @Override
    protected void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_findpassword_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
        title_name = (TextView) findViewById(R.id.title_name);
        mVP = (ViewPager) findViewById(R.id.cash_coupon_VP);
        mTxt01 = (TextView) findViewById(R.id.cash_coupon_Txt_01);
        mTxt02 = (TextView) findViewById(R.id.cash_coupon_Txt_02);
        mLL01 = (LinearLayout) findViewById(R.id.cash_coupon_LL_01);
        mLL02 = (LinearLayout) findViewById(R.id.cash_coupon_LL_02);
        mView01 = findViewById(R.id.cash_coupon_view_01);
        mView02 = findViewById(R.id.cash_coupon_view_02);
    }

    @Override
    protected void initData() {
        title_name.setText("找回密码");
        // Cleared before adding, so a repeated initData call can't leave four pages.
        mFragmentList.clear();
        FindPwdByPhone fm_phone = new FindPwdByPhone();
        FindPwdByEmail fm_email = new FindPwdByEmail();
        mFragmentList.add(fm_phone);
        mFragmentList.add(fm_email);
    }

    @Override
    protected void initListener() {
        mLL01.setOnClickListener(this);
        mLL02.setOnClickListener(this);
        menu_bar_back.setOnClickListener(this);
        mVP.setCurrentItem(0);
        FindPwdPagerAdapter adapter = new FindPwdPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mVP.setAdapter(adapter);
        // The limit equals the page count, so with two pages neither fragment is dropped on swipe,
        // and typed input and a running countdown survive tab switches.
        mVP.setOffscreenPageLimit(mFragmentList.size());
        mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mVP.setCurrentItem(0);
                        mView01.setVisibility(View.VISIBLE);
                        mView02.setVisibility(View.GONE);
                        break;
                    case 1:
                        mVP.setCurrentItem(1);
                        mView01.setVisibility(View.GONE);
                        mView02.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // mLL01 selects page 0 (phone) and mLL02 page 1 (email). Each case also sets the indicator
        // itself.
        switch (v.getId()) {
            case R.id.cash_coupon_LL_01:
                mVP.setCurrentItem(0);
                mView01.setVisibility(View.VISIBLE);
                mView02.setVisibility(View.GONE);
                break;
            case R.id.cash_coupon_LL_02:
                mVP.setCurrentItem(1);
                mView01.setVisibility(View.GONE);
                mView02.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_bar_back:
                finish();

        }
    }
}
