/*
 * Shows one item_mall_brand row per CommonInfoModel category, reusing BrandAdapter.MallRowHolder
 * for row reuse and image loading. Data handling, update and the listener work as in BrandAdapter.
 * The only differences are the fields read: activity name, picUrl and the ifLive flag.
 */
package com.vellatix.daxing.xingxiansong.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Product categories (activities) to promote: picture, name, a "直播" tag when the category is
 * live, and a share button. In the VIP product area (ifSpecialSupplyActivity "1") the share
 * button is hidden.
 */
public class ClassifyAdapter extends BaseAdapter {

    /**
     * Receives share-button and row taps, each with the category of that row.
     */
    public interface OnItemClickListener {
        void onShareClick(CommonInfoModel bean);

        void onItemClick(CommonInfoModel bean);
    }

    private final Context mContext;
    private List<CommonInfoModel> data;
    private final String ifSpecialSupplyActivity;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ClassifyAdapter(Context context, List<CommonInfoModel> data, String ifSpecialSupplyActivity) {
        this.mContext = context;
        // The caller's list is kept itself, not copied; null becomes an empty list.
        this.data = data == null ? new ArrayList<CommonInfoModel>() : data;
        this.ifSpecialSupplyActivity = ifSpecialSupplyActivity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void update(List<CommonInfoModel> data) {
        this.data = data == null ? new ArrayList<CommonInfoModel>() : data;
        notifyDataSetChanged();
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
        BrandAdapter.MallRowHolder holder = BrandAdapter.MallRowHolder.of(mContext, convertView, parent);
        final CommonInfoModel item = data.get(position);
        holder.name.setText(item.getActivityName() == null ? "" : item.getActivityName());
        // Set both ways on every bind, because a reused row may still show the tag from a live
        // category it held before.
        holder.live.setVisibility(item.ifLive ? View.VISIBLE : View.GONE);
        // An empty picUrl gives the default image; a relative path is loaded after the image host
        // prefix (see MallRowHolder.showImage).
        holder.showImage(mContext, item.getPicUrl());
        holder.share.setVisibility("1".equals(ifSpecialSupplyActivity) ? View.GONE : View.VISIBLE);
        // Set anew per bind, so the captured item matches the row's current position.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onShareClick(item);
                }
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        return holder.root;
    }
}
