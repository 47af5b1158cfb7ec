/*
 * Backs a draggable list of the user's note categories, each row showing a name and a remove
 * control whose taps go to the IClickListener set through setIClickListener. How a row is styled
 * depends on both the model's visibility flag and the row position: the first row never shows the
 * remove control, and rows with the flag off fall back to the layout's own text color. The list is
 * kept by reference, so drag moves through onDataModelMove and removals in the confirmation dialog
 * change the caller's list object.
 */
package com.vellatix.daxing.xingxiansong.adapter.release;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.DragAdapter;
import com.vellatix.daxing.xingxiansong.model.MyNotesTypeModel;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;

import java.util.List;

/**
 * @Description 我的笔记分类viewadapter
 */
public class MyNoteAdapter extends DragAdapter{
    /**
     * Shared with the caller, not copied; update replaces it, and later reads use the new list.
     */
    private List<MyNotesTypeModel> date;
    private Context mContext;
    private  IClickListener iClickListener;

    public void setIClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    public MyNoteAdapter(Context mContext, List<MyNotesTypeModel>  date){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyNotesTypeModel item  = getItem(position);
        final ViewHolder holder ;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.note_type_item, parent, false);
            holder = new ViewHolder();
            holder.tvNoteName = (TextView)convertView.findViewById(R.id.tv_tag);
            // Saved once per inflated row so the third branch below can undo a black or gray color
            // left on a recycled view.
            holder.defaultNameColors = holder.tvNoteName.getTextColors();
            holder.tv_subtraction = (TextView)convertView.findViewById(R.id.tv_subtraction);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tvNoteName.setText(item.getNotesTypeName());
        // There are three cases. With the flag on and a row other than the first, the remove
        // control is shown and the text is black. With the flag on at position 0, the control is
        // hidden and the name is grayed. With the flag off, the control is hidden and the saved
        // colors are restored. So the item at position 0 never shows the remove control.
        if (item.getVisibility() && position!=0) {
            holder.tv_subtraction.setVisibility(View.VISIBLE);
            holder.tvNoteName.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if(item.getVisibility() && position==0){
            holder.tv_subtraction.setVisibility(View.GONE);
            holder.tvNoteName.setTextColor(mContext.getResources().getColor(R.color.gray_66));
        }else {
            holder.tv_subtraction.setVisibility(View.GONE);
            holder.tvNoteName.setTextColor(holder.defaultNameColors);
        }
        // Reattached on every bind, so a recycled row reports its current item rather than the one
        // it showed before.
        holder.tv_subtraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iClickListener.subtractionClick(item);
            }
        });
            return  convertView;
    }

    public interface  IClickListener{
        void subtractionClick(MyNotesTypeModel myNotesTypeModel);
    }

    /**
     * touch时候颠倒顺序导致的顺序错乱
     * @param dragPostion 初始位置
     * @param nowPostion  经过的位置
     */
    @Override
    public void onDataModelMove(int dragPostion, int nowPostion) {
        // The remove-then-insert shifts the entries in between: for [A, B, C] moving from 2 to 0,
        // the removal gives [A, B] and the insert gives [C, A, B]. Any entry can land at position
        // 0 here, which changes which row gets the gray style on the next redraw.
        MyNotesTypeModel model = date.remove(dragPostion);
        date.add(nowPostion, model);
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
        // A tap outside the dialog closes it without removing anything.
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
                // Removes by equality, not by position, then redraws; if the item is already gone,
                // the list stays as it was.
                date.remove(item);
                notifyDataSetChanged();
            }
        });
    }



    public class ViewHolder {
        public TextView tvNoteName;
        public TextView tv_subtraction;
        public ColorStateList defaultNameColors;
    }
}
