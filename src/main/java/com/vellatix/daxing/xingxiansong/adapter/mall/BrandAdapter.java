/*
 * Shows one item_mall_brand row per CommonInfoModel brand in a list widget. Rows are reused
 * through MallRowHolder, which ClassifyAdapter also uses for its rows. getView gets a holder,
 * fills in the name, logo and share-button visibility, and passes share or row taps to the
 * OnItemClickListener. The whole list is swapped through update, which redraws. A null list
 * becomes an empty one, so getCount and getItem never meet null.
 */
package com.vellatix.daxing.xingxiansong.adapter.mall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.CommonInfoModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;

import java.util.ArrayList;
import java.util.List;

/**
 * Brands to promote: logo, name and a share button. In the VIP product area
 * (ifSpecialSupplyActivity "1") nothing is shared, so the share button is hidden there, as on the
 * brand's goods screen.
 */
public class BrandAdapter extends BaseAdapter {

    /**
     * Receives taps on a row's share button or on the row itself, each with that row's brand.
     */
    public interface OnItemClickListener {
        void onShareClick(CommonInfoModel brandBean);

        void onItemClick(CommonInfoModel brandBean);
    }

    private final Context mContext;
    private List<CommonInfoModel> data;
    /**
     * Compared only with "1"; any other value, null included, leaves the share button visible.
     */
    private final String ifSpecialSupplyActivity;
    /**
     * Optional; while it is null, taps on share or on the row do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public BrandAdapter(Context context, List<CommonInfoModel> data, String ifSpecialSupplyActivity) {
        this.mContext = context;
        // The caller's list is kept itself, not copied, so later changes the caller makes to it
        // show after the next notifyDataSetChanged.
        this.data = data == null ? new ArrayList<CommonInfoModel>() : data;
        this.ifSpecialSupplyActivity = ifSpecialSupplyActivity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void update(List<CommonInfoModel> data) {
        this.data = data == null ? new ArrayList<CommonInfoModel>() : data;
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView's holder when it has one, else inflates a new row; either way
        // holder.root is the view to return.
        MallRowHolder holder = MallRowHolder.of(mContext, convertView, parent);
        final CommonInfoModel item = data.get(position);
        holder.name.setText(item.getBrandName() == null ? "" : item.getBrandName());
        // A brand row never shows the live tag, which belongs to the row layout shared with the
        // category list.
        holder.live.setVisibility(View.GONE);
        holder.showImage(mContext, item.getBrandLogo());
        holder.share.setVisibility("1".equals(ifSpecialSupplyActivity) ? View.GONE : View.VISIBLE);
        // Listeners are set again on each bind, so the captured item is always the brand now in
        // this row, even after the view is reused for another position.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onShareClick(item);
                }
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        return holder.root;
    }

    /**
     * Views of one row of item_mall_brand, shared by the brand and category lists.
     */
    static class MallRowHolder {
        View root;
        ImageView image;
        TextView name;
        TextView live;
        ImageView share;

        /**
         * Reuse needs a MallRowHolder tag; a convertView tagged with anything else is dropped and
         * a fresh row is inflated.
         */
        static MallRowHolder of(Context context, View convertView, ViewGroup parent) {
            if (convertView != null && convertView.getTag() instanceof MallRowHolder) {
                return (MallRowHolder) convertView.getTag();
            }
            MallRowHolder holder = new MallRowHolder();
            // Inflating against parent without attaching gives the row the parent's layout params
            // and leaves adding it to the list.
            holder.root = LayoutInflater.from(context).inflate(R.layout.item_mall_brand, parent, false);
            holder.image = (ImageView) holder.root.findViewById(R.id.mall_item_img);
            holder.name = (TextView) holder.root.findViewById(R.id.mall_item_name);
            holder.live = (TextView) holder.root.findViewById(R.id.mall_item_live);
            holder.share = (ImageView) holder.root.findViewById(R.id.mall_item_share);
            holder.root.setTag(holder);
            return holder;
        }

        /**
         * Shows a picture given as a full URL or as a path on the image host.
         */
        void showImage(Context context, String picture) {
            // A null or empty picture gets the default image directly, with no Glide request.
            if (TextUtils.isEmpty(picture)) {
                image.setImageResource(R.drawable.views_image_default);
                return;
            }
            // A picture starting with "http", "https" included, is loaded as given; "upload/a.png"
            // is loaded as Consts.getIMG_URL's value followed directly by "upload/a.png", with no
            // separator added.
            String url = picture.startsWith("http") ? picture : Consts.getIMG_URL(context) + picture;
            // The default image shows while loading and in place of a failed load.
            Glide.with(context).load(url).placeholder(R.drawable.views_image_default)
                    .error(R.drawable.views_image_default).into(image);
        }
    }
}
