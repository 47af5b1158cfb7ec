/*
 * Backs a draggable grid of picked pictures with at most count cells, where a trailing add cell
 * appears while fewer than count pictures are held. getView picks its image views by the type
 * string, then shows either the add icon or a picture with a delete button, plus a play icon for
 * entries with a local video. Delete and image taps go to the OnItemClickListener together with
 * the position and the type. onDataModelMove reorders the shared list when a drag ends, and update
 * swaps in a new list and refreshes.
 */
package com.vellatix.daxing.xingxiansong.adapter.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @function：拖动图片适配器
 */
public class PictureDragAdapter extends DragAdapter {

    private LayoutInflater inflater;

    private Context mContext;

    private List<PicUrlModel> date;
    /**
     * Passed back unchanged in every callback; the value "nosites" selects the alternate image and
     * play views of the row layout.
     */
    private String mType;
    //只能添加count张
    private int count;

    public PictureDragAdapter(String type, Context mContext, List<PicUrlModel> date, int count) {
        inflater = LayoutInflater.from(mContext);
        this.date = date;
        this.count = count;
        this.mContext = mContext;
        this.mType = type;
    }

    //用来更新数据的
    public void update(List<PicUrlModel> m_date) {
        this.date = m_date;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView delet_img, image,image_play;
    }

    @Override
    public int getCount() {
        // With count 9, three pictures give four cells, the last being the add cell; nine or more
        // pictures give exactly nine cells and no add cell.
        return (date.size() >= count ? count : date.size() + 1);
    }


    @Override
    public Object getItem(int arg0) {
        // Items are not exposed through getItem or getItemId; cells are bound straight from the
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pic_drag_item, parent, false);
            holder = new ViewHolder();
            // mType is set only in the constructor, so every cached holder refers to the same pair
            // of image and play views.
            if("nosites".equals(mType)){
                holder.image = (ImageView) convertView.findViewById(R.id.item_image2);
                holder.image_play=(ImageView) convertView.findViewById(R.id.img_play2) ;
            }else{
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.image_play=(ImageView) convertView.findViewById(R.id.img_play) ;
            }


            holder.delet_img = (ImageView) convertView.findViewById(R.id.item_delet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is reset first because a recycled cell may have been hidden on an earlier
        // bind.
        holder.image.setVisibility(View.VISIBLE);
        // The position one past the last picture is the add cell, which shows the add_img drawable
        // and hides the delete and play icons.
        if (position == date.size()) {
            if (position == count) {
                holder.image.setVisibility(View.GONE);
            }
            holder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add_img));
            holder.delet_img.setVisibility(View.GONE);
            holder.image_play.setVisibility(View.GONE);
        } else {

            String typeUrl = date.get(position).getLocalUrl();
            String videoLocalUrl = date.get(position).getVideoLocalUrl();
            holder.delet_img.setVisibility(View.VISIBLE);
            //判断是本地还是网络
            if (typeUrl.indexOf(Consts.getIMG_URL(mContext)) != -1) {
                ImageUtil.showPhotoToImageView(mContext, 400, 400, holder.image, R.drawable.moren, typeUrl);
            } else {
                ImageUtil.setPic(holder.image, typeUrl);
            }
            if(videoLocalUrl!=null&&StringUtils.isNotBlank(videoLocalUrl)){
                holder.image_play.setVisibility(View.VISIBLE);
            }else{
                holder.image_play.setVisibility(View.GONE);
            }
        }

        // Handlers are attached only while a listener is set; a tap on the image calls addImg for
        // picture cells as well as for the add cell, so the position, which equals the list size
        // only for the add cell, is what tells them apart.
        if (mOnItemClickListener != null) {
            holder.delet_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.deleteImg(position, mType);
                }
            });


            // 加号点击事件
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.addImg(position, mType);
                }
            });
        }
        return convertView;
    }


    @Override
    public void onDataModelMove(int startPosition, int endPosition) {
        // Removes and then inserts, so moving from 0 to 2 in [A, B, C, D] gives [B, C, A, D]; the
        // list is changed in place without notifyDataSetChanged, so the grid shows the new order
        // only when it is bound again.
        PicUrlModel model = date.remove(startPosition);
        date.add(endPosition, model);
    }



    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void deleteImg(int position, String m_type);

        void addImg(int position, String m_type);
    }
}
