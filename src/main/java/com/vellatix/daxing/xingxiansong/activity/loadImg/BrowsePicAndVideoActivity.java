/*
 * Shows a swipeable pager of images and videos built from JSON list extras, opening at a given
 * index. initData parses PicUrlInfo into models. When PicUrlInfo_imaurl holds a non-empty string
 * array, it replaces them with models that carry only those image URLs. Each model becomes a video
 * page if it has a video URL, otherwise an image page. The page counter is refreshed on every page
 * change, and it is hidden on video pages or when the passed index is negative.
 */
package com.vellatix.daxing.xingxiansong.activity.loadImg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.CommonViewPagerAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.fragment.GallerUrlFragment;
import com.vellatix.daxing.xingxiansong.fragment.VideoPlayFragment;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;

import java.util.ArrayList;
import java.util.List;

public class BrowsePicAndVideoActivity extends BaseActivity{

	/**
	 * Also acts as a switch: a negative index extra hides the counter on every image page.
	 */
	private int indexFlag; //展示位置
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private CommonViewPagerAdapter mViewPagerAdapter;
	private List<PicUrlModel> mPicUrlInfoList;
	private List<String> mPicUrlInfo_imaurlList;


	ViewPager viewpager;
	TextView indexNumTv;
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		indexNumTv = (TextView) findViewById(R.id.index_num_tv);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_browse_picandvideo_layout;
	}

	@Override
	public void initData() {

		mPicUrlInfoList = JSON.parseArray(getIntent().getStringExtra("PicUrlInfo"), PicUrlModel.class);
		mPicUrlInfo_imaurlList = JSON.parseArray(getIntent().getStringExtra("PicUrlInfo_imaurl"), String.class);
		// The plain URL list takes priority over PicUrlInfo. Its entries carry only a local URL,
		// so each one becomes an image page.
		if(mPicUrlInfo_imaurlList!=null && !mPicUrlInfo_imaurlList.isEmpty()){
			mPicUrlInfoList = new ArrayList<>();
			for(String imgUrl : mPicUrlInfo_imaurlList){
				PicUrlModel urlInfo = new PicUrlModel();
				urlInfo.setLocalUrl(imgUrl);
				mPicUrlInfoList.add(urlInfo);
			}
		}

		indexFlag = getIntent().getIntExtra("index",0);

		for (PicUrlModel urlInfo :mPicUrlInfoList){
			Fragment fragment;
			if (!TextUtils.isEmpty(urlInfo.getVideoLocalUrl())){
				fragment = VideoPlayFragment.getInstance(urlInfo.getLocalUrl(),urlInfo.getVideoLocalUrl());
			} else {
				fragment = GallerUrlFragment.getInstance(urlInfo.getLocalUrl());
			}
			fragmentList.add(fragment);
		}

		mViewPagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		// 设置适配器
		viewpager.setAdapter(mViewPagerAdapter);
		// ViewPager keeps the current item within range, so the counter is given getCurrentItem
		// rather than the raw indexFlag.
		viewpager.setCurrentItem(indexFlag);
		setIndexNumTv(viewpager.getCurrentItem());
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setIndexNumTv(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	/**
	 * 设置当前位置显示
	 * @param position
	 */
	private void setIndexNumTv(int position) {
		// For example, position 2 among five pages shows "3/5". Video pages still count toward the
		// total even though the counter is hidden on them.
		if (fragmentList.get(position) instanceof VideoPlayFragment) {
			indexNumTv.setVisibility(View.GONE);
		} else {
			if (indexFlag >= 0) {
				indexNumTv.setVisibility(View.VISIBLE);
				indexNumTv.setText((position + 1) + "/" + fragmentList.size());
			} else {
				indexNumTv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initEventAndData() {
	}
}
