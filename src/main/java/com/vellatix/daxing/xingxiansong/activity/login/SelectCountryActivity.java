/*
 * Shows a list of countries or regions fetched through the presenter, sorted by the first pinyin
 * letter of each name, and returns the tapped entry's codes to the calling activity.
 * initEventAndData starts the request and shows a loading dialog. Each of the four presenter
 * callbacks dismisses that dialog. On success the JSON text is parsed into CountryModel objects,
 * CityOrderABC tags and sorts them in place, and setAdapter binds that same list. A tap finishes
 * the activity with RESULT_OK and the "scode" and "ccode" extras.
 */
package com.vellatix.daxing.xingxiansong.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.selectcity.SelectCountryAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.CountryModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.login.SelectCountryPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.login.SelctCountryPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.login.SelectCountryView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.SpellUtil;
import com.vellatix.daxing.xingxiansong.view.PinyinComparator04;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择国家或地区界面
 * 
 */
public class SelectCountryActivity extends BaseActivity implements
		View.OnClickListener, SelectCountryView {
	private LinearLayout menu_bar_back;// 返回键
	private TextView title_name;// 标题名称
	private RecyclerView mRecyclerView;
	/**
	 * Replaced wholesale by the parsed list in loadDataSuccess; until then it stays empty.
	 */
	private List<CountryModel> countryModel_list = new ArrayList<CountryModel>();
	private SelectCountryAdapter mSelectCountryAdapter;
	private PinyinComparator04 pinyinComparator;
	private SelctCountryPresenter mSelctCountryPresenter;
	private Dialog mDialog;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		menu_bar_back = (LinearLayout) findViewById(R.id.menu_bar_back);
		title_name = (TextView) findViewById(R.id.title_name);
		mRecyclerView = (RecyclerView) findViewById(R.id.release_rc);
		pinyinComparator = new PinyinComparator04();
	}

	@Override
	protected void initData() {
		title_name.setText("选择国家或地区");
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
	}

	@Override
	protected void initListener() {
		menu_bar_back.setOnClickListener(this);
	}

	/**
	 * 网络操作相关 子类必须重写实现该方法
	 */
	@Override
	protected void initEventAndData() {
		mSelctCountryPresenter = new SelectCountryPresenterImp(this);
		mSelctCountryPresenter.getCountry();
		// The dialog is dismissed in loadDataSuccess, onFailure, loadDataError and onError, so
		// every outcome the presenter reports closes it.
		mDialog = DailogUtil.showLoadingDialog(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_country;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadDataSuccess(Object data) {
		mDialog.dismiss();
		Gson gson = new Gson();
		// The presenter's data is cast to String and must be a JSON array of country objects; any
		// other type makes the cast throw.
		countryModel_list = gson.fromJson((String) data,
				new TypeToken<List<CountryModel>>() {
				}.getType());
		paint(countryModel_list);
	}

	@Override
	public void onFailure(Throwable t) {
		mDialog.dismiss();
		Log.d("mrs","-----------------onFailure-----------");
	}

	@Override
	public void loadDataError(Throwable t) {
		mDialog.dismiss();
		
	}

	@Override
	public void onError(String status) {
		mDialog.dismiss();
		
	}

	/**
	 * 描画
	 * 
	 * @param list
	 */
	private void paint(List<CountryModel> list) {
		// 针对城市排序 拼音
		CityOrderABC(list);
		setAdapter(list);
	}

	// 针对城市排序 拼音（按名称首字的拼音首字母）
	private void CityOrderABC(List<CountryModel> list) {
		for (int i = 0; i < list.size(); i++) {
			String countryName = list.get(i).countryName;
			String PinyinName;
			// An empty name is passed whole because substring(0, 1) on "" would throw
			// StringIndexOutOfBoundsException.
			if (countryName.equals("")) {
				PinyinName = SpellUtil.converterToFirstSpell(countryName);
			} else {
				PinyinName = SpellUtil.converterToFirstSpell(countryName
						.substring(0, 1));
			}

			// Only the first character is converted, so a name whose first character converts to
			// "z" gets CityOrder "Z".
			list.get(i).CityOrder = PinyinName.toUpperCase();

		}
		// Sorts the list in place, so the object later handed to the adapter is already in display
		// order.
		Collections.sort(list, pinyinComparator);

	}
	private void setAdapter(final List<CountryModel> list) {
		mSelectCountryAdapter = new SelectCountryAdapter(list, this);

		mRecyclerView.setAdapter(mSelectCountryAdapter);
		mSelectCountryAdapter.setOnItemClickListener(new SelectCountryAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// list is the same sorted list given to the adapter, so the clicked position
				// indexes the entry shown on that row.
				CountryModel cm = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("scode", cm.getStandardCode());
				intent.putExtra("ccode", cm.getCountryCode());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
