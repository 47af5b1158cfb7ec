package com.vellatix.daxing.xingxiansong.adapter.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level product categories as a plain list of names; the selected one (ifSelect) is
 * highlighted. Declared as a field of SelectProductFragment.
 */
public class Classify1Adapter extends BaseAdapter {

    private final Context mContext;
    private final List<CommonInfoModel> data;

    public Classify1Adapter(Context context, List<CommonInfoModel> data) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<CommonInfoModel>() : data;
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
        CommonInfoModel item = data.get(position);
        name.setText(item.getActivityName() == null ? "" : item.getActivityName());
        name.setTextColor(item.isIfSelect() ? 0xFFFF6A00 : 0xFF333333);
        return convertView;
    }
}
