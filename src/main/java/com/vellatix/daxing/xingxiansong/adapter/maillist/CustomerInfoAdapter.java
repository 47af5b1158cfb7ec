/*
 * Binds customer records to list rows showing name, phone, order count, spending, commission and a
 * status label. Rows reuse a Viewholder kept in the view tag. Each bind reattaches a call-button
 * listener and a row listener, and both pass the bound record to the OnItemClickListener. A blank
 * member name hides the name view instead of showing empty text.
 */
package com.vellatix.daxing.xingxiansong.adapter.maillist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.MaillistInfoModel;
import com.vellatix.daxing.xingxiansong.utils.NumberFormatUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CustomerInfoAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * This must be non-null, because getCount and getItem call it directly.
	 */
	private List<MaillistInfoModel> date;
	private OnItemClickListener mOnItemClickListener;
	public CustomerInfoAdapter(Context mContext, List<MaillistInfoModel> date) {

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

	public void update(List<MaillistInfoModel> date){

		// The adapter keeps the caller's list itself rather than a copy, then redraws the visible
		// rows.
		this.date = date;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MaillistInfoModel info = (MaillistInfoModel) getItem(position);
		String mState;
		final Viewholder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes are not applied
			// from the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_info_item, null);
			holder = new Viewholder();
			holder.mName = (TextView) convertView.findViewById(R.id.user_name);
			holder.mPhone = (TextView) convertView.findViewById(R.id.user_phone);
			holder.mOrderNumber = (TextView) convertView.findViewById(R.id.user_order_number);
			holder.mConsumptionAmount = (TextView) convertView.findViewById(R.id.user_consumption_amount);
			holder.mDistributionCommission = (TextView) convertView.findViewById(R.id.user_distribution_commission);
			holder.mCallPhone = (LinearLayout) convertView.findViewById(R.id.call_phone);
			holder.mState = (TextView) convertView.findViewById(R.id.user_state);
			// The holder in the tag spares recycled rows the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (Viewholder) convertView.getTag();
		}

		// isNotBlank treats null, empty and whitespace-only names as blank.
		if (StringUtils.isNotBlank(info.getMemberName())){
			holder.mName.setText(""+info.getMemberName());
			// This is needed because a recycled row may arrive with the name already hidden by an
			// earlier blank-name customer.
			holder.mName.setVisibility(View.VISIBLE);
		}else {
			holder.mName.setVisibility(View.GONE);
		}

		// Concatenating with an empty string turns the value into text for setText.
		holder.mPhone.setText(""+info.getShowMobile());
		holder.mOrderNumber.setText(""+info.getOrderCount());
		NumberFormatUtils.setTextContext(holder.mConsumptionAmount,info.getSumConsumption(),"");
		NumberFormatUtils.setTextContext(holder.mDistributionCommission,info.getDistributionCommission(),"");

		// Status 0 maps to the not-logged-in label in black, 1 to the logged-in label, and any
		// other value, negatives included, to the purchased label. The last two share the opaque
		// colour 0xfffad145.
		if (info.getStatus() == 0 ){
			mState = "未登录";
			// The colour is set in every branch because a recycled row would otherwise keep the
			// previous customer's colour.
			holder.mState.setTextColor(Color.BLACK);
		}else if (1 == info.getStatus()){
			mState = "已登录";
			holder.mState.setTextColor(0xfffad145);
		}else {
			mState = "已消费";
			holder.mState.setTextColor(0xfffad145);
		}

		holder.mState.setText(mState);
		// This listener is replaced on each bind so the call action refers to this row's record,
		// not the one the view showed before.
		holder.mCallPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener!=null){
					mOnItemClickListener.onCallPhone(info);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come before setOnItemClickListener is called do nothing.
				if (mOnItemClickListener!=null){
					mOnItemClickListener.onClickItem(info);
				}
			}
		});
		return convertView;
	}

	public class Viewholder{
		public TextView mName;
		public TextView mPhone;
		public TextView mOrderNumber;
		public TextView mConsumptionAmount;
		public TextView mDistributionCommission;
		public LinearLayout mCallPhone;
		public TextView mState;
	}

	public void setOnItemClickListener(OnItemClickListener listener){

		mOnItemClickListener = listener;

	}

	/**
	 * Both callbacks receive the record bound when the row was last drawn.
	 */
	public interface OnItemClickListener{
		void onCallPhone(MaillistInfoModel mCallPhone);
		void onClickItem(MaillistInfoModel mItem);
	}
}
