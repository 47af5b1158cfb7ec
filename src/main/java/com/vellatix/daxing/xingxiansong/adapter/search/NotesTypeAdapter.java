/*
 * Binds GetDictModel entries to notestype_item cells, each with one text view showing the
 * dictionary name. The entry whose isClickFalg is true is styled bold in black_other, and the
 * others in normal gray_66. A tap forwards the model to the OnItemClickListener. The adapter never
 * changes the flag itself, so a new highlight shows only after the models change and update or
 * another redraw runs.
 */
package com.vellatix.daxing.xingxiansong.adapter.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.GetDictModel;

import java.util.List;

/**
 * 笔记类型适配器
 */
public class NotesTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<GetDictModel> data;

	private String isIfSpecialSupplyMember; //会员类型=1供应商  else 普通用户

	public interface OnItemClickListener {
		void onGradViewItemClick(GetDictModel model);
	}

	private OnItemClickListener onItemClickListener;

	public NotesTypeAdapter(Context mContext, List<GetDictModel> data) {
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
		return position;
	}

	public void update(List<GetDictModel> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final GetDictModel item = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.notestype_item, null);
			holder = new ViewHolder();
			// The holder field is bound to the view with id notestype_item inside the inflated
			// layout.
			holder.note_type_name = (TextView) convertView.findViewById(R.id.notestype_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setTextView(holder.note_type_name, item.getDictName());

        // Both branches set colour and typeface, so a reused cell never keeps the bold style of an
        // entry shown earlier.
        if(item.isClickFalg()){
			holder.note_type_name.setTextColor(mContext.getResources().getColor(R.color.black_other));
			holder.note_type_name.setTypeface(Typeface.DEFAULT_BOLD);
		}else{
			holder.note_type_name.setTextColor(mContext.getResources().getColor(R.color.gray_66));
			holder.note_type_name.setTypeface(Typeface.DEFAULT);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onGradViewItemClick(item);
				}
			}
		});

		return convertView;
	}

	/**
	 * 判空赋值
	 *
	 * @param textView
	 * @param s
	 */
	public void setTextView(TextView textView, String s) {
		// Clears the text on null or empty names, so a reused cell shows nothing from its previous
		// entry.
		if (!TextUtils.isEmpty(s)) {
			textView.setText(s);
		} else {
			textView.setText("");
		}
	}

	/**
	 * Replaces any earlier listener. Cells drawn before this call forward to it too, since each
	 * click reads the field at tap time.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private static class ViewHolder {
		public TextView note_type_name;
	}
}
