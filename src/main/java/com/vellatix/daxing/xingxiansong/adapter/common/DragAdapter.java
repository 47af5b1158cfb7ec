/*
 * Base for list adapters that a drag-enabled view can reorder: subclasses must move their data in
 * onDataModelMove, and they may choose to supply a separate copy view for dragging.
 */
package com.vellatix.daxing.xingxiansong.adapter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 是否可以拖拽，交换调用
 */
public abstract class DragAdapter extends BaseAdapter
{
	/**
	 * 拖拽结束时调用
	 *
	 * @param startPosition 开始位置
	 * @param endPosition 结束为止
	 */
	public abstract void onDataModelMove(int startPosition , int endPosition);

	/**
	 * 是否使用拷贝的view
	 */
	public boolean isUseCopyView(){
		return false;
	}

	/**
	 * 返回拷贝的view
	 */
	public View copyView(int position , View convertView , ViewGroup parent){
		return null;
	}
}
