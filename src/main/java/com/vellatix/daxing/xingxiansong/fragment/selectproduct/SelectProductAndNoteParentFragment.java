/*
 * Hosts a two-tab picker for products and questionnaires in a ViewPager and forwards search words
 * from a search screen to the tab that is showing. initData builds both fragments in a fixed order
 * and opens the questionnaire tab when the preference selectProductOrNoteFlag is "1". It then
 * tracks the selected tab in status. Tapping the search bar starts SearchActivity for a result,
 * and onActivityResult passes the returned word to the fragment that matches status.
 */
package com.vellatix.daxing.xingxiansong.fragment.selectproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.search.SearchActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.ManageFragmentPagerAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.TabLayoutLine;

import java.util.ArrayList;
import java.util.List;

public class SelectProductAndNoteParentFragment extends BaseActivity implements View.OnClickListener {


    private LinearLayout mLinSearch;
    private LinearLayout mLinBack;
    private LinearLayout mLinTopBar;
    private LinearLayout menu_bar_back;


    /**
     * Index of the selected tab; it is set from the saved flag at start, then by the tab listener,
     * and is used to route search results.
     */
    private int status = 0;//0:商品， 1:调查问卷

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private ManageFragmentPagerAdapter mPagerAdapter;
    private ArrayList<String> mSelfTittle;
    /**
     * Order matters: when a search result arrives, index 0 is cast to SelectProductFragment and
     * index 1 to SelectNoteFragment.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.select_product_note_frament;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabLayout = (TabLayout) findViewById(R.id.warehouse_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.warehouse_viewPager);
        mLinSearch = (LinearLayout) findViewById(R.id.lin_search);
        mLinBack = (LinearLayout) findViewById(R.id.lin_back);
        mLinTopBar = (LinearLayout) findViewById(R.id.lin_top_bar);
        menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initData() {
        mSelfTittle = new ArrayList<>();
        mSelfTittle.add("　商品　");
        mSelfTittle.add("调查问卷");

        mFragment.add(SelectProductFragment.newInstance());
        mFragment.add(SelectNoteFragment.newInstance());

        mPagerAdapter = new ManageFragmentPagerAdapter(getSupportFragmentManager(), mSelfTittle, mFragment);
        mViewPager.setAdapter(mPagerAdapter);

        // SelectNoteFragment stores "1" here when a questionnaire is picked, so the picker reopens
        // on that tab. status is set to match because the tab listener is added only after the
        // initial tab is chosen.
        if("1".equals(Pref.getString(SelectProductAndNoteParentFragment.this,"selectProductOrNoteFlag",""))){
            mViewPager.setCurrentItem(1);
            status = 1;
        }else{
            mViewPager.setCurrentItem(0);
        }
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter.notifyDataSetChanged();
        TabLayoutLine.setLine(mTabLayout, SelectProductAndNoteParentFragment.this, true, 11);

        //注册TabSelected监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                status = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void initListener() {
        mLinSearch.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to request code 0x0C9 from onClick are handled; the word is read
        // from the SearchWords extra and sent to the tab given by status.
        switch (resultCode) { // resultCode为回传的标记
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0x0C9://搜索返回
                        String SearchWords =  data.getStringExtra("SearchWords");
                        //1:调查问卷  0: 商品
                        if(status == 0){
                            SelectProductFragment selectProductFragment = (SelectProductFragment) mFragment.get(0);
                            selectProductFragment.setSearchWords(SearchWords);
                        }else{
                            SelectNoteFragment selectNoteFragment = (SelectNoteFragment)mFragment.get(1);
                            selectNoteFragment.setSearchWord(SearchWords);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_search:
                Intent intent = new Intent();
                intent.putExtra("search_type","select_product_note");
                intent.setClass(this, SearchActivity.class);
                // onActivityResult matches this request code to route the returned search word.
                startActivityForResult(intent, 0x0C9);
            break;
        }
    }

}
