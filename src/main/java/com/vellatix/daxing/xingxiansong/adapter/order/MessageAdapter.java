/*
 * Backs a ListView of left messages, one row per LeaeMessageModel. Each row shows the sender name,
 * the comment, an avatar loaded from the configured image base URL, and the creation date. Rows
 * are recycled through a ViewHolder stored in each view's tag, and updateList swaps in a whole new
 * list.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.LeaeMessageModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MessageAdapter extends BaseAdapter {
	Context mContext;
	List<LeaeMessageModel> data;

	/**
	 * Keeps the given list by reference; getCount and getItem read from it directly.
	 */
	public MessageAdapter(Context mContext, List<LeaeMessageModel> data) {
		this.mContext = mContext;
		this.data = data;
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
		// Uses the position as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Replaces the list reference instead of copying entries, then redraws.
	 */
	public void updateList(List<LeaeMessageModel> resousList) {
		this.data = resousList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaeMessageModel item = (LeaeMessageModel) getItem(position);
		ViewHolder holder = null;
		// Inflates and looks up child views only for a new row. The holder goes into the tag so
		// that a recycled convertView skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.leave_message_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mImg = (ImageView) convertView.findViewById(R.id.item_img);
			holder.mName = (TextView) convertView.findViewById(R.id.item_name);
			holder.mMessage = (TextView) convertView.findViewById(R.id.item_message);
            holder.mTime = (TextView) convertView.findViewById(R.id.itme_time);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Sets an empty string rather than skipping, so a recycled row never shows the previous
		// sender's name. A non-empty name is printed with one leading space.
		if (!StringUtils.isEmpty(item.getSenderName())) {
			holder.mName.setText(" "+item.getSenderName());
		} else {
			holder.mName.setText("");
		}

		holder.mMessage.setText(" "+item.getComment());
		// If the image call throws NumberFormatException, the time line is skipped, so a recycled
		// row keeps its old time text.
		try {
			ImageUtil.showPhotoToImageView(mContext, 100, 100, holder.mImg,
					R.drawable.moren,
					Consts.getIMG_URL(mContext) + item.getAvatarPic());
			holder.mTime.setText(""+item.getCreateDate());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter; it caches one row's four views.
	 */
	static public class ViewHolder {
		public ImageView mImg;
		public TextView mName,mMessage,mTime;
	}

}
