/*
 * Backs a draggable grid of picked pictures that ends with an add tile until a limit is reached.
 * getCount sizes the grid from the list and the limit. getView binds each cell either as the add
 * tile or as a picture with an optional delete badge, and sends clicks to the registered
 * OnItemClickListener or to a browser activity. onDataModelMove reorders the shared list in place
 * after a drag, and update swaps the list and redraws; the list is read on every bind and click,
 * so it must match what the grid shows.
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.DragAdapter;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.util.List;

public class DragViewIDAdapter extends DragAdapter {

    private OnItemClickListener mOnItemClickListener;

    private LayoutInflater inflater;
    private List<PicUrlModel> date;
    /**
     * Upper limit of cells; once the list holds this many pictures, the add tile is no longer
     * counted.
     */
    private int count;
    private Context mContext;

    public DragViewIDAdapter(Context context, List<PicUrlModel> date, int count) {
        inflater = LayoutInflater.from(context);
        this.date = date;
        this.count = count;
        mContext = context;
    }

    public void update(List<PicUrlModel> date) {
        this.date = date;
        notifyDataSetChanged();//更新adapter里面的数据
    }

    @Override
    public int getCount() {
        // One extra cell is counted for the add tile while below the limit: with count 9 and 3
        // pictures this gives 4 cells, and with 9 pictures it gives 9 cells and no add tile.
        return (date.size() >= count) ? count : date.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pic_drag_view_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.drag_img);
            holder.delet_img = convertView.findViewById(R.id.delet_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image and its visibility are reset first, because a recycled cell may still show a
        // picture or be hidden from its previous binding.
        holder.image.setImageResource(R.drawable.long_add_img);
        holder.image.setVisibility(View.VISIBLE);

        if(position ==date.size()){//当为最后的位置时，设置它为添加图片
            if(position ==count){
                holder.image.setVisibility(View.GONE);
            }
            holder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.long_add_img));
            holder.delet_img.setVisibility(View.GONE);
        }else{
            String headUrl =date.get(position).getLocalUrl();
            // The delete badge appears only for entries whose type is exactly "show".
            if("show".equals(date.get(position).getType())){
                holder.delet_img.setVisibility(View.VISIBLE);
            }else{
                holder.delet_img.setVisibility(View.GONE);
            }
            // Paths containing the string from Consts.getIMG_URL are loaded through Glide at 400
            // by 400 with a placeholder; any other path is handed to ImageUtil.setPic.
            if(headUrl.indexOf(Consts.getIMG_URL(mContext)) != -1){
                Glide.with(mContext).load(headUrl).override(400, 400).placeholder(R.drawable.moren).centerCrop().into(holder.image);
            }else{
                ImageUtil.setPic(holder.image,headUrl);
            }
        }

        if (mOnItemClickListener != null) {
            holder.delet_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mOnItemClickListener.deleteImg(position);
                }

            });

            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The choice between adding and browsing is made against the list size at
                    // click time, not at bind time.
                    if(position ==date.size()){
                        mOnItemClickListener.addImg(position);
                    }else{
                        browsePicAndVideo(date, position);
                    }
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView image;
        public ImageView delet_img;
    }

    /**
     * 重写拖拽需要的方法
     */

    @Override
    public void onDataModelMove(int moveFromPosition, int toPosition) {
        // Removing and then inserting shifts the items in between: moving 0 to 2 in [A, B, C]
        // gives [B, C, A], and toPosition is an index into the list after the removal.
        PicUrlModel moveData = date.remove(moveFromPosition);
        date.add(toPosition, moveData);
    }

    //添加/删除图片监听
    public interface OnItemClickListener {
        void deleteImg(int position);
        void addImg(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private void browsePicAndVideo(List<PicUrlModel> picList, int position) {
        Intent intent = new Intent();
        // The browser receives the whole list as a JSON string plus the tapped index, so it can
        // page through every picture.
        intent.putExtra("PicUrlInfo",JSON.toJSONString(picList));
        intent.putExtra("index", position);
        intent.setClass(mContext, BrowsePicAndVideoActivity.class);
        mContext.startActivity(intent);
    }
}
