/*
 * Binds each CountryModel in the given list to one item_dialog_name row of a CommonAdapter,
 * putting the country's name into that row's text view.
 */
package com.vellatix.daxing.xingxiansong.adapter.common;

import android.content.Context;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.lxbase.CommonAdapter;
import com.vellatix.daxing.xingxiansong.lxbase.ViewHolder;
import com.vellatix.daxing.xingxiansong.model.CountryModel;

import java.util.List;

/**
 * Country names for a pick-a-country dialog.
 */
public class MyCountryAdapter extends CommonAdapter<CountryModel> {

    public MyCountryAdapter(Context context, List<CountryModel> data) {
        super(context, data, R.layout.item_dialog_name);
    }

    @Override
    public void convert(ViewHolder helper, CountryModel item) {
        // A null country name is shown as empty text rather than passed on as null.
        helper.setText(R.id.item_dialog_name, item.getCountryName() == null ? "" : item.getCountryName());
    }
}
