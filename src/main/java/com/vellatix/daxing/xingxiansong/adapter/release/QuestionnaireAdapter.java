/*
 * Shows a list of questionnaires, each row displaying the questionnaire name, its description and
 * a question-count label. Two kinds of tap are reported separately through OnItemClickListener: a
 * tap on the whole row goes to onItemClick, and a tap on the lin_continer area goes to
 * onSelectClick. The listener has to be registered with setOnItemClickListener before any row is
 * tapped.
 */
package com.vellatix.daxing.xingxiansong.adapter.release;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.QuestionnaireModel;

import java.util.List;

/**
 * @Description 问卷列表
 */

public class QuestionnaireAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference; update replaces it and calls notifyDataSetChanged so the list redraws
	 * from the new data.
	 */
	private List<QuestionnaireModel> data;
	private OnItemClickListener onItemClickListener;
	private String isIfSpecialSupplyMember;

	public interface OnItemClickListener{
		void onItemClick(QuestionnaireModel questionnaireModel);
		void onSelectClick(QuestionnaireModel questionnaireModel);
	}

	public QuestionnaireAdapter(Context context,List<QuestionnaireModel> data){
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public QuestionnaireModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void update(List<QuestionnaireModel> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final QuestionnaireModel item = data.get(position);
		ViewHolder holder;
		if(convertView == null){
			// Inflated with no parent, so the layout_ attributes on the item's root element are
			// not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.questionnaire_item, null);
			holder = new ViewHolder();
			holder.note_title_name = (TextView) convertView.findViewById(R.id.note_title_name);
			holder.tv_readnum = (TextView) convertView.findViewById(R.id.tv_readnum);
			holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
			holder.tv_mallNotesTagNames = (TextView) convertView.findViewById(R.id.tv_mallNotesTagNames);
			holder.click_item = (ImageView) convertView.findViewById(R.id.click_item);
			holder.item_Img = convertView.findViewById(R.id.item_Img);
			holder.lin_continer= (LinearLayout) convertView.findViewById(R.id.lin_continer);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Both listeners are rebound on each call, so a recycled row reports the item now at this
		// position. Because lin_continer handles its own clicks, a tap inside it reaches
		// onSelectClick and not onItemClick.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickListener.onItemClick(item);
			}
		});
		holder.lin_continer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onItemClickListener.onSelectClick(item);
			}
		});

		// The count is appended to a fixed label, so a count of 12 shows the label followed by 12.
		holder.tv_free.setText("题数："+item.getQuestionNum());

		holder.tv_mallNotesTagNames.setText(item.getQuestionnaireDesc());
		holder.note_title_name.setText(item.getQuestionnaireName());
		return  convertView;
	}

	/**
	 * Sets the text only when value is non-empty; for null or empty input the view keeps whatever
	 * it showed before.
	 */
	public void setTextView(TextView textView, String value){
		if(!TextUtils.isEmpty(value)){
			textView.setText(value);
		}
	}

	private static class ViewHolder{
		public TextView note_title_name;//标题
		public TextView tv_readnum;//浏览
		public TextView tv_mallNotesTagNames;//简介
		public  TextView tv_free;
		private ImageView click_item;
		private ImageView item_Img;
		private LinearLayout lin_continer;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
}
