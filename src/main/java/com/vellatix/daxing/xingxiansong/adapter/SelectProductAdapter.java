/*
 * Binds a list of FavoriteProductModel products into list rows that show a picture, a title, a
 * price and an optional rebate line. getView inflates a new row or reuses a recycled one, keeps
 * the row's child views in a ViewHolder stored as the view's tag, and fills them from the item at
 * that position. It also attaches two click handlers that pass the item to the OnItemClickListener
 * set through setOnItemClickListener. update swaps in a new list and refreshes the view, and
 * getCount reads that list's size directly.
 */
package com.vellatix.daxing.xingxiansong.adapter;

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
import com.vellatix.daxing.xingxiansong.model.FavoriteProductModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SelectProductAdapter extends BaseAdapter {



    private Context mContext;
    private List<FavoriteProductModel> data;



    public SelectProductAdapter(Context mContext, List<FavoriteProductModel> data) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Replaces the backing list reference rather than copying into it, then notifyDataSetChanged
     * makes the list view call getCount and getView again against the new data.
     */
    public void  update( List<FavoriteProductModel> m_list) {
        this.data = m_list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
       // Declared final so both click handlers below capture this row's item; a recycled row gets
       // fresh handlers on every bind, so a click reports the item now shown rather than the one
       // that used the view before.
       final FavoriteProductModel item = data.get(position);
        // Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_product_item, null);
            holder = new ViewHolder();
            //标题
            holder.recommend_title_name = (TextView) convertView.findViewById(R.id.recommend_title_name);
            //金额
            holder.recommend_title_money = (TextView) convertView.findViewById(R.id.recommend_title_money);
            //收益
             holder.recommend_shouyi_money= (TextView) convertView.findViewById(R.id.recommend_shouyi_money);


             holder.lin_continer = (LinearLayout) convertView.findViewById(R.id.lin_continer);
             holder.item_Img=(ImageView)convertView.findViewById(R.id.item_Img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        // With a non-blank picture path, the URL is the configured image base, then the path as
        // trimmed by StringUtil.subStringUrl, then the "!200" suffix, loaded at 200 by 200 with
        // moren as placeholder; a blank path sets moren directly so a recycled row does not keep
        // the previous product's picture.
        if(StringUtils.isNotBlank(item.getProductPicUrl())){
            ImageUtil.showPhotoToImageView(mContext,200,200,holder.item_Img,R.drawable.moren,Consts.getIMG_URL(mContext)+StringUtil.subStringUrl(item.getProductPicUrl())+"!200");
        }else{
            holder.item_Img.setImageResource(R.drawable.moren);
        }
        //标题赋值
        holder.recommend_title_name.setText(item.getProductTitle());
        //零售价赋值
        setTextView(holder.recommend_title_money, "￥"+item.getProductPrice().toString().replace(".00",""));

        // Like the price line, where 12.00 shows as ￥12 while 12.50 stays as is, the rebate is
        // rounded half-up to two places before a trailing ".00" is dropped, so 3.456 shows as 3.46
        // and 5 becomes 5.00 and then 5; zero or negative rebates clear the text so the old row's
        // value does not remain.
        if(item.getRebateAmount().doubleValue()>0){
            holder.recommend_shouyi_money.setText("推广收益:￥"+item.getRebateAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString().replace(".00",""));
        }else{
            holder.recommend_shouyi_money.setText("");
        }



        //选择商品
        holder.lin_continer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if(onItemClickListener!=null){
                    onItemClickListener.onSelectClick( item);
                }


            }

        });






        // Tapping anywhere on the row reports onItemClick, while the lin_continer area reports
        // onSelectClick; both do nothing until a listener has been set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(item);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the looked-up child views of one inflated row so that rebinding skips findViewById.
     */
    private static class ViewHolder {

        private ImageView img_rank;
        private ImageView collection_img;
        private ImageView recommend_share_img;
        public TextView recommend_title_name;
        public TextView tv_rank;
        public TextView tv_monthSalesNum;
        public TextView tv_dailySalesNum;
        public TextView tv_monthCVR;
        public TextView recommend_title_money;
        public TextView recommend_shouyi_money;
        private LinearLayout lin_continer;
        private ImageView item_Img;


    }
    /**
     * 设置TextView文本
     * @param view 视图
     * @param text 文本
     */
    public void setTextView(TextView view , String text ){
        // Empty or null text leaves the view's current text unchanged rather than clearing it.
        if(!TextUtils.isEmpty(text)){
            view.setText(text);
        }
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface  OnItemClickListener{

        void onItemClick( FavoriteProductModel item);
        void onSelectClick(FavoriteProductModel item);


    }
}
