/*
 * Lists products with their image, name, reference code, price and commission rate. Each getView
 * call reuses a cached ViewHolder, builds a 200-pixel thumbnail URL from Consts.getIMG_URL and the
 * product's picture path, and formats the price and the rate by dropping ".00".
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.ItemModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;

import java.util.List;

public class ProductRebateRateAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<ItemModel> data;
	
	public ProductRebateRateAdapter(Context mContext,  List<ItemModel> data) {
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
	public void update(List<ItemModel> data) {
		this.data = data;
		notifyDataSetChanged();//更新adapter里面的数据
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reads the list directly, which gives the same item as getItem without the cast.
		ItemModel titem =data.get(position);
		ViewHolder holder = null;
        if (convertView == null) {
        	convertView= LayoutInflater.from(mContext).inflate(R.layout.product_tebaterate_item, null);
        	holder = new ViewHolder();
        	holder.recommend_title_name = (TextView)convertView.findViewById(R.id.recommend_title_name);
        	holder.recommend_title_money = (TextView)convertView.findViewById(R.id.recommend_title_money);
        	holder.recommend_refcode = (TextView)convertView.findViewById(R.id.recommend_refcode);
        	holder.recommend_rebaterate = (TextView)convertView.findViewById(R.id.recommend_rebaterate);
            holder.item_Img = (ImageView) convertView.findViewById(R.id.item_img1);
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        // The URL is the Consts.getIMG_URL string, then the picture path as cut by
        // StringUtil.subStringUrl, then "!200"; it is shown at 200 by 200 with a placeholder.
        ImageUtil.showPhotoToImageView(mContext,200, 200,holder.item_Img, R.drawable.moren,Consts.getIMG_URL(mContext)+ StringUtil.subStringUrl(titem.getSelectedPicURL()) +"!200");
        holder.recommend_title_name.setText(titem.getProductName());
        holder.recommend_refcode.setText(titem.getRefCode());
        // replace removes every ".00", so "12.00" shows as "￥12" while "12.50" stays "￥12.50".
        setTextView(holder.recommend_title_money,"￥"+titem.getProductPrice().replace(".00",""));
        // The rate follows the same rule: "5.00" gives "佣金: 5%".
        holder.recommend_rebaterate.setText("佣金: "+titem.getRebateRate().replace(".00","")+"%");
		return convertView;
	}

	/**
	 * Leaves the view's current text untouched when the string is null or empty.
	 */
	public void setTextView(TextView tv,String name){
		if(!TextUtils.isEmpty(name)){
			tv.setText(name);
		}
	}
	
	
	private static class ViewHolder {
		public TextView recommend_title_name;
		public TextView recommend_title_money;
		public TextView recommend_refcode;
		public TextView recommend_rebaterate;
		private ImageView item_Img;
	}
}
