/*
 * Binds each order in a list to one delivery-rider order card in a RecyclerView and routes the
 * card's taps to phone calls, a photo-viewer callback and a delivery callback. The adapter keeps
 * the caller's list itself, so addAllData and clearData change that same list, and getItemCount
 * and onBindViewHolder read from it by position. onCreateViewHolder inflates a card and
 * MyViewHolder looks its child views up once. onBindViewHolder fills the texts, chooses which of
 * three status sections to show from the refund type, refund status and pickup problem type,
 * collapses the goods list and attaches new click listeners. Actions the adapter does not finish
 * itself go through OnItemClickListener, the Activity for phone calls, or the privacy call helper.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.MoblieByPrivacyUtils;
import com.vellatix.daxing.xingxiansong.utils.PermissionsUtil;

import java.util.List;

public class KnightDistributionAdapter extends RecyclerView.Adapter<KnightDistributionAdapter.MyViewHolder> {
    /**
     * Backing list, the same object the constructor received; it is not copied, so changes made
     * here or by the caller are shared, and positions given to onBindViewHolder index straight
     * into it.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * Used to inflate cards, load images and drawables, check and request the call permission, and
     * start call intents; the permission helper takes it as an Activity.
     */
    private Activity context;
    /**
     * Must be non-null before a delivery or photo button is tapped, since those click handlers
     * call it directly.
     */
    private OnItemClickListener listener;

    /**
     * Appends to the shared list and then rebinds every row with notifyDataSetChanged; an empty
     * list changes nothing but still triggers the full rebind, and null makes addAll throw.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list without a notify call, so the RecyclerView keeps its old rows until
     * something notifies it; clearData followed by addAllData replaces the whole content with one
     * redraw.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * The list passed here becomes the adapter's storage and must be mutable for addAllData and
     * clearData to work.
     */
    public KnightDistributionAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.about_knightdistributionitem, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Fills a possibly recycled card from the order at this position; the branches below set the
     * visibility of each status section they use, since the holder may last have shown a different
     * order.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the listeners created below capture this order; binding the holder again
        // replaces them with listeners for the new order.
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar path is appended to a fixed URL prefix; if loading fails, Glide puts the
        // default error drawable in the image view.
        Glide.with(context)
                .load("https://cdn.example/" + xxsOrderDetails.getPromotionAvatarPic())
                .error(R.drawable.default_error)
                .into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());

        // Zero counts as on time. Example: -5 takes the else branch and Math.abs shows 5 in the
        // overdue wording, while 12 shows 12 in the remaining wording; Html.fromHtml turns the
        // font tags into red spans for the time and the minute count.
        if (xxsOrderDetails.getMinutesRemaining() >= 0) {
            String text = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达,剩余" + "<font color='#ff0000'>" + xxsOrderDetails.getMinutesRemaining() + "</font>分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(text));
        } else {
            String text = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达,已超时" + "<font color='#ff0000'>" + Math.abs(xxsOrderDetails.getMinutesRemaining()) + "</font>分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(text));
        }

        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());
        // TextUtils.isEmpty treats null as empty, so any non-empty refund type shows the status
        // container and gives section 3 the customer-request title by default; type 2 replaces
        // that title below.
        if(!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())){
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.ref_title_text3.setText("顾客申请退款");
            // Types 1 and 2 run the same status chain and differ only in section 3's title. A
            // non-empty type other than these two gets only the container and title here, and the
            // section contents come from the pickup check further down.
            if(xxsOrderDetails.getUserRefundType().equals("1")){
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.refundDesc_text3.setVisibility(View.VISIBLE);
                // Statuses 0 and 1 both show only section 3 with its description line and hide
                // sections 1 and 2 and the divider; they differ only in the description text and
                // icon.
                if(xxsOrderDetails.getRefundStatus()==0){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }else if(xxsOrderDetails.getRefundStatus()==1){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }


                // Status 2 shows section 1 alone and sets its icon; this branch sets none of
                // section 1's texts.
                if(xxsOrderDetails.getRefundStatus()==2){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                // Status 3 shows section 3 with the rejected title, which replaces the request
                // title set above, and hides the description line.
                if(xxsOrderDetails.getRefundStatus()==3){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }



            }else if(xxsOrderDetails.getUserRefundType().equals("2")){
                // Replaces the default customer title with the merchant title before the same
                // status chain runs.
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.refundDesc_text3.setVisibility(View.VISIBLE);
                if(xxsOrderDetails.getRefundStatus()==0){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }else if(xxsOrderDetails.getRefundStatus()==1){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
                if(xxsOrderDetails.getRefundStatus()==2){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                if(xxsOrderDetails.getRefundStatus()==3){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
            }


            // Pickup problem type 1 adds section 2 on top of what the refund status chose and
            // shows the divider. Section 1 stays only for status 2. Example: type "1", status 2
            // and a pickup problem show sections 1 and 2, and left_type_icon ends with the
            // prep-problem icon because that assignment runs last.
            if(xxsOrderDetails.getPickUpProblemType()==1){
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                if(xxsOrderDetails.getRefundStatus()==2){
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                }else{
                    holder.oder_type_menu1.setVisibility(View.GONE);
                }
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                // The photo button appears only for a non-empty photo string; its listener passes
                // the raw string to openShowPickImage unparsed.
                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() { //显示骑手上传照片请求接口弹窗
                        @Override
                        public void onClick(View view) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else{
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }



        }else{
            // With no refund type, section 2 is the only section that can appear, and only for
            // pickup problem type 1; every other order hides the whole status container.
            if(xxsOrderDetails.getPickUpProblemType()==1){
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);
                holder.ref_title_text .setText("商家备餐异常");                holder.left_type_icon.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                    holder.refundDesc_text.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() { //显示骑手上传照片请求接口弹窗
                        @Override
                        public void onClick(View view) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else{
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }else{
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }

        // The current visibility of the goods list is the only toggle state, so each bind
        // starts the row collapsed.
        holder.unflod_detalis_text.setText("展开" + "  ");
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon gets
        // bounds from its minimum size before being placed at the right of the text.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        // Each tap reads the goods list's current visibility: if it is visible, the tap collapses
        // it with the expand label and collapsed icon; otherwise it expands it with the collapse
        // label and the other icon.
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {       //展开详细列表
            @Override
            public void onClick(View view) {
                // view.VISIBLE is the static View constant reached through an instance, the same
                // value as View.VISIBLE.
                if (holder.goods_detalis_menu.getVisibility() == view.VISIBLE) {
                    holder.unflod_detalis_text.setText("展开" + "  ");
                    Drawable drawable= context.getResources().getDrawable(R.mipmap.xialaicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(view.GONE);
                } else {
                    holder.unflod_detalis_text.setText("收起" + "  ");
                    Drawable drawable= context.getResources().getDrawable(R.drawable.shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(view.VISIBLE);
                }
            }
        });
        // Each call button checks CALL_PHONE first; if it is not granted, the click only hands the
        // Activity to PermissionsUtil and places no call. ACTION_CALL dials at once without the
        // dialer's confirmation screen, and that is why the permission is required.
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() { //调用商家电话
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // The shop's order phone goes into a tel: URI as is and is dialed directly.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intent);
                }

            }
        });
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {  //调用顾客电话
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // The customer is reached through the privacy helper with the order ID and the
                    // value 2, not with the receiver number shown on the card.
                    MoblieByPrivacyUtils.ToByCallMobile(context, xxsOrderDetails.getOrderID(), 2);
                }
            }
        });
        holder.ddy_moblie_call.setOnClickListener(new View.OnClickListener() {    //调用调度员电话
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // The dispatcher number is dialed directly, the same way as the shop number.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getDispatcherMobile()));
                    context.startActivity(intent);
                }
            }
        });


        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the order ID reaches the listener; whatever the button does happens in the
                // caller.
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size directly, so it follows any change to the list, whether or
        // not an adapter notify call followed.
        return data.size();
    }

    /**
     * Sets the text only for a non-empty msg; null or empty leaves the view's previous text, which
     * on a recycled card is the earlier order's value.
     */
    public void setTextContext(TextView text, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        text.setText(msg);
    }

    /**
     * Finds each child view once per inflated card so binds avoid repeated lookups. Fields ending
     * in 3 go with oder_type_menu3; the unsuffixed ones go with oder_type_menu1, oder_type_menu2
     * and fengexian2; oder_type_menu is shown or hidden as a whole by the bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout oder_type_menu3;
        ImageView left_type_icon3;
        TextView ref_title_text3;
        TextView refundDesc_text3;
        TextView ref_dec_text3;


        ImageView left_type_icon;
        TextView ref_title_text;
        TextView ref_dec_text;
        TextView refundDesc_text;
        ImageView click_toimage_btn;
        RelativeLayout oder_type_menu1;
        RelativeLayout oder_type_menu2;
        ImageView fengexian2;



        TextView lmdelivey_btn;
        LinearLayout goods_detalis_menu;
        TextView unflod_detalis_text;
        LinearLayout oder_type_menu;

        ImageView user_icon_img;
        TextView user_name_text;
        TextView user_moblie_text;
        TextView receiverAddress_text;
        TextView shopAddress_text;
        TextView shopName_text;
        TextView deliveryTime_text;
        TextView pickUpNumber_text;
        TextView orderComments_text;
        TextView productDesc_text;
        LinearLayout ddy_moblie_call;
        LinearLayout sj_moblie_call;
        LinearLayout gk_moblie_call;
        RelativeLayout receiver_menu;


        public MyViewHolder(View itemView) {
            // The casts assume these view types in the layout; an id missing from the inflated
            // layout leaves its field null.
            super(itemView);
            oder_type_menu3 = (RelativeLayout)itemView.findViewById(R.id.oder_type_menu3);
            left_type_icon3 = (ImageView)itemView.findViewById(R.id.left_type_icon3);
            ref_title_text3 = (TextView)itemView.findViewById(R.id.ref_title_text3);
            refundDesc_text3  = (TextView)itemView.findViewById(R.id.refundDesc_text3);
            ref_dec_text3 = (TextView)itemView.findViewById(R.id.ref_dec_text3);

            left_type_icon = (ImageView)itemView.findViewById(R.id.left_type_icon);
            ref_title_text = (TextView)itemView.findViewById(R.id.ref_title_text);
            ref_dec_text = (TextView)itemView.findViewById(R.id.ref_dec_text);
            refundDesc_text = (TextView)itemView.findViewById(R.id.refundDesc_text);
            click_toimage_btn = (ImageView)itemView.findViewById(R.id.click_toimage_btn);
            oder_type_menu1 = (RelativeLayout)itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = (RelativeLayout)itemView.findViewById(R.id.oder_type_menu2);
            fengexian2 = (ImageView)itemView.findViewById(R.id.fengexian2);



            lmdelivey_btn = (TextView) itemView.findViewById(R.id.lmdelivey_btn);
            goods_detalis_menu = (LinearLayout) itemView.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text = (TextView) itemView.findViewById(R.id.unflod_detalis_text);
            oder_type_menu = (LinearLayout) itemView.findViewById(R.id.oder_type_menu);

            user_icon_img = (ImageView) itemView.findViewById(R.id.user_icon_img);
            user_name_text = (TextView) itemView.findViewById(R.id.user_name_text);
            user_moblie_text = (TextView) itemView.findViewById(R.id.user_moblie_text);
            receiverAddress_text = (TextView) itemView.findViewById(R.id.receiverAddress_text);
            shopAddress_text = (TextView) itemView.findViewById(R.id.shopAddress_text);
            shopName_text = (TextView) itemView.findViewById(R.id.shopName_text);
            deliveryTime_text = (TextView) itemView.findViewById(R.id.DeliveryTime_text);
            pickUpNumber_text = (TextView) itemView.findViewById(R.id.pickUpNumber_text);
            orderComments_text = (TextView) itemView.findViewById(R.id.orderComments_text);
            productDesc_text = (TextView) itemView.findViewById(R.id.productDesc_text);
            ddy_moblie_call = (LinearLayout) itemView.findViewById(R.id.ddy_moblie_call);
            sj_moblie_call = (LinearLayout) itemView.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = (LinearLayout) itemView.findViewById(R.id.gk_moblie_call);
            receiver_menu = (RelativeLayout) itemView.findViewById(R.id.receiver_menu);
        }
    }

    /**
     * Callbacks for the two actions the adapter does not finish itself: onClick receives the order
     * ID from the delivery button, and openShowPickImage receives the unparsed pickup-problem
     * photo string.
     */
    public interface OnItemClickListener {
        void onClick(String orderID);

        void openShowPickImage(String pickimagedata);
    }
}
