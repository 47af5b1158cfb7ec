/*
 * Lists goods for selection in an AdapterView, each row showing a picture, title, sales count,
 * price, a self-operated or supplier label and a checkbox. The check state lives on each
 * GoodsModel. Tapping the checkbox area flips that flag, adds or removes the product ID in the
 * list given by setProIDs, and redraws. setProIDs has to be called before any row is tapped,
 * because the click handler writes into that list directly. update swaps the goods list and
 * redraws.
 */
package com.vellatix.daxing.xingxiansong.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.GoodsModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;

import java.text.NumberFormat;
import java.util.List;

public class AddManageGoodsAdapter extends BaseAdapter {

    /**
     * Goods shown in order; null is allowed and counts as zero rows in getCount.
     */
    private List<GoodsModel> date;
    private Context mContext;
    /**
     * Selected product IDs. The adapter edits the caller's list in place, so the caller sees
     * selections without a callback.
     */
    private List<String> proIDs;

    public AddManageGoodsAdapter(Context mContext, List<GoodsModel> date) {
        this.mContext = mContext;
        this.date = date;
    }

    public void update(List<GoodsModel> date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return date == null ? 0 : date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setProIDs(List<String> proIDs) {
        this.proIDs = proIDs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewholder vh = null;
        // Fetched before the recycle branch because both the binding below and the click handler
        // need it.
        final GoodsModel goods = (GoodsModel) getItem(position);
        if (convertView == null) {
            vh = new Viewholder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_goods_item, parent, false);
            vh.image = (ImageView) convertView.findViewById(R.id.item_image);
            vh.choose_img = (CheckBox) convertView.findViewById(R.id.item_choose_img);
            vh.ll_choose = (LinearLayout) convertView.findViewById(R.id.ll_checkbox);
            vh.name = (TextView) convertView.findViewById(R.id.item__name);
            vh.salesvolume = (TextView) convertView.findViewById(R.id.item_salesvolume);
            vh.price = (TextView) convertView.findViewById(R.id.item_price);
            vh.IsSelf = (TextView) convertView.findViewById(R.id.item_IsSelf);
            convertView.setTag(vh);
        } else {
            vh = (Viewholder) convertView.getTag();
        }
        if (goods.isIfDistributorProduct()) {
            vh.IsSelf.setText("供货方");
        } else {
            vh.IsSelf.setText("自营");
        }
        // 显示商品图片
        String path = Consts.getIMG_URL(mContext) + goods.getPicture();
        ImageUtil.showPhotoToImageView(mContext, 200, 200, vh.image, R.drawable.moren, path);
        // 图标
        vh.choose_img.setChecked(goods.getIfSelect());
        // 商品名字
        vh.name.setText(goods.getShowTitle() + "");
        // 销量
        vh.salesvolume.setText("销量：" + goods.getSaledNum());
        // Copied into a final local so the click handler can refer to this row's holder. The
        // handler is replaced on every bind, so a recycled row always acts on the goods it
        // currently shows.
        final Viewholder holder = vh;
        vh.ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's current state, not the model flag, decides the direction. Both
                // are set together so they stay in step. Removing an ID not in the list changes
                // nothing, and add appends without checking for an existing entry.
                if (holder.choose_img.isChecked()) {
                    goods.setIfSelect(false);
                    holder.choose_img.setChecked(false);
                    proIDs.remove(goods.getProductID());
                } else {
                    goods.setIfSelect(true);
                    holder.choose_img.setChecked(true);
                    proIDs.add(goods.getProductID());
                }
                // Redraws the whole list, so every visible row rebinds its checkbox from the model
                // flags.
                notifyDataSetChanged();
            }

        });
        // 价格
        try {
            // Grouping is turned off so large prices print without separators. For example, in a
            // locale that groups with commas, 12345.5 shows as "￥12345.5" instead of "￥12,345.5".
            // Digits and the decimal sign follow the default locale.
            NumberFormat instance = NumberFormat.getInstance();
            instance.setGroupingUsed(false);
            String string = instance.format(goods.getPrice());
            vh.price.setText("￥" + string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class Viewholder {
        public ImageView image;
        public CheckBox choose_img;
        public TextView name, price, salesvolume, IsSelf;
        public LinearLayout ll_choose;
    }

}
