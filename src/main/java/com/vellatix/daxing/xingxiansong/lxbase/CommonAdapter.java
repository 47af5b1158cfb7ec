package com.vellatix.daxing.xingxiansong.lxbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a caller-owned List: every row is inflated from one layout and filled by
 * convert. The list is read live, so after changing it the caller calls notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.getInstance(mContext, parent, mItemLayoutId, convertView, position);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    /**
     * Fills one row. The holder may be a reused one from an earlier row.
     */
    public abstract void convert(ViewHolder helper, T item);
}
