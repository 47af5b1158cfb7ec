/*
 * Binds saved bank accounts into rows that have a right-side area. Each bind forces that area to
 * the width given at construction and to full height. It shows the card holder, plus the bank name
 * with the card's last four digits. Taps on the right area are forwarded, with the row position,
 * to the listener set through setOnRightItemClickListener.
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.AccountModel;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccountModel> data;

    // 删除按钮的宽度
    private int mRightWidth = 0;
    // 删除按钮点击监听事件
    private onRightItemClickListener mListener = null;

    /**
     * Receives the tapped right-area view and the row's position.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public SwipeAdapter(Context mContext, List<AccountModel> data, int rightWidth) {
        this.mContext=mContext;
        this.data =data;
        mRightWidth = rightWidth;
    }

    public void update(List<AccountModel> data) {
        this.data = data;
        notifyDataSetChanged();//更新adapter里面的数据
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountModel	taccountModel=data.get(position);
        ViewHolder	holder=null;
        if(convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.get_account_item,parent,false);
            holder=new ViewHolder();
            holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }


        // The width is reapplied on every bind, so each row's right area matches mRightWidth,
        // recycled rows included.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp1);

        holder.tv_title.setText(taccountModel.getCardHolder());
        String bankName = taccountModel.getBankName();
        String number = taccountModel.getCardNumber();
        // Takes the last four characters, so "1234567812345678" gives "5678"; a card number
        // shorter than four characters makes substring throw.
        String  end = number.substring(number.length()-4,number.length());
        // The result reads as the bank name, three spaces, 尾号 (tail number) and the four digits.
        holder.tv_msg.setText(bankName + "   尾号" + end);


        holder.item_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertView;
    }
    static class ViewHolder {
        RelativeLayout item_left;
        RelativeLayout item_right;
        TextView item_right_txt;
        TextView tv_title;
        TextView tv_msg;
    }

    /**
     * The listener can be set or replaced after rows are bound, because the click handler reads
     * mListener at tap time.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }
}
