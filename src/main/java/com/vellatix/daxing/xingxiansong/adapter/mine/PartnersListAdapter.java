/*
 * Lists invited partners, one row each, with nickname, mobile number, this month's order count and
 * transaction amount, and the overall order count and amount. getView reuses rows through a
 * ViewHolder kept in the view tag and binds all six fields from the InvitedFriendsModel at that
 * position. update swaps the list reference and redraws.
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.InvitedFriendsModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PartnersListAdapter extends BaseAdapter {
    public Context mContext;
    public List<InvitedFriendsModel> data;
    /**
     * Keeps the passed list itself, so changes to it appear after notifyDataSetChanged or update.
     */
    public PartnersListAdapter(Context mContext, List<InvitedFriendsModel> data) {
        this.mContext=mContext;
        this.data =data;
    }
    public void update(List<InvitedFriendsModel> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitedFriendsModel titem =(InvitedFriendsModel) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters of the layout's root are not
            // applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.partnerslist_item, null);
            holder = new ViewHolder();
            holder.mName = (TextView) convertView.findViewById(R.id.txt_memberNickName);
            holder.mMobile = (TextView) convertView.findViewById(R.id.txt_mobile);
            holder.txtOrderNumToMonth = (TextView) convertView.findViewById(R.id.txt_orderNumToMonth);
            holder.txtTransactionAmountToMonth = (TextView) convertView.findViewById(R.id.txt_transactionAmountToMonth);
            holder.txtOrderNum = (TextView) convertView.findViewById(R.id.txt_orderNum);
            holder.txtTransactionAmount = (TextView) convertView.findViewById(R.id.txt_transactionAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, so the row is returned with
        // whatever fields were set before the failure.
        try {
            // A blank or missing nickname writes an empty string, so a recycled row does not keep
            // the previous partner's name.
            if (StringUtils.isNotBlank(titem.getMemberNickName())) {
                holder.mName.setText(titem.getMemberNickName());
            } else {
                holder.mName.setText("");
            }
            holder.mMobile.setText(titem.getMobile());
            // Null order counts display as "0"; non-null values become text by appending an empty
            // string.
            if (titem.getOrderNumToMonth() == null) {
                holder.txtOrderNumToMonth.setText("0");
            } else {
                holder.txtOrderNumToMonth.setText(titem.getOrderNumToMonth() + "");
            }
            holder.txtTransactionAmountToMonth.setText(titem.getTransactionAmountToMonth() + "");
            if (titem.getOrderNum() == null) {
                holder.txtOrderNum.setText("0");
            } else {
                holder.txtOrderNum.setText(titem.getOrderNum() + "");
            }
            holder.txtTransactionAmount.setText(titem.getTransactionAmount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * Holds the six text views, found once per inflated row.
     */
    private static class ViewHolder {
        TextView mName;
        TextView mMobile;
        TextView txtOrderNumToMonth;
        TextView txtTransactionAmountToMonth;
        TextView txtOrderNum;
        TextView txtTransactionAmount;
    }
}
