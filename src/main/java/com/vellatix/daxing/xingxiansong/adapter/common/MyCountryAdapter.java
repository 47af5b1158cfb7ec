package com.vellatix.daxing.xingxiansong.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.CountryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Country names for a pick-a-country dialog.
 */
public class MyCountryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CountryModel> data;

    public MyCountryAdapter(Context context, List<CountryModel> data) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<CountryModel>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_name, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_dialog_name);
        String countryName = data.get(position).getCountryName();
        name.setText(countryName == null ? "" : countryName);
        return convertView;
    }
}
