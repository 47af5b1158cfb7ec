/*
 * Binds each BankInfoModel to one item_dialog_name row of a CommonAdapter, showing only the bank's
 * name; the country list uses the same row layout.
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.lxbase.CommonAdapter;
import com.vellatix.daxing.xingxiansong.lxbase.ViewHolder;
import com.vellatix.daxing.xingxiansong.model.BankInfoModel;

import java.util.List;

/**
 * Bank names for the withdrawal screen's bank picker.
 */
public class BankBaseAdapter extends CommonAdapter<BankInfoModel> {

    public BankBaseAdapter(Context context, List<BankInfoModel> data) {
        super(context, data, R.layout.item_dialog_name);
    }

    @Override
    public void convert(ViewHolder helper, BankInfoModel item) {
        // A null bank name is shown as empty text rather than passed on as null.
        helper.setText(R.id.item_dialog_name, item.getBankName() == null ? "" : item.getBankName());
    }
}
