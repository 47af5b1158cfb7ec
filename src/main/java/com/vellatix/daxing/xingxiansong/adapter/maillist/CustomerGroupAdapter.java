/*
 * Binds a list of customer groups to list rows, showing name, customer counts, order count,
 * commission and spending. Rows are recycled through a Viewholder kept in each row's tag. Every
 * bind reattaches click listeners that report either the bound group or its question label to the
 * OnItemClickListener. Each bind also measures the row and stores the size in shared fields, which
 * the question callback passes on as popup dimensions.
 */
package com.vellatix.daxing.xingxiansong.adapter.maillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.CustomerGroupInfoModel;
import com.vellatix.daxing.xingxiansong.utils.NumberFormatUtils;

import java.util.List;

public class CustomerGroupAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * This must be non-null, because getCount and getItem use it directly; update swaps in a new
	 * list.
	 */
	private List<CustomerGroupInfoModel> date;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Holds the size of the row most recently measured by getView and is shared by all rows. A
	 * question click therefore reports the last bound row's size, not necessarily the size of the
	 * clicked row.
	 */
	private int popupHeight;
	private int popupWidth;

	public CustomerGroupAdapter(Context mContext, List<CustomerGroupInfoModel> date) {

		this.mContext = mContext;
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

	/**
	 * The adapter keeps the given list itself rather than a copy, then redraws the visible rows
	 * from it.
	 */
	public void update(List<CustomerGroupInfoModel> date){
		this.date = date;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CustomerGroupInfoModel info = (CustomerGroupInfoModel) getItem(position);

		final Viewholder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes are not applied
			// from the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_group_item, null);
			holder = new Viewholder();
			holder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.mGroupQuestion = (TextView) convertView.findViewById(R.id.group_of_question);
			holder.mGroupNumber = (TextView) convertView.findViewById(R.id.group_of_number);
			holder.mGroupOrderNumber = (TextView) convertView.findViewById(R.id.group_order_number);
			holder.mGroupDistribution = (TextView) convertView.findViewById(R.id.group_shouyi_money);
			holder.mGroupConsumptionAmount = (TextView) convertView.findViewById(R.id.group_consumption_amount);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (Viewholder) convertView.getTag();
		}

		holder.mGroupName.setText(""+info.getCustomerGroupName());

		// Shows three counts joined by slashes: purchased customers, logins and total customers,
		// for example 3/5/10.
		holder.mGroupNumber.setText(info.getSumPurchasedCustomerNum() +"/"+info.getNumberOfLogins() +"/"+info.getSumCustomerNum());
		holder.mGroupOrderNumber.setText("订单数："+info.getOrderCount());

		NumberFormatUtils.setTextContext(holder.mGroupDistribution,info.getDistributionCommission(),"分销提成 ￥");
		NumberFormatUtils.setTextContext(holder.mGroupConsumptionAmount,info.getSumConsumption(),"消费金额：￥");


		// Listeners are replaced on every bind because a recycled row now shows a different group;
		// each closure captures this bind's info and holder.
		holder.mGroupQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks that come before setOnItemClickListener is called are ignored.
				if (mOnItemClickListener!=null){
					mOnItemClickListener.onClickQuestion(popupHeight,popupWidth,holder.mGroupQuestion);
				}
			}
		});


		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mOnItemClickListener!=null){
					mOnItemClickListener.onClickItem(info);
				}
			}
		});

		// Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so the row is measured at its
		// natural content size.
		convertView.measure(0,0);
		popupHeight = convertView.getMeasuredHeight();
		popupWidth = convertView.getMeasuredWidth();

		return convertView;
	}

	public class Viewholder{
		public TextView mGroupName;
		public TextView mGroupQuestion;
		public TextView mGroupNumber;
		public TextView mGroupOrderNumber;
		public TextView mGroupDistribution;
		public TextView mGroupConsumptionAmount;
	}

	public void setOnItemClickListener(OnItemClickListener listener){

		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener{
		void onClickQuestion(int mPopupHeight, int mPopupWidth, TextView view);
		void onClickItem(CustomerGroupInfoModel info);
	}

}
