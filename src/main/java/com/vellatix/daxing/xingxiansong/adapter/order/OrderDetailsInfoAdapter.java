/*
 * Shows each product of an order as a list row and opens a picture viewer when a product image is
 * tapped. getView reuses row views through a ViewHoler kept as the view tag. It fills the same six
 * widgets in one of three layouts, chosen by the sale type given at construction. Booking dates
 * arrive as strings, which getDateStr turns into a number for DateUtil.ms2Date. The tap handler
 * rebuilds the image list from all rows so the viewer can page through them.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.model.DetailsInfo;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单中的商品适配器
 * */
public class OrderDetailsInfoAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount reads its size on each call, so a null list fails
	 * there.
	 */
	private List<DetailsInfo> date;
	private Context mContext;
	/**
	 * Selects the row layout in getView: 1 shows points, price, colour and size; 2 shows a start
	 * booking date; any other value shows a date range with empty spec fields.
	 */
	private int mSaleType;

	public OrderDetailsInfoAdapter(Context context, List<DetailsInfo> date, int saleType) {
		mSaleType = saleType;
		mContext = context;
		this.date = date;
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		final DetailsInfo upmodel = (DetailsInfo) getItem(position);
		ViewHoler holer = null;
		// A new row is inflated only when there is no view to recycle; the holder saved as the tag
		// avoids repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.orderdetailsinfo_item, null);
			holer = new ViewHoler();
			holer.Img = (ImageView) convertView.findViewById(R.id.pro_img);
			holer.Name = (TextView) convertView.findViewById(R.id.pro_name);
			holer.Price = (TextView) convertView.findViewById(R.id.pro_price);
			holer.Points = (TextView) convertView
					.findViewById(R.id.pro_points);
			holer.Specs = (TextView) convertView.findViewById(R.id.pro_specs);
			holer.Specsnum = (TextView) convertView
					.findViewById(R.id.pro_specsnum);
			convertView.setTag(holer);

		} else {
			holer = (ViewHoler) convertView.getTag();
		}

		ImageUtil.showPhotoToImageView(mContext, 200, 200, holer.Img, R.drawable.moren, Consts.getIMG_URL(mContext) + upmodel.getProductPic());

		holer.Name.setText(upmodel.getProductName());
		//普通商品
		if (1 == mSaleType) {
			// Points show only when positive; replacing ".00" turns 12.00 into 12, while 12.50
			// stays as it is.
			if (Float.valueOf(upmodel.getMemberPoints()) > 0) {
				holer.Points.setVisibility(View.VISIBLE);
				holer.Points.setText(("" + upmodel.getMemberPoints()).replace(
						".00", "") + "积分");
			} else {
				holer.Points.setVisibility(View.GONE);

			}
			holer.Price.setText("￥ " + ("" + upmodel.getPrice()).replace(".00", ""));
			holer.Specs.setText(upmodel.getColor() + "  " + upmodel.getFreeSize());
			holer.Specsnum.setText("X" + upmodel.getQuantity());
		} else {
			holer.Points.setVisibility(View.GONE);
			//特惠商品
			if (2 == mSaleType) {
				// Special-offer rows reuse the Price widget for the booking date and the Specs
				// widget for the price.
				if (StringUtils.isEmpty(upmodel.getOrderDateFrom())) {
					holer.Price.setText("预定时间：无");
				} else {
					holer.Price.setText("预定时间："
							+ DateUtil.ms2Date(getDateStr(upmodel.getOrderDateFrom()),"yyyy-MM-dd"));
				}
				holer.Specs.setText("￥ " + ("" + upmodel.getPrice()).replace(".00", ""));
				holer.Specsnum.setText("X" + upmodel.getQuantity());
			} else {//入驻商家
				// Both ends must be present; with only one, the row shows no date.
				if (!StringUtils.isEmpty(upmodel.getOrderDateFrom()) && !StringUtils.isEmpty(upmodel.getOrderDateTo())){
					holer.Price.setText("预定时间：\n"
							+ DateUtil.ms2Date(getDateStr(upmodel.getOrderDateFrom()),"yyyy-MM-dd") + "至" + DateUtil.ms2Date(getDateStr(upmodel.getOrderDateTo()),"yyyy-MM-dd"));

				}else {
					holer.Price.setText("预定时间：无");
				}
				holer.Specs.setText("");
				holer.Specsnum.setText("");
			}
		}
		// Set on every bind, not only on inflation, so a recycled row opens the viewer at its
		// current position.
		holer.Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				browsePicAndVideo(date,position);
			}
		});
		return convertView;
	}

	/**
	 * 日期字符串转时间戳
	 * */
	public long getDateStr(String dateStr) {
		System.currentTimeMillis();
		// For a value like /Date(1234567890123)/, characters 6 to 18 are the 13 digits parsed; any
		// other string must be plain digits or parseLong throws NumberFormatException.
		if (dateStr.indexOf("Date") != -1){
			dateStr = dateStr.substring(6, 19);
			return Long.parseLong(dateStr);
		}
		return Long.parseLong(dateStr);
	}

	/**
	 * 浏览图片视频
	 * */
	private void browsePicAndVideo(List<DetailsInfo> date, int position) {
		// The local and network URLs are both the image host plus the product picture path.
		List<PicUrlModel> picUrlList = new ArrayList<>();
		for (DetailsInfo item : date){
			PicUrlModel picUrlModel = new PicUrlModel();
			picUrlModel.setLocalUrl(Consts.getIMG_URL(mContext) + item.getProductPic());
			picUrlModel.setNetUrl(Consts.getIMG_URL(mContext) + item.getProductPic());
			picUrlList.add(picUrlModel);
		}
		Intent intent = new Intent();
		// The whole list travels as JSON with the tapped index, so the viewer starts at that
		// product.
		intent.putExtra("PicUrlInfo", JSON.toJSONString(picUrlList));
		intent.putExtra("index", position);
		intent.setClass(mContext, BrowsePicAndVideoActivity.class);
		mContext.startActivity(intent);
	}

	public class ViewHoler {
		ImageView Img;
		TextView Name;
		TextView Points;
		TextView Price;
		TextView Specs;
		TextView Specsnum;
	}

}
