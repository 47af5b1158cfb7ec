/*
 * Lists CommonInfoModel entries by activity name through the Madapter contract. An entry whose own
 * select flag is set gets a darker text color and a visible marker. The selection drawn comes from
 * that model flag; selectedPosition and selectColor are only stored here.
 */
package com.vellatix.daxing.xingxiansong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;

import java.util.List;

public class SearchAdapter extends Madapter
{
	private List<CommonInfoModel> items;

	private Context context;
	private LayoutInflater inflater;

	public SearchAdapter(Context context, List<CommonInfoModel> items)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public List<CommonInfoModel> getItems()
	{
		return items;
	}

	@Override
	public String getShowKey(int position,String showKey)
	{
		// Ignores showKey and always returns the entry's activity name.
		return items.get(position).getActivityName();
	}

	private int selectColor = Color.GRAY;

	@Override
	public void setSelectColor(int selectColor)
	{
		this.selectColor = selectColor;
	}

	private int selectedPosition = -1;

	@Override
	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
	}

	/**
	 * Swaps the list without redrawing; the caller must call notifyDataSetChanged, which update
	 * does itself.
	 */
	public void setItems(List<CommonInfoModel> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public CommonInfoModel getItem(int position)
	{
		return items.get(position);
	}

	public void update(List<CommonInfoModel> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommonInfoModel aspinnerItem = getItem(position);

		ViewHolder holder;

		// Rows are reused through the tag-stored ViewHolder; inflating with the parent but without
		// attaching gives the row the parent's layout params.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_item1, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.item_TxtName);
			holder.ll_select = (LinearLayout) convertView.findViewById(R.id.ll_select);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Both branches set the color and the marker visibility, so a reused row never keeps the
		// previous entry's selected look.
		if (aspinnerItem.isIfSelect())
		{
			holder.name.setTextColor(context.getResources().getColor(R.color.gray_66));
			holder.ll_select.setVisibility(View.VISIBLE);
		} else
		{
			holder.name.setTextColor(context.getResources().getColor(R.color.gray_82));
			holder.ll_select.setVisibility(View.GONE);
		}
		holder.name.setText(items.get(position).getActivityName());

		return convertView;
	}

	class ViewHolder
	{
		TextView name;
		LinearLayout ll_select;
	}
}
