/*
 * Binds NoteInfoModel notes to note_item rows, reusing child views through a ViewHolder kept as
 * the row tag. getView fills the cover image, title, read and message counts, source and date, and
 * marks the collect icon. Depending on the note's source type, it then shows either the quote
 * button alone or the collect, share, rank and delete buttons. Each button and the row itself
 * forward the bound note to the OnItemClickListener set through setOnItemClickListener. update
 * swaps in a new list and redraws.
 */
package com.vellatix.daxing.xingxiansong.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.NoteInfoModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 笔记列表适配器
 */
public class NoteAdapter extends BaseAdapter {
	private Context mContext;
	private List<NoteInfoModel> data;

	private String isIfSpecialSupplyMember; //会员类型=1供应商  else 普通用户

	/**
	 * One callback per tappable control; each receives the note bound to the tapped row.
	 */
	public interface OnItemClickListener {
		void onShare(NoteInfoModel model);
		void onCollect(NoteInfoModel model);
		void onItemClick(NoteInfoModel model);
		void onDeleteClick(NoteInfoModel model);
		void onRankClick(NoteInfoModel model);
		void onQuoteClick(NoteInfoModel model);
	}

	private OnItemClickListener onItemClickListener;

	public NoteAdapter(Context mContext, List<NoteInfoModel> data) {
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

	/**
	 * Keeps the given list reference and redraws every visible row.
	 */
	public void update(List<NoteInfoModel> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final NoteInfoModel item = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.note_item, null);
			holder = new ViewHolder();
			holder.note_title_name = (TextView) convertView.findViewById(R.id.note_title_name);
			holder.tv_readnum = (TextView) convertView.findViewById(R.id.tv_readnum);
			holder.tv_messageNum = (TextView) convertView.findViewById(R.id.tv_messageNum);
			holder.tv_noteSource = (TextView) convertView.findViewById(R.id.tv_noteSource);
			holder.tv_createDate = (TextView) convertView.findViewById(R.id.tv_createDate);
			holder.rank_item = (ImageView) convertView.findViewById(R.id.rank_item);
			holder.collect_item = (ImageView) convertView.findViewById(R.id.collect_item);
			holder.share_item = (ImageView) convertView.findViewById(R.id.share_item);
			holder.item_Img = (ImageView) convertView.findViewById(R.id.item_Img);
			holder.delete_item = (ImageView) convertView.findViewById(R.id.delete_item);
			holder.quote_item = (ImageView) convertView.findViewById(R.id.quote_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Builds the URL from the image base, the trimmed path and "!200", at 200x200. A blank
		// path falls back to moren so a reused row drops its old picture.
		if (StringUtils.isNotBlank(item.getPicUrl())) {
			ImageUtil.showPhotoToImageView(mContext, 200, 200, holder.item_Img, R.drawable.moren, Consts.getIMG_URL(mContext) + StringUtil.subStringUrl(item.getPicUrl()) + "!200");
		} else {
			holder.item_Img.setImageResource(R.drawable.moren);
		}
		//标题
		setTextView(holder.note_title_name, item.getShowTitle());
		// Shows the current read count with the total in brackets: 5 and 120 give "5（累计120）". A
		// concatenated string is never empty, so it is always written.
		setTextView(holder.tv_readnum, item.getReadNum() + "（累计" + item.getReadAllNum()+"）");
		setTextView(holder.tv_messageNum, item.getMessageNum()+"");
		setTextView(holder.tv_noteSource, item.getNoteSource());

		setTextView(holder.tv_createDate, item.getCreateDate());

		// A null collection flag is treated as not collected and shows collect1.
		if (item.getIfCollection()!=null && item.getIfCollection()) {
			holder.collect_item.setImageResource(R.drawable.collect2);
		} else {
			holder.collect_item.setImageResource(R.drawable.collect1);
		}

		// Source types 0 and 1 show only the quote button. Any other type, such as 2, shows
		// collect, share, rank and delete and hides quote. Both branches set all five, so a
		// recycled row never keeps the previous note's buttons.
		if(item.getNotestSourceType() == 1 || item.getNotestSourceType() == 0){
			holder.collect_item.setVisibility(View.GONE);
			holder.share_item.setVisibility(View.GONE);
			holder.rank_item.setVisibility(View.GONE);
			holder.quote_item.setVisibility(View.VISIBLE);
			holder.delete_item.setVisibility(View.GONE);
		}else{
			holder.collect_item.setVisibility(View.VISIBLE);
			holder.share_item.setVisibility(View.VISIBLE);
			holder.rank_item.setVisibility(View.VISIBLE);
			holder.quote_item.setVisibility(View.GONE);
			holder.delete_item.setVisibility(View.VISIBLE);
		}

		// Listeners are reset on each bind, so a recycled row reports its current note and not the
		// one it showed before.
		holder.collect_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onCollect(item);
				}
			}
		});

		holder.quote_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onQuoteClick(item);
				}
			}
		});

		holder.delete_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onDeleteClick(item);
				}
			}
		});

		holder.share_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onShare(item);
				}
			}
		});

		holder.rank_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onRankClick(item);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(item);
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
		// Clears the view on null or empty input, so a recycled row never shows the previous
		// note's text.
		if (!TextUtils.isEmpty(s)) {
			textView.setText(s);
		} else {
			textView.setText("");
		}
	}


	/**
	 * 设置每一个item的点击事件
	 *
	 * @param onItemClickListener 接口
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Cached child views of one row, created once per inflated view.
	 */
	private static class ViewHolder {
		private ImageView item_Img;
		public TextView note_title_name,
				tv_readnum,
				tv_messageNum,
		        tv_noteSource,
				tv_createDate;
		private ImageView collect_item;
		private ImageView share_item;
		private ImageView rank_item;
		private ImageView delete_item;
		private ImageView quote_item;
	}
}
