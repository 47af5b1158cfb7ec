/*
 * Shows one delivery order plus a list of riders who can take it, in a RecyclerView. Position 0 is
 * a header built from the XxsOrderDetails passed to the constructor: receiver, shop, delivery
 * deadline, and two dial buttons. Every later position shows one DeliverModel.Deliver from data,
 * shifted by one, with two buttons that hand that rider to the OnItemClickListener.
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the type codes (0 for
 * header, 1 for rider), and getItemCount adds one for the header.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.DeliverModel;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;

import java.util.List;

/**
 * 零满送骑士adapter
 *
 */
public class LmdeLiverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called directly from the rider row buttons, so it must be non-null before any of those
     * buttons is tapped.
     */
    private OnItemClickListener listener;
    /**
     * Holds the caller's list by reference, so addAllData and clearData change the caller's list
     * as well.
     */
    private List<DeliverModel.Deliver> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used only by the header row, but dereferenced on every header bind, so it must be non-null
     * whenever position 0 is bound.
     */
    private XxsOrderDetailsModel.XxsOrderDetails mXxsOrderDetailsxxsOrderDetails;

    /**
     * Appends to the shared list and redraws every row; the header stays at position 0, so new
     * riders appear after the existing ones.
     */
    public void addAllData(List<DeliverModel.Deliver> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the list reference rather than copying it, and prepares an inflater from the given
     * context.
     */
    public LmdeLiverAdapter(List<DeliverModel.Deliver> data, Context context, OnItemClickListener listener, XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        mXxsOrderDetailsxxsOrderDetails = xxsOrderDetails;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the header layout, and any other type gets the rider row layout, matching
        // the two values getItemViewType returns.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lmdelivery_heard, parent, false);
            return new ZeroViewHolder(view);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.about_lmdeliver_item, parent, false);
            return new MyViewHolder(contentView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's type rather than the position, so the cast in each branch matches the
        // holder onCreateViewHolder built for that type.
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                final ZeroViewHolder zeroViewHolder = (ZeroViewHolder) holder;
                Glide.with(context)
                        .load("https://cdn.example/" + mXxsOrderDetailsxxsOrderDetails.getPromotionAvatarPic())
                        .error(R.drawable.default_error)
                        .into(zeroViewHolder.user_icon_img);
                zeroViewHolder.user_name_text.setText(mXxsOrderDetailsxxsOrderDetails.getReceiverName());
                zeroViewHolder.user_moblie_text.setText(mXxsOrderDetailsxxsOrderDetails.getReceiverMobile());
                zeroViewHolder.receiverAddress_text.setText(mXxsOrderDetailsxxsOrderDetails.getReceiverAddress());
                zeroViewHolder.shopAddress_text.setText(mXxsOrderDetailsxxsOrderDetails.getShopAddress());
                zeroViewHolder.shopName_text.setText(mXxsOrderDetailsxxsOrderDetails.getShopName());
                // Zero or more minutes shows the deadline and the minutes left; a negative count
                // shows the deadline and the minutes overdue. For example, -15 prints 15 minutes
                // overdue through Math.abs. The deadline and the minute count are wrapped in red
                // font tags and rendered by Html.fromHtml.
                if (mXxsOrderDetailsxxsOrderDetails.getMinutesRemaining() >= 0) {
                    String str_t = "<font color='#ff0000'>" + mXxsOrderDetailsxxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达" + "," + "剩余" + "<font color='#ff0000'>" + mXxsOrderDetailsxxsOrderDetails.getMinutesRemaining() + "</font>" + "分钟";
                    zeroViewHolder.deliveryTime_text.setText(Html.fromHtml(str_t));
                } else {
                    String str_time = "<font color='#ff0000'>" + mXxsOrderDetailsxxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达" + "," + "已超时" + "<font color='#ff0000'>" + Math.abs(mXxsOrderDetailsxxsOrderDetails.getMinutesRemaining()) + "</font>" + "分钟";
                    zeroViewHolder.deliveryTime_text.setText(Html.fromHtml(str_time));
                }

                // Opens the dialer with the receiver's mobile number filled in; ACTION_DIAL does
                // not place the call itself.
                zeroViewHolder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mXxsOrderDetailsxxsOrderDetails.getReceiverMobile()));//跳转到拨号界面，同时传递电话号码
                        context.startActivity(dialIntent);

                    }
                });

                // Same as the receiver button, but dials the shop's order phone.
                zeroViewHolder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mXxsOrderDetailsxxsOrderDetails.getShopOrderTel()));//跳转到拨号界面，同时传递电话号码
                        context.startActivity(dialIntent);

                    }
                });
                break;
            case 1:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Subtracts one because the header occupies position 0, so position 1 maps to data
                // index 0 and the last position maps to data.size() - 1.
                final DeliverModel.Deliver deliver = data.get(position - 1);

                Glide.with(context)
                        .load("https://cdn.example/" + deliver.getPicUrl())
                        .centerCrop()
                        .error(R.drawable.default_error)
                        .into(myViewHolder.qishi_icon_img);
                myViewHolder.user_name_text.setText(deliver.getMemberName());
                myViewHolder.user_phome_text.setText(deliver.getMobile());
                myViewHolder.oreder_number_text.setText("  " + "进行中订单：" + deliver.getUnderwayOrderNum());
                myViewHolder.notArrivedShopOrderNum_text.setText("未到店:   " + deliver.getNotArrivedShopOrderNum());
                myViewHolder.pendingPickUpOrderNum_text.setText("待取货：" + deliver.getPendingPickUpOrderNum());
                myViewHolder.inDeliveringOrderNum_text.setText("配送中：" + deliver.getInDeliveringOrderNum());
                // Hands the bound rider to onClick; the final local captures this row's rider, so
                // a later rebind installs a new listener for the new rider.
                myViewHolder.lookqs_text_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(deliver);
                    }
                });
                // Hands the same rider to onAssignDeliver, which the lmdelivey_btn button
                // triggers.
                myViewHolder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAssignDeliver(deliver);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, so an empty list still shows the order header.
        return data.size() + 1;
    }

    /**
     * Looks up the rider row's views once per inflated row, so binds only set their text, image
     * and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lookqs_text_btn;
        TextView user_name_text;
        TextView user_phome_text;
        TextView oreder_number_text;
        TextView notArrivedShopOrderNum_text;
        TextView pendingPickUpOrderNum_text;
        TextView inDeliveringOrderNum_text;
        //派单按钮
        TextView lmdelivey_btn;
        ImageView qishi_icon_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            lookqs_text_btn = (TextView) itemView.findViewById(R.id.lookqs_text_btn);
            user_name_text = (TextView) itemView.findViewById(R.id.user_name_text);
            user_phome_text = (TextView) itemView.findViewById(R.id.user_phome_text);
            oreder_number_text = (TextView) itemView.findViewById(R.id.oreder_number_text);
            notArrivedShopOrderNum_text = (TextView) itemView.findViewById(R.id.notArrivedShopOrderNum_text);
            pendingPickUpOrderNum_text = (TextView) itemView.findViewById(R.id.pendingPickUpOrderNum_text);
            inDeliveringOrderNum_text = (TextView) itemView.findViewById(R.id.inDeliveringOrderNum_text);
            qishi_icon_img = (ImageView) itemView.findViewById(R.id.qishi_icon_img);

            lmdelivey_btn = (TextView) itemView.findViewById(R.id.lmdelivey_btn);
        }
    }

    /**
     * Looks up the header's views once; the two call areas are LinearLayouts rather than
     * TextViews.
     */
    class ZeroViewHolder extends RecyclerView.ViewHolder {

        ImageView user_icon_img;
        TextView user_name_text;
        TextView shopAddress_text;
        TextView shopName_text;
        TextView receiverAddress_text;
        TextView user_moblie_text;
        LinearLayout sj_moblie_call;
        LinearLayout gk_moblie_call;
        TextView deliveryTime_text;

        public ZeroViewHolder(View itemView) {
            super(itemView);
            user_icon_img = (ImageView) itemView.findViewById(R.id.user_icon_img);
            user_name_text = (TextView) itemView.findViewById(R.id.user_name_text);
            shopAddress_text = (TextView) itemView.findViewById(R.id.shopAddress_text);
            shopName_text = (TextView) itemView.findViewById(R.id.shopName_text);
            receiverAddress_text = (TextView) itemView.findViewById(R.id.receiverAddress_text);
            user_moblie_text = (TextView) itemView.findViewById(R.id.user_moblie_text);
            sj_moblie_call = (LinearLayout) itemView.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = (LinearLayout) itemView.findViewById(R.id.gk_moblie_call);
            deliveryTime_text = (TextView) itemView.findViewById(R.id.deliveryTime_text);
        }
    }

    /**
     * Receives the rider from either row button: onClick for lookqs_text_btn and onAssignDeliver
     * for lmdelivey_btn.
     */
    public static interface OnItemClickListener {
        void onClick(DeliverModel.Deliver deliverModel);

        void onAssignDeliver(DeliverModel.Deliver deliver);
    }

    /**
     * Returns without touching the view when content is null or empty, so the view keeps whatever
     * text it already had.
     */
    public void setTextContext(TextView view, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        view.setText(content);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a rider row.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    /**
     * Empties the shared list without notifying the RecyclerView, so the rows change on screen
     * only after a later notify call.
     */
    public void clearData() {
        data.clear();
    }
}
