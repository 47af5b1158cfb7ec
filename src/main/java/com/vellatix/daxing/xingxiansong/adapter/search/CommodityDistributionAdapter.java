/*
 * Binds a list of ItemModel products to recommend_item rows, reusing row views through a
 * ViewHolder stored as the view tag. getView reads the item at the position and shows its picture,
 * title, price, promotion revenue, stock and promotion badges. It then decides from mType,
 * isIfWhaleBlackCardFlag and isIfSpecialSupplyMember whether the optimization toggle and share
 * icon appear. Taps on the share icon, the row and the toggle go to the OnItemClickListener
 * registered through setOnItemClickListener. update swaps in a new list and member type and
 * redraws.
 */
package com.vellatix.daxing.xingxiansong.adapter.search;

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
import com.vellatix.daxing.xingxiansong.model.ItemModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 搜索界面商品推广列表适配器
 */
public class CommodityDistributionAdapter extends BaseAdapter {
	private Context mContext;
	private List<ItemModel> data;
	/**
	 * Fixed at construction. It gates the share icon and the row tap, and together with the member
	 * type it gates the optimization toggle.
	 */
	private boolean isIfWhaleBlackCardFlag =false;//用于说明该会员是否是普通用户 true 不是普通用户 false 普通用户
	/**
	 * Only the value "pro" lets the optimization toggle appear.
	 */
	private final String mType;//列表类型

	/**
	 * Compared with "1": when it equals "1" the toggle stays hidden even for flagged members.
	 * Replaced on each update call.
	 */
	private String  isIfSpecialSupplyMember; //会员类型=1供应商  else 普通用户

	/**
	 * Callbacks from row taps, each receiving the bound ItemModel. onSetOptimization also gets the
	 * row position and "0" or "1" for the requested state.
	 */
	public interface OnItemClickListener {
		void onShare(ItemModel model);
		void onItemClick(ItemModel model);
		void onSetOptimization(int position, ItemModel model, String s);
	}

	private OnItemClickListener onItemClickListener;

	public CommodityDistributionAdapter(Context mContext, List<ItemModel> data, String mType, boolean isIfWhaleBlackCardFlag, String isIfSpecialSupplyMember) {
		this.isIfWhaleBlackCardFlag = isIfWhaleBlackCardFlag;
		this.mContext = mContext;
		this.data = data;
		this.mType = mType;
		this.isIfSpecialSupplyMember = isIfSpecialSupplyMember;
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
	 * Keeps the given list reference rather than a copy, so later changes made by the caller show
	 * on the next redraw.
	 */
	public void update(List<ItemModel> data, String isIfSpecialSupplyMember){
		this.data = data;
		notifyDataSetChanged();
		this.isIfSpecialSupplyMember = isIfSpecialSupplyMember;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ItemModel item = data.get(position);
		if (convertView == null) {
			// Inflating without a parent means the layout root's layout_* attributes are not
			// applied. The holder caches the lookups so recycled rows skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_item, null);
			holder = new ViewHolder();
			holder.recommend_title_name = (TextView) convertView.findViewById(R.id.recommend_title_name);
			holder.recommend_title_money = (TextView) convertView.findViewById(R.id.recommend_title_money);
			holder.recommend_shouyi_money = (TextView) convertView.findViewById(R.id.recommend_shouyi_money);
			holder.tuan_flag = (TextView) convertView.findViewById(R.id.tuan_flag);//团
			holder.new_flag = (TextView) convertView.findViewById(R.id.new_flag);//新品
			holder.xianshigou_flag = (TextView) convertView.findViewById(R.id.xianshigou_flag); //限时购
			holder.manjian_flag = (TextView) convertView.findViewById(R.id.manjian_flag); //满减
			holder.recommend_titl_onlysale = (TextView) convertView.findViewById(R.id.recommend_titl_onlysale);
			holder.item_Img = (ImageView) convertView.findViewById(R.id.item_Img);
			holder.recommend_share_img = (ImageView) convertView.findViewById(R.id.recommend_share_img);
			holder.ll_rightWith = (LinearLayout) convertView.findViewById(R.id.ll_rightWith);
			holder.optimization_img = (ImageView) convertView.findViewById(R.id.optimization_img);
			holder.ll_cb_top = (LinearLayout) convertView.findViewById(R.id.ll_cb_top);
			holder.cb_top = (TextView) convertView.findViewById(R.id.cb_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The toggle shows only when mType is "pro", the flag is set and the member type is not
		// "1"; every other case hides it. Its label and the optimization image follow
		// item.isIfOptimization().
		if ("pro".equals(mType)) {
			if (isIfWhaleBlackCardFlag && !StringUtils.equals("1",isIfSpecialSupplyMember) ) {
				holder.ll_cb_top.setVisibility(View.VISIBLE);
				if (item.isIfOptimization()) {
					holder.cb_top.setText("取消优选");
					holder.optimization_img.setVisibility(View.VISIBLE);
				} else {
					holder.cb_top.setText("设为优选");
					holder.optimization_img.setVisibility(View.GONE);
				}
			} else {
				holder.ll_cb_top.setVisibility(View.GONE);
			}
		}else{
			holder.ll_cb_top.setVisibility(View.GONE);
		}
		if (isIfWhaleBlackCardFlag) {
			holder.recommend_share_img.setVisibility(View.VISIBLE);
		} else {
			holder.recommend_share_img.setVisibility(View.GONE);
		}

		// Builds the URL from the image base in Consts, the trimmed picture path and the "!200"
		// suffix, requested at 200x200 with moren as placeholder. A blank path shows moren
		// directly, so a recycled row drops the earlier picture.
		if (StringUtils.isNotBlank(item.getPicture())) {
			ImageUtil.showPhotoToImageView(mContext, 200, 200, holder.item_Img, R.drawable.moren, Consts.getIMG_URL(mContext) + StringUtil.subStringUrl(item.getPicture()) + "!200");
		} else {
			holder.item_Img.setImageResource(R.drawable.moren);
		}
		//商品标题
		holder.recommend_title_name.setText(item.getShowTitle());

		// The group-buy badge shows only for a non-blank price that parses above zero: "9.9" shows
		// it and "0" hides it.
		if (StringUtils.isNotBlank(item.getGroupBuyPrice()) && Float.valueOf(item.getGroupBuyPrice()) > 0) {
			holder.tuan_flag.setVisibility(View.VISIBLE);
		} else {
			holder.tuan_flag.setVisibility(View.GONE);
		}

		// Only the exact string "true" counts; "TRUE" or null hide the badge.
		if (item.getIfTimeLimitBuy() != null && "true".equals(item.getIfTimeLimitBuy())) {
			holder.xianshigou_flag.setVisibility(View.VISIBLE);
		} else {
			holder.xianshigou_flag.setVisibility(View.GONE);
		}
		if (item.getFullOffDesc() != null && item.getFullOffDesc().size() > 0) {
			holder.manjian_flag.setVisibility(View.VISIBLE);
		} else {
			holder.manjian_flag.setVisibility(View.GONE);
		}
		if (1 == item.getCommodityType()) {
			holder.new_flag.setVisibility(View.VISIBLE);
		} else {
			holder.new_flag.setVisibility(View.GONE);
		}

		// replace drops every ".00", so "12.00" becomes "￥12" while "12.50" stays as it is.
		setTextView(holder.recommend_title_money, "￥" + item.getProductPrice().replace(".00", ""));
		holder.recommend_shouyi_money.setText("推广收益 ￥" + item.getRevenueMoney().replace(".00", ""));
		setTextView(holder.recommend_titl_onlysale, "仅剩: " + item.getInventoriesNum());
		// Listeners are set again on each bind because row views are recycled. Each closure
		// captures this position's item, so a reused view reports the current row rather than an
		// earlier one.
		holder.recommend_share_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onShare(item);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row taps reach the listener only for flagged members; for others the tap does
				// nothing.
				if (isIfWhaleBlackCardFlag) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(item);
					}
				}
			}
		});
		holder.ll_cb_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// The callback fires only when CommonUtil.isFastDoubleClick(1.0F) returns
					// false. The value sent is the opposite of the current state: "0" when the
					// item is already optimized and "1" otherwise.
					if (!CommonUtil.isFastDoubleClick(1.0F)) {
						String s;
						if (item.isIfOptimization()) {
							s = "0";
						} else {
							s = "1";
						}
						onItemClickListener.onSetOptimization(position,item, s);
					}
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
		// Leaves the view's text unchanged for null or empty input. The price and stock strings
		// passed in here always carry a prefix, so they are never empty.
		if (!TextUtils.isEmpty(s)) {
			textView.setText(s);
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
	 * Holds one row's child views, stored as the row's tag on first inflation and read back on
	 * reuse.
	 */
	private static class ViewHolder {
		private ImageView item_Img;
		public TextView recommend_title_name, recommend_title_money, recommend_titl_onlysale, recommend_shouyi_money, cb_top;
		public TextView tuan_flag;//团
		public TextView new_flag;//新品
		public TextView xianshigou_flag; //限时购
		public TextView manjian_flag; //满减
		public LinearLayout ll_rightWith, ll_cb_top;
		private ImageView recommend_share_img, optimization_img;
	}
}
