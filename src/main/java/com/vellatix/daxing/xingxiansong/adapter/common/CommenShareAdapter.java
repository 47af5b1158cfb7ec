/*
 * Shows ShareTitleModel entries as rows with a name and an icon. getView reuses rows through a
 * Viewholder stored as the tag, sets the title text, then picks either a remote activity picture
 * or a local drawable for the icon. The adapter uses the caller's list directly and has no method
 * to replace it.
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
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @function：动态标题分类适配器
 */
public class CommenShareAdapter extends BaseAdapter {
    private Context mcontext;
    private List<ShareTitleModel> date;

    public CommenShareAdapter(Context mcontext, List<ShareTitleModel> date) {
        this.mcontext = mcontext;
        this.date = date;
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        ShareTitleModel item = (ShareTitleModel) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.commen_share_item, null);
            viewholder = new Viewholder();
            viewholder.mName = (TextView) convertView.findViewById(R.id.item_text);//名字
            viewholder.mImg = (ImageView) convertView.findViewById(R.id.item_img);//图片
            convertView.setTag(viewholder);
        } else {

            viewholder = (Viewholder) convertView.getTag();
        }

        viewholder.mName.setText(item.getTitleName());
        // A non-blank activity picture is loaded as given, with no image base in front, at 100 by
        // 100 with moren as placeholder; otherwise getTitleImg is used as a drawable resource ID.
        // Setting the image in both branches stops a recycled row from showing the previous
        // entry's icon.
        if(StringUtils.isNotBlank(item.getActivityPic())){
            ImageUtil.showPhotoToImageView(mcontext,100,100,viewholder.mImg,R.drawable.moren,item.getActivityPic());
        }else{
            viewholder.mImg.setImageResource(item.getTitleImg());
        }

        return convertView;
    }
    public class Viewholder{
        public TextView mName;
        public ImageView mImg;
    }
}
