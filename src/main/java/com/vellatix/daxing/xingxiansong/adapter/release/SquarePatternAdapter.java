/*
 * Backs a draggable grid of picture thumbnails, each cell loading its image through ImageUtil and
 * showing a delete icon. Tapping a cell opens BrowsePicAndVideoActivity with the full list and the
 * tapped index; tapping the delete icon opens a confirmation dialog whose confirm button removes
 * that picture and redraws. The list is held by reference, so drag moves through onDataModelMove
 * and deletions change the caller's list object.
 */
package com.vellatix.daxing.xingxiansong.adapter.release;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.DragAdapter;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.io.File;
import java.util.List;

/**
 * 图片item
 */

public class SquarePatternAdapter extends DragAdapter {
	/**
	 * Shared with the caller, not copied; update replaces the reference and notifies.
	 */
	private List<PicUrlModel> date;
	private Context mContext;
	
	public SquarePatternAdapter(Context mContext, List<PicUrlModel>  date){
		this.date = date;
		this.mContext = mContext;
	}

	public void update(List<PicUrlModel>  date) {
		this.date = date;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public PicUrlModel getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PicUrlModel item  = getItem(position);
		ViewHolder holder ;
		// Holds either the newly inflated cell or the recycled one, and is the view this method
		// returns.
		View mConvertView;
		if(convertView == null){
			mConvertView = LayoutInflater.from(mContext).inflate(R.layout.pic_drag_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView)mConvertView.findViewById(R.id.item_image);
			holder.delet_img = (ImageView)mConvertView.findViewById(R.id.item_delet);
			mConvertView.setTag(holder);
		}else{
			mConvertView = convertView;
			holder = (ViewHolder)mConvertView.getTag();
		}

		// Both views are forced visible on every bind, so a recycled cell never stays hidden.
		holder.delet_img.setVisibility(View.VISIBLE);
		String url = item.getNetUrl();
		holder.image.setVisibility(View.VISIBLE);
		// A URL containing the value from Consts.getIMG_URL is loaded as a network address; any
		// other string is treated as a local file path and wrapped in a File. getNetUrl must not
		// return null, since indexOf is called on it.
		if(url.indexOf(Consts.getIMG_URL(mContext))!=-1){
			ImageUtil.showPhotoToImageView(mContext, 300, 300, holder.image,R.drawable.moren, url);
		}else{
			ImageUtil.showPhotoToImageView(mContext, 300, 300, holder.image,R.drawable.moren, new File(url));
		}
		holder.delet_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog(item);
			}
		});

		// The captured position is the index at bind time, and the browse screen receives the
		// whole current list, so that index picks the tapped picture within it.
		mConvertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				browsePicAndVideo(date,position);
			}
		});
		return  mConvertView;
	}

	 /**
     * touch时候颠倒顺序导致的顺序错乱
     * @param dragPostion 初始位置
     * @param nowPostion  经过的位置
     */
    @Override
    public void onDataModelMove(int dragPostion, int nowPostion) {
    	// For [P1, P2, P3] moved from 0 to 2, the removal gives [P2, P3] and the insert at index 2
    	// appends P1, giving [P2, P3, P1].
    	PicUrlModel model = date.remove(dragPostion);
    	date.add(nowPostion, model);
    }

	private void browsePicAndVideo(List<PicUrlModel> listInfo,int index){
		Intent intent = new Intent();
		// The list is serialized with fastjson so it travels as one string extra, under the
		// PicUrlInfo key, with the start index under index.
		intent.putExtra("PicUrlInfo",JSON.toJSONString(listInfo));
		intent.putExtra("index",index);
		intent.setClass(mContext,BrowsePicAndVideoActivity.class);
		mContext.startActivity(intent);
	}

    /**
     * 自定义dialog
     */
	private void dialog(final PicUrlModel item){
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(mContext, "您确定删除吗！");
		Button btnCancel = (Button) dialog .findViewById(R.id.del_per_dia_cancel);
		TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_content);
		dialogTitle.setText("温馨提示");
		btnCancel.setText("取消");
		Button btnOk = (Button)dialog .findViewById(R.id.del_per_dia_save);
		btnOk.setText("确定");
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its buttons are wired; both listeners are set within this
		// same call, before any tap can be handled.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Removes the first equal entry and redraws; an item no longer in the list leaves
				// it unchanged.
				date.remove(item);
				notifyDataSetChanged();
			}
		});
	}



	public class ViewHolder {
		public ImageView image;
		public ImageView delet_img;
	}
}
