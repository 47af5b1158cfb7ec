/*
 * Shows promoted service posts in an AdapterView. Each row has a type label, first picture, title,
 * creation date, rebate amount, price and a share icon. getView reuses rows through a tagged
 * holder and rebinds every view each time, because recycled rows carry the last item's content.
 * Tapping the share icon passes that row's model to the listener set with setOnItemClickListener.
 * The listener is read at tap time, so it can be set after rows are shown. update replaces the
 * list and redraws.
 */
package com.vellatix.daxing.xingxiansong.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.ServiceModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.NumberFormatUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExtensionServiceAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows.
     */
    private List<ServiceModel> list;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public ExtensionServiceAdapter(Context mContext, List<ServiceModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void update(List<ServiceModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder vh = null;
        final ServiceModel model = (ServiceModel) getItem(position);
        if (convertView == null) {
            vh = new Viewholder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myfind_item, parent, false);
            vh.image = (ImageView) convertView.findViewById(R.id.item_image);
            vh.name = (TextView) convertView.findViewById(R.id.goods_name);
            vh.share = (ImageView) convertView.findViewById(R.id.item_share);
            vh.date = (TextView) convertView.findViewById(R.id.item_date);
            vh.postType = (TextView) convertView.findViewById(R.id.type_item);
            vh.price = (TextView) convertView.findViewById(R.id.item_price);
            vh.fanli = (TextView) convertView.findViewById(R.id.item_fanli);
            convertView.setTag(vh);
        } else {
            vh = (Viewholder) convertView.getTag();
        }

        // Only post types 5, 6 and 7 set the label; any other type clears the label and background
        // left from the reused row.
        if (5 == model.getPostType()) { // 景点
            vh.postType.setText("景点");
            vh.postType.setBackgroundResource(R.drawable.red_shape_bg);
        } else if (6 == model.getPostType()) { // 服务
            vh.postType.setText("服务");
            vh.postType.setBackgroundResource(R.drawable.yellow_shape_bg);
        } else if (7 == model.getPostType()) { // 民宿
            vh.postType.setText("民宿");
            vh.postType.setBackgroundResource(R.drawable.red_shape_bg);
        } else {
            vh.postType.setText("");
            vh.postType.setBackgroundResource(0);
        }
        if (StringUtils.isNotBlank(model.getPicUrls())) {
            // picUrls is split first on "|||", and that first group is then split on "|", so the
            // image is the first entry of the first group. For example, "a.jpg|b.jpg|||c.jpg"
            // yields "a.jpg". A blank value takes the else branch and shows the placeholder.
            String string = model.getPicUrls().split("\\|\\|\\|")[0];
            String[] split = string.split("\\|");
            // 显示商品图片
            String path = Consts.getIMG_URL(mContext) + split[0];

            ImageUtil.showPhotoToImageView(mContext, 200, 200, vh.image, R.drawable.moren, path);
        } else {
            // Sets the placeholder explicitly so a recycled row does not keep the previous item's
            // picture.
            vh.image.setImageResource(R.drawable.moren);
        }
        // 推广服务的名字
        vh.name.setText("" + model.getTitle());
        // 推广服务的日期
        vh.date.setText("" + model.getCreateDate());

        // The model is captured on each bind, so every reuse of the row points share at the item
        // it currently shows.
        vh.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.shareClick(model);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The rebate amount goes straight to the shared formatter with its label prefix. The
        // price, by contrast, arrives as a string and is parsed first.
        NumberFormatUtils.setTextContext(vh.fanli, model.getRebateAmount(), "推广返利￥：");
        // The price string is parsed into a float before formatting, e.g. "12.50" becomes 12.5,
        // which the helper then shows after the yuan sign.
        try {

            // If this throws NumberFormatException, the price view is cleared.
            NumberFormatUtils.setTextContext(vh.price, Float.valueOf(model.getPrice()).floatValue(), "￥");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            vh.price.setText("");
        }
        return convertView;
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the model of the row whose share icon was tapped.
         */
        public void shareClick(ServiceModel model);
    }

    /**
     * The field is read on each tap, so a listener set or replaced after binding takes effect at
     * once.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class Viewholder {
        public ImageView image, share;
        public TextView name, postType, date, price, fanli;
    }
}
