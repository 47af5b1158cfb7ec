/*
 * Binds NoteReadRankModel entries to note_rank_item rows showing an avatar, a rank picture, the
 * member nickname and the read, praise and evaluation counts. Child views are cached in a
 * ViewHolder on the row tag, and update swaps in a new list and redraws. The rows take no clicks.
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
import com.vellatix.daxing.xingxiansong.model.NoteReadRankModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 笔记阅读排行适配器
 */
public class NoteRankAdapter extends BaseAdapter {
	private Context mContext;
	private List<NoteReadRankModel> data;


	public NoteRankAdapter(Context mContext, List<NoteReadRankModel> data) {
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
	 * Keeps the given list reference, so the caller's later changes appear on the next redraw.
	 */
	public void update(List<NoteReadRankModel> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final NoteReadRankModel item = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.note_rank_item, null);
			holder = new ViewHolder();
			holder.tv_member_Nick_Name = (TextView) convertView.findViewById(R.id.tv_member_Nick_Name);
			holder.tv_readnum = (TextView) convertView.findViewById(R.id.tv_readnum);
			holder.tv_praiseNum = (TextView) convertView.findViewById(R.id.tv_praiseNum);
			holder.tv_notesEvaluateNum = (TextView) convertView.findViewById(R.id.tv_notesEvaluateNum);
			holder.img_rank = (ImageView) convertView.findViewById(R.id.img_rank);
			holder.img_Head = (ImageView) convertView.findViewById(R.id.img_Head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Avatar and rank picture each fall back to moren when their path is blank, so a recycled
		// row drops the previous images. The rank picture is requested at 50x70 but with the same
		// "!200" URL suffix.
		if (StringUtils.isNotBlank(item.getAvatarPic())) {
			ImageUtil.showPhotoToImageView(mContext, 200, 200, holder.img_Head, R.drawable.moren, Consts.getIMG_URL(mContext) + StringUtil.subStringUrl(item.getAvatarPic()) + "!200");
		} else {
			holder.img_Head.setImageResource(R.drawable.moren);
		}
		if (StringUtils.isNotBlank(item.getRankPic())) {
			ImageUtil.showPhotoToImageView(mContext, 50, 70, holder.img_rank, R.drawable.moren, Consts.getIMG_URL(mContext) + StringUtil.subStringUrl(item.getRankPic()) + "!200");
		} else {
			holder.img_rank.setImageResource(R.drawable.moren);
		}
		// An empty nickname clears the text view, so a recycled row shows no earlier nickname.
		holder.tv_member_Nick_Name.setText(item.getMemberNickName());
		// Each count is turned into a string by concatenation, so it is never empty and
		// setTextView always writes it.
		setTextView(holder.tv_readnum, item.getReadNum()+"");
		setTextView(holder.tv_praiseNum, item.getPraiseNum()+"");
		setTextView(holder.tv_notesEvaluateNum, item.getNotesEvaluateNum()+"");

		return convertView;
	}

	/**
	 * 判空赋值
	 *
	 * @param textView
	 * @param s
	 */
	public void setTextView(TextView textView, String s) {
		// Writes only non-empty strings; on null or empty input the view keeps its current text.
		if (!TextUtils.isEmpty(s)) {
			textView.setText(s);
		}
	}



	/**
	 * Child views of one rank row, cached on the row tag.
	 */
	private static class ViewHolder {
		private ImageView img_rank;
		private ImageView img_Head;
		public TextView tv_member_Nick_Name,
				tv_readnum,
				tv_praiseNum,
				tv_notesEvaluateNum;
	}
}
