/*
 * Lists the tracking entries of one order in a RecyclerView, one OrderTrackingModel per row, each
 * showing its status description and its track date as stored. The adapter shares the caller's
 * list, and addAllData and clearData change that list directly. Every row uses the same layout.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.OrderTrackingModel;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.MyViewHolder> {

    private OnItemClickListener listener;
    private List<OrderTrackingModel> data;
    private Context context;

    /**
     * Appends to the shared list and redraws every row.
     */
    public void addAllData(List<OrderTrackingModel> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public OrderDetailsAdapter(List<OrderTrackingModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every position, so viewType is not checked.
        View view = LayoutInflater.from(context).inflate(R.layout.about_knighorderdetails_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Binds by direct index, so the list must not change without a notify call or positions
        // can go out of range.
        final OrderTrackingModel info = data.get(position);
        Log.d("mrs", "======info.getStatusDesc(=====");
        // Sets the text even when it is null or empty, so a recycled row never keeps the previous
        // entry's status or time.
        holder.orderTrackCode_text.setText(info.getStatusDesc());

        // The date string is shown exactly as the model holds it, with no parsing or formatting.
        holder.order_create_time.setText(info.getTrackDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three row views once per inflated row; only the two TextViews are written during
     * binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView orderTrackCode_img;
        TextView orderTrackCode_text;
        TextView order_create_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderTrackCode_img = (ImageView) itemView.findViewById(R.id.orderTrackCode_img);
            orderTrackCode_text = (TextView) itemView.findViewById(R.id.orderTrackCode_text);
            order_create_time = (TextView) itemView.findViewById(R.id.order_create_time);
        }
    }

    public static interface OnItemClickListener {

    }

    /**
     * Skips null or empty content and leaves the view's current text.
     */
    public void setTextContext(TextView view, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        view.setText(content);
    }

    /**
     * Empties the shared list without notifying, so rows on screen change only after a later
     * notify call.
     */
    public void clearData() {
        data.clear();
    }
}
