/*
 * Shows a vertical track of logistics entries in a RecyclerView: one row per LogisticsModel, with
 * a status description and a time. The first row gets the yellow marker and a colored line, and
 * the rest get the gray marker. The constructor's state picks how trackDate is shown, either as
 * stored or converted from an embedded millisecond timestamp.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.LogisticsModel;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;

import java.util.List;

public class LookLogisticsAdapter extends RecyclerView.Adapter<LookLogisticsAdapter.MyViewHolder> {


    private List<LogisticsModel> data;
    private Context context;
    // 1: trackDate is shown as is; otherwise it holds a millisecond timestamp at chars 6..19
    private int state = 0;

    /**
     * Keeps the caller's list by reference; state decides the time format for every row.
     */
    public LookLogisticsAdapter(List<LogisticsModel> data, Context context, int state) {
        this.data = data;
        this.context = context;
        this.state = state;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.look_logistics_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LogisticsModel logisticsModel = data.get(position);
        // Only the first entry is styled as current. Line01's background is set only at this
        // position; other rows keep the color from the layout.
        if (position == 0) {
            holder.Line01.setBackgroundColor(context.getResources().getColor(R.color.item_unpress_bkg));
            holder.img.setImageResource(R.drawable.yellow_track);
        } else {
            holder.img.setImageResource(R.drawable.gray_track);
        }
        // Both texts are cleared first because setTextContext skips empty values, so without this
        // a recycled row would keep the previous entry's text.
        holder.TxtDesc.setText("");
        holder.TxtTime.setText("");
        setTextContext(holder.TxtDesc, logisticsModel.getStatusDesc());

        // For state 1 the stored string is shown unchanged. Otherwise the 13 characters at indexes
        // 6 to 18 are parsed as milliseconds and formatted as yyyy/MM/dd HH:mm:ss. A shorter
        // string throws StringIndexOutOfBoundsException, and non-digit characters there throw
        // NumberFormatException.
        if (state == 1)
            setTextContext(holder.TxtTime, logisticsModel.getTrackDate());
        else
            setTextContext(holder.TxtTime, DateUtil.ms2Date(Long.parseLong(logisticsModel.getTrackDate().substring(6, 19)), "yyyy/MM/dd HH:mm:ss"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        // 物流信息描述
        TextView TxtDesc;
        // 物流信息时间
        TextView TxtTime;
        ImageView img;
        TextView Line01, Line02;

        public MyViewHolder(View itemView) {
            super(itemView);
            TxtDesc = (TextView) itemView.findViewById(R.id.track_Desc);
            TxtTime = (TextView) itemView.findViewById(R.id.track_Time);
            img = (ImageView) itemView.findViewById(R.id.track_img);
            Line01 = (TextView) itemView.findViewById(R.id.track_line01);
            Line02 = (TextView) itemView.findViewById(R.id.track_line02);
        }
    }

    /**
     * Leaves the view as it is when content is null or empty, which is why onBindViewHolder blanks
     * both texts beforehand.
     */
    public void setTextContext(TextView view, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        view.setText(content);
    }
}
