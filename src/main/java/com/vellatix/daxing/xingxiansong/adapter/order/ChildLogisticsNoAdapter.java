/*
 * Shows an order's child tracking numbers in a RecyclerView, one item_child_logistics_no row per
 * ChildLogisticsModel. Each row carries a "包裹" label with its number and is bound in
 * onBindViewHolder. A tap sends the row's current adapter position to the listener passed to the
 * constructor.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.ChildLogisticsModel;

import java.util.List;

/**
 * List of an order's child tracking numbers; tapping one reports its position so the caller can
 * open that parcel's tracking.
 */
public class ChildLogisticsNoAdapter extends RecyclerView.Adapter<ChildLogisticsNoAdapter.MyViewHolder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Held as given, not copied; null counts as an empty list.
     */
    private final List<ChildLogisticsModel> data;
    private final Context context;
    private final OnItemClickListener listener;

    public ChildLogisticsNoAdapter(List<ChildLogisticsModel> data, Context context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_child_logistics_no, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String number = data.get(position).getLogisticsNoCn();
        holder.logisticsNo.setText(number == null ? "" : number);
        // Labels start from 1: position 0 shows "包裹1", position 2 shows "包裹3".
        holder.index.setText("包裹" + (position + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so after inserts or removals the listener gets the row's
                // current index rather than the one from binding.
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the row is no longer tied to an item, for example while it is
                // being removed, so that tap is dropped.
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on it.
        return data == null ? 0 : data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView index;
        TextView logisticsNo;

        public MyViewHolder(View itemView) {
            super(itemView);
            index = (TextView) itemView.findViewById(R.id.child_logistics_index);
            logisticsNo = (TextView) itemView.findViewById(R.id.child_logistics_no);
        }
    }
}
