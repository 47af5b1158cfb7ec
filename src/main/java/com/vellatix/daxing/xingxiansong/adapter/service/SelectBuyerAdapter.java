/*
 * Lists buyers in an AdapterView with avatar and nickname, and highlights one chosen buyer. The
 * highlight is driven by mPositionID: clickView stores a member ID, and on the next redraw the row
 * whose member ID equals it gets the selected background, while every other row becomes
 * transparent. Tapping a row reports the model and position to the listener set with
 * setOnItemClickListener. The adapter does not call clickView itself, so the caller calls it and
 * then notifyDataSetChanged to move the highlight.
 */
package com.vellatix.daxing.xingxiansong.adapter.service;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.BuyerListForDistributionModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.util.List;

public class SelectBuyerAdapter extends BaseAdapter {

    private List<BuyerListForDistributionModel> list;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public SelectBuyerAdapter(Context mContext, List<BuyerListForDistributionModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts at "-100", so no row is highlighted until clickView runs, unless a member ID equals
     * that value.
     */
    private String mPositionID = "-100";

    /**
     * Only stores the ID; the backgrounds change when the list is next redrawn. The value must not
     * be null, because getView calls equals on it.
     */
    public void clickView(String id) {
        mPositionID = id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        final BuyerListForDistributionModel item = (BuyerListForDistributionModel) getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_buyer_item, parent, false);
            vh.image = (ImageView) convertView.findViewById(R.id.item_img);
            vh.text = (TextView) convertView.findViewById(R.id.item_text);
            vh.bg_select_buyer = (LinearLayout) convertView.findViewById(R.id.bg_select_buyer);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String image_url = Consts.getIMG_URL(mContext) + item.getAvatarPic();
        ImageUtil.showPhotoToImageView(mContext, 300, 300, vh.image, R.drawable.moren, image_url);

        vh.text.setText(item.getMemberNickName());

        // Rewired on every bind, so a recycled row reports the item and position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemClick(item, position);
                }
            }
        });

        // equals is called on the stored ID, so a null member ID simply counts as not selected.
        if (mPositionID.equals(item.getMemberID())) {
            // Both branches set a background so a reused row does not keep another buyer's
            // highlight.
            vh.bg_select_buyer.setBackgroundResource(R.drawable.bg_select_buyer);
        } else {
            vh.bg_select_buyer.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        public void itemClick(BuyerListForDistributionModel model, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder {

        public LinearLayout bg_select_buyer;
        public ImageView image;
        public TextView text;

    }
}
