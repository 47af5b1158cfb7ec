/*
 * Lists BuyerListForDistributionModel entries as rows with an avatar and a nickname, and
 * highlights the row whose member ID equals the ID last passed to clickView. getView reuses rows
 * through a ViewHolder stored as the tag and loads the avatar from the configured image base plus
 * the model's avatar path. It also wires a row click to the listener's itemClick with that row's
 * model. clickView only records the ID, so the highlight moves once the list view binds its rows
 * again.
 */
package com.vellatix.daxing.xingxiansong.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.BuyerListForDistributionModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.util.List;

/**
 * @函数功能:通用分类界面
 * @函数名称:ClassAdapter
 */
public class ClassAdapter extends BaseAdapter {


    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    private List<BuyerListForDistributionModel> list;


    //记录点击的位置
    private String mPositionID = "-100";


    public ClassAdapter(Context mContext, List<BuyerListForDistributionModel> list) {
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
     * Stores the ID without calling notifyDataSetChanged, so visible rows keep their old
     * background until they are bound again.
     */
    public void clickView(String positionID){
        mPositionID = positionID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final BuyerListForDistributionModel model = (BuyerListForDistributionModel) getItem(position);
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row, since the list view adds the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.switch_suppliers_popwind_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.text = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar is requested at 300 by 300 with moren as placeholder, and the URL is the
        // image base joined directly to the avatar path.
        ImageUtil.showPhotoToImageView(mContext,300,300,viewHolder.image,R.drawable.moren, Consts.getIMG_URL(mContext)+model.getAvatarPic());
        viewHolder.text.setText(model.getMemberNickName());


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.itemClick(model);
                }
            }
        });

        // Both branches set a background because a recycled row would otherwise keep the highlight
        // of the member it showed before; equals is called on mPositionID, so a null member ID
        // simply gets the white background.
        if (mPositionID.equals(model.getMemberID())){
            convertView.setBackgroundResource(R.drawable.bg_btn_redfillet_30);
        }else{
            convertView.setBackgroundResource(R.color.white);
        }

        return convertView;
    }


    public class ViewHolder {
        public TextView text;
        public ImageView image;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(BuyerListForDistributionModel m_buyModel);
    }


}
