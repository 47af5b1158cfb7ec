package com.vellatix.daxing.xingxiansong.adapter.mall;

import android.content.Context;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.lxbase.CommonAdapter;
import com.vellatix.daxing.xingxiansong.lxbase.ViewHolder;
import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;

import java.util.List;

/**
 * Top-level product categories as a plain list of names; the selected one (ifSelect) is
 * highlighted. Declared as a field of SelectProductFragment.
 */
public class Classify1Adapter extends CommonAdapter<CommonInfoModel> {

    public Classify1Adapter(Context context, List<CommonInfoModel> data) {
        super(context, data, R.layout.item_dialog_name);
    }

    @Override
    public void convert(ViewHolder helper, CommonInfoModel item) {
        helper.setText(R.id.item_dialog_name, item.getActivityName() == null ? "" : item.getActivityName());
        helper.setTextColor(R.id.item_dialog_name, item.isIfSelect() ? 0xFFFF6A00 : 0xFF333333);
    }
}
