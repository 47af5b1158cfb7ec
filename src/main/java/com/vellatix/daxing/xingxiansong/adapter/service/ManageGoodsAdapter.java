/*
 * Binds a list of goods to a RecyclerView for management, each row showing a picture, title, a
 * self-operated or supplier label and a price. The mode string given at construction picks the row
 * variant. "3" hides the delete icon and shows sales revenue; any other value shows the delete
 * icon and hides revenue. Tapping the delete icon hands that row's model to the listener set with
 * setOnItemClickListener, which is checked at tap time.
 */
package com.vellatix.daxing.xingxiansong.adapter.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.GoodsModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.text.NumberFormat;
import java.util.List;

public class ManageGoodsAdapter extends RecyclerView.Adapter<ManageGoodsAdapter.MyViewHolder> {

    private List<GoodsModel> data;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared by calling equals on the constant "3", so null is accepted and treated like any
     * other mode.
     */
    private String mType;

    public ManageGoodsAdapter(List<GoodsModel> data, Context mContext, String mType) {
        this.data = data;
        this.context = mContext;
        this.mType = mType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.manage_goods_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GoodsModel info = data.get(position);

        // Both visibilities are set in each branch because a recycled holder keeps the state from
        // its last bind.
        if ("3".equals(mType)) {
            holder.delet_img.setVisibility(View.GONE);
            holder.item_revenueMoney.setVisibility(View.VISIBLE);
        } else {
            holder.item_revenueMoney.setVisibility(View.GONE);
            holder.delet_img.setVisibility(View.VISIBLE);
        }
        // Both branches write the label, so a reused row never keeps another item's label.
        if (info.isIfDistributorProduct()) {
            holder.item_isSelf.setText("供货方");
        } else {
            holder.item_isSelf.setText("自营");
        }
        // An empty title clears the holder's previous text.
        holder.item__name.setText(TextUtils.isEmpty(info.getProductTitle()) ? "" : info.getProductTitle());
        // 显示商品图片
        ImageUtil.showPhotoToImageView(context, 200, 200, holder.item_img, R.drawable.moren,
                Consts.getIMG_URL(context) + info.getProductPicUrl());
        // Captures this bind's item. The listener is looked up on tap, so it may be set after rows
        // are bound.
        holder.delet_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.deleteClick(info);
                }
            }
        });
        // One formatter with grouping off serves both amounts. In a locale that groups with
        // commas, a price of 1234.5 shows as "￥1234.5", not "￥1,234.5", and the revenue is
        // formatted the same way after its "收益  ￥" prefix.
        try {
            NumberFormat instance = NumberFormat.getInstance();
            instance.setGroupingUsed(false);
            String string = instance.format(info.getPrice());
            setTextContext(holder.item_price, "￥" + string);
            String sRevenue = instance.format(info.getSalesRevenue());
            setTextContext(holder.item_revenueMoney, "收益  ￥" + sRevenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_img, delet_img;
        TextView item_revenueMoney, item__name, item_price, item_isSelf;

        public MyViewHolder(View view) {
            super(view);
            item_img = (ImageView) view.findViewById(R.id.item_image);
            delet_img = (ImageView) view.findViewById(R.id.item_delet_img);
            item__name = (TextView) view.findViewById(R.id.item__name);
            item_price = (TextView) view.findViewById(R.id.item_price);
            item_revenueMoney = (TextView) view.findViewById(R.id.item_revenueMoney);
            item_isSelf = (TextView) view.findViewById(R.id.item_IsSelf);
        }
    }

    /**
     * Skips null or empty text so the view keeps what it had. The callers here always pass a
     * prefixed string, so for them the check never skips.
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
        public void deleteClick(GoodsModel model);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
