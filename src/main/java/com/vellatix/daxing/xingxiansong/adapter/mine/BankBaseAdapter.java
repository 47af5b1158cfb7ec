package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.BankInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank names for the withdrawal screen's bank picker.
 */
public class BankBaseAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BankInfoModel> data;

    public BankBaseAdapter(Context context, List<BankInfoModel> data) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<BankInfoModel>() : data;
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
        String bankName = data.get(position).getBankName();
        name.setText(bankName == null ? "" : bankName);
        return convertView;
    }
}
