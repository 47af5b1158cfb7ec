/*
 * Binds a list of country entries to a RecyclerView, each row showing the country name and its
 * calling code prefixed with "+". Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. A tap on a row reports its position through the listener given by
 * setOnItemClickListener. The listener must be set before rows are bound, because binding attaches
 * a click handler only when a listener is already present.
 */
package com.vellatix.daxing.xingxiansong.adapter.selectcity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.CountryModel;

import java.util.List;

public class SelectCountryAdapter extends RecyclerView.Adapter<SelectCountryAdapter.MyViewHolder> {

    private List<CountryModel> mCountryModel;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public SelectCountryAdapter(List<CountryModel> mCountryModel, Context context) {
        this.mCountryModel = mCountryModel;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.country_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        CountryModel info = mCountryModel.get(position);
        setTextContext(holder.item_Country, info.getCountryName()); // 国家

        // The "+" is joined before the empty check, so setTextContext always gets a non-empty
        // string and this view is always set. A null code shows as "+null".
        setTextContext(holder.item_Number, "+" + info.getStandardCode()); // 区号

        // 设置ITEM点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is passed on, so the listener indexes
                    // into the same list this adapter holds.
                    mOnItemClickListener.onClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mCountryModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_Country, item_Number;

        public MyViewHolder(View view) {
            super(view);
            item_Country = (TextView) view.findViewById(R.id.item_Country);
            item_Number = (TextView) view.findViewById(R.id.item_Number);

        }
    }

    /**
     * On null or empty text the view is left unchanged, so a recycled holder keeps the previous
     * row's text in that case.
     */
    public void setTextContext(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        public void onClick(int position);
    }

    /**
     * Read only during binding, so rows already bound keep whatever handler they were given until
     * they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
