/*
 * Lists customer groups as single rows of centred text, reusing each row view through a Viewholder
 * in its tag. A tap on a row reports that row's group to the OnItemClickListener.
 */
package com.vellatix.daxing.xingxiansong.adapter.maillist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.CustomerGroupInfoModel;

import java.util.List;

public class SeleteGroupAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * This must be non-null, because getCount and getItem use it directly.
	 */
	private List<CustomerGroupInfoModel> date;
	private OnItemClickListener mOnItemClickListener;
	public SeleteGroupAdapter(Context mContext, List<CustomerGroupInfoModel> date) {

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

	public void update(List<CustomerGroupInfoModel> date){

		// The adapter keeps the given list itself rather than a copy, then redraws the visible
		// rows.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.country_dialog_item, null);
			holder = new Viewholder();
			holder.TxtName = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder) convertView.getTag();
		}

		// Centring is reapplied on every bind, not only on inflation.
		holder.TxtName.setGravity(Gravity.CENTER);
		// Appending an empty string converts the name to text before it is set.
		holder.TxtName.setText(info.getCustomerGroupName()+"");

		// The listener is replaced per bind so that a reused row reports its current group.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come before setOnItemClickListener is called are ignored.
				if (mOnItemClickListener != null){
					mOnItemClickListener.onClickItem(info);
				}
			}
		});
		return convertView;
	}

	public class Viewholder{
		public TextView TxtName;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {

		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener{
		void onClickItem(CustomerGroupInfoModel info);
	}

}
