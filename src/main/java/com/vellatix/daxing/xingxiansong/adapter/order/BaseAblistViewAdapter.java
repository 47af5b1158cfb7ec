package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of T held by the adapter. Subclasses write getView; the list is
 * changed through setData, addAll, add, addAt and remove, each of which redraws.
 */
public abstract class BaseAblistViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mData = new ArrayList<>();

    public BaseAblistViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list itself, not a copy: changes to it show after notifyDataSetChanged.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the items with a copy of {@code data} (null empties the list).
     */
    public void setData(List<T> data) {
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addAt(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
