/*
 * Abstract list adapter that adds access to the items, a display text per position, a selected
 * position and a selection color.
 */
package com.vellatix.daxing.xingxiansong.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class Madapter extends BaseAdapter
{
	public abstract List<?> getItems();
	
	public abstract String getShowKey(int position,String showKey);
	
	public abstract void setSelectedPosition(int position);
	
	public abstract void setSelectColor(int selectColor);
}
