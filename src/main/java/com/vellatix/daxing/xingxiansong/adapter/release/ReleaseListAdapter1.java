/*
 * Feeds a RecyclerView whose rows come from the release_item1 layout, each filled from a
 * ReleaseModel with a title, an English title, an introduction, a drawable and a switch-account
 * icon whose visibility follows the model's flag. A tap on a row is reported as onClick and a tap
 * on the icon as onClickSwitch, both carrying the position captured at bind time. Handlers are
 * attached only while a non-null listener is registered through setOnItemClickListener, so the
 * listener should be set before the rows are first bound.
 */
package com.vellatix.daxing.xingxiansong.adapter.release;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.ReleaseModel;

import java.util.List;

public class ReleaseListAdapter1 extends RecyclerView.Adapter<ReleaseListAdapter1.MyViewHolder> {
    /**
     * The constructor's list is used directly and never replaced here, so the caller must notify
     * after changing its contents.
     */
    private List<ReleaseModel> releaseModels;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public ReleaseListAdapter1(List<ReleaseModel> releaseModels, Context context) {
        this.releaseModels = releaseModels;
        this.context = context;
    }

    @Override
    public ReleaseListAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载Item的布局
        ReleaseListAdapter1.MyViewHolder holder = new ReleaseListAdapter1.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.release_item1, parent, false));
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        //得到控件
        ImageView item_img,item_img_switch_account;
        TextView item_title_name,item_title_english_name,item_content_introduction;

        public MyViewHolder(View view) {
            super(view);
            item_img = view.findViewById(R.id.item_img);
            item_img_switch_account = view.findViewById(R.id.switch_account_img);
            item_title_name = view.findViewById(R.id.item_title_name);
            item_title_english_name = view.findViewById(R.id.item_title_english_name);
            item_content_introduction = view.findViewById(R.id.item_content_introduction);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ReleaseModel releaseModel = releaseModels.get(position);
        //进行对应赋值
        holder.item_title_name.setText(releaseModel.getTitleName());
        holder.item_title_english_name.setText(releaseModel.getTitle_English_Name());
        holder.item_content_introduction.setText(releaseModel.getContent_IntroDuction());
        // The icon is shown only when getIfShowSwitchAccount is true; otherwise it is GONE and
        // cannot be tapped.
        if (releaseModel.getIfShowSwitchAccount()){
            holder.item_img_switch_account.setVisibility(View.VISIBLE);
        }else {
            holder.item_img_switch_account.setVisibility(View.GONE);
        }

        // The value from getReleaseImg is treated as a drawable resource id.
        holder.item_img.setImageResource(releaseModel.getReleaseImg());

//        如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bind-time position, which can go stale if the data shifts
                    // without a rebind of this row.
                    mOnItemClickListener.onClick(position);
                }
            });
            holder.item_img_switch_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClickSwitch(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return releaseModels.size();
    }

    /**
     * A null or empty string returns early and leaves the old text in place.
     */
    public void setTextContext(TextView textView,String string){
        if (TextUtils.isEmpty(string)){
            return;
        }else{
            textView.setText(string);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
        void onClickSwitch(int position);
    }

    public void setOnItemClickListener(ReleaseListAdapter1.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
