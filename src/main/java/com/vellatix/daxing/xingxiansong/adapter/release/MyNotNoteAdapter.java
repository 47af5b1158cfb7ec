/*
 * Backs a draggable list of note categories, each row showing the category name and an add control
 * that is visible only when the model's visibility flag is true. getView builds rows through a
 * cached ViewHolder and passes add taps to the IAddClickListener given to setIAddClickListener,
 * which has to be set before a row with a visible add control is tapped. The adapter keeps the
 * caller's list by reference, so onDataModelMove reorders, and the confirmation dialog removes
 * entries, in that same list object.
 */
package com.vellatix.daxing.xingxiansong.adapter.release;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.DragAdapter;
import com.vellatix.daxing.xingxiansong.model.MyNotesTypeModel;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;

import java.util.List;

/**
 * @Description 未添加的笔记分类viewadapter
 */
public class MyNotNoteAdapter extends DragAdapter{
    /**
     * Held by reference, not copied; update swaps in a new list, and every read and change goes to
     * whichever list was set last.
     */
    private List<MyNotesTypeModel> date;
    private Context mContext;
    private  IAddClickListener iAddClickListener;

    public MyNotNoteAdapter(Context mContext, List<MyNotesTypeModel>  date){
        this.date = date;
        this.mContext = mContext;
    }

    public void update(List<MyNotesTypeModel>  date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public MyNotesTypeModel getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the model and
        // shifts after a move or removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyNotesTypeModel item  = getItem(position);
        ViewHolder holder ;
        // The layout is inflated and the two text views looked up only for a new row; a recycled
        // row reuses the holder stored in its view tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.note_type_add_item, parent, false);
            holder = new ViewHolder();
            holder.tvNoteName = (TextView)convertView.findViewById(R.id.tv_tag);
            holder.tvAdd = (TextView)convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tvNoteName.setText(item.getNotesTypeName());
        if (item.getVisibility()) {
            holder.tvAdd.setVisibility(View.VISIBLE);
        } else {
            holder.tvAdd.setVisibility(View.GONE);
        }
        // The listener is attached on every bind because a recycled row may have shown another
        // item; each new listener captures this call's item.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iAddClickListener.add(item);
            }
        });
            return  convertView;
    }

    public void setIAddClickListener(IAddClickListener iAddClickListener) {
        this.iAddClickListener = iAddClickListener;
    }

    public interface IAddClickListener{
        void add(MyNotesTypeModel myNotesTypeModel);
    }

    /**
     * touch时候颠倒顺序导致的顺序错乱
     * @param dragPostion 初始位置
     * @param nowPostion  经过的位置
     */
    @Override
    public void onDataModelMove(int dragPostion, int nowPostion) {
        // Moves one entry: for [A, B, C, D] with dragPostion 0 and nowPostion 2, the removal gives
        // [B, C, D] and the insert at 2 gives [B, C, A, D]. Both indices must be in range for the
        // list at that moment.
        MyNotesTypeModel model = date.remove(dragPostion);
        date.add(nowPostion, model);
    }

    private void browsePicAndVideo(List<MyNotesTypeModel> listInfo,int index){
        // Hands the whole list to the browse screen as one JSON string under PicUrlInfo, together
        // with the start index under index.
        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo", JSON.toJSONString(listInfo));
        intent.putExtra("index",index);
        intent.setClass(mContext, BrowsePicAndVideoActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 自定义dialog
     */
    private void dialog(final MyNotesTypeModel item){
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(mContext, "您确定删除吗！");
        Button btnCancel = (Button) dialog .findViewById(R.id.del_per_dia_cancel);
        TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_content);
        dialogTitle.setText("温馨提示");
        btnCancel.setText("取消");
        Button btnOk = (Button)dialog .findViewById(R.id.del_per_dia_save);
        btnOk.setText("确定");
        // Tapping outside the dialog closes it without removing anything, the same as the cancel
        // button.
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // List.remove(Object) drops the first entry equal to item and leaves the list
                // unchanged if none matches; the notify call then redraws the rows.
                date.remove(item);
                notifyDataSetChanged();
            }
        });
    }



    public class ViewHolder {
        public TextView tvNoteName;
        public TextView tvAdd;
    }
}
