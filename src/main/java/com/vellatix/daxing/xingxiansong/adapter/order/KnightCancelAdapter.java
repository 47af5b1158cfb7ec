/*
 * Binds a list of order-detail records to RecyclerView rows, inflating one row layout per record
 * and filling it on each bind. The caller owns the list passed to the constructor, and addAllData
 * appends to that same list. Each bind sets the record's texts and avatar, a coloured
 * delivery-time line built from HTML, and which refund and prep-problem panels are visible. Row
 * taps go out through OnItemClickListener as an order id or a picture string. The call buttons
 * dial from the hosting Activity once CALL_PHONE is granted. The expand/collapse state of a row
 * exists only as the visibility of its details panel.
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

/**
 * 骑士取消的订单adapter
 */
public class KnightCancelAdapter extends RecyclerView.Adapter <KnightCancelAdapter.MyViewHolder>{
    /**
     * The very list object handed to the constructor; the adapter mutates it in place, so the
     * caller and the adapter share one list.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * An Activity is needed because it is used for Glide, resource lookups, permission checks and
     * startActivity for phone calls.
     */
    private Activity context;
    /**
     * Every click handler in onBindViewHolder calls this directly, so a null listener only fails
     * when a row button is tapped.
     */
    private OnItemClickListener listener;

    /**
     * Appends rather than replaces, then redraws every row: 10 existing records plus a page of 5
     * gives getItemCount 15.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place; this method itself does not call any notify method, so the
     * RecyclerView redraws on the next notify, such as the one addAllData issues.
     */
    public void clearData() {
        data.clear();
    }


    /**
     * The list is stored by reference, so later changes the caller makes to it show up here as
     * well.
     */
    public KnightCancelAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the RecyclerView's layout params but is added to
        // the parent by the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.about_knightcancleitem,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    /**
     * Holders are reused across positions, so every bind sets the texts, panel visibility and
     * listeners again from this position's record. The steps run as plain texts, delivery time,
     * refund and prep-problem panels, the expand toggle, then the three call buttons.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Declared final so each anonymous click listener below captures this row's record, not
        // whichever record the holder shows later.
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        /**
         * 用户信息
         */
        Glide.with(context).load("https://cdn.example/"+xxsOrderDetails.getPromotionAvatarPic()).error(R.drawable.default_error)
                .into(holder.user_icon_img);

        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());

        /**
         * 收件人地址详情
         */
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());

        /**
         * 店铺信息
         */
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());


        // The adapter only reports the order id; what the button does is decided by the listener.
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });

        /**
         * 配送时间
         */
        if (xxsOrderDetails.getMinutesRemaining()>=0){
            // Reached when minutes remaining is zero or more. With refund status 2 only the red
            // estimated time is shown; otherwise, e.g. time 12:30 with 15 minutes left, the line
            // holds a red 12:30, the arrival text, then a red 15 with the minutes-left wording.
            String before;
            if (xxsOrderDetails.getRefundStatus()==2){
                before = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>"+"前送达";
            }else{
                before = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>"+"前送达,"+"剩余"+"<font color='#ff0000'>"+xxsOrderDetails.getMinutesRemaining()+"</font>"+"分钟";
            }
            // The font tags only turn into colour spans through Html.fromHtml; setting the raw
            // string would show the tags as text.
            holder.deliveryTime_text.setText(Html.fromHtml(before));
        }else{
            // Negative minutes mean the order is late; Math.abs turns -7 into 7 so the overtime
            // wording shows a positive count.
            String before;
            if (xxsOrderDetails.getRefundStatus()==2){
                before = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>"+"前送达";
            }else{
                // Same layout as the on-time line but with the overtime wording, for example red
                // 12:30, arrival text, then a red 7.
                before = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>"+"前送达,"+"已超时"+"<font color='#ff0000'>"+(Math.abs(xxsOrderDetails.getMinutesRemaining()))+"</font>"+"分钟";
            }
            holder.deliveryTime_text.setText(Html.fromHtml(before));
        }


        /**
         * 取货编号
         */
        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());


        /**
         * 订单备注
         */
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());


        /**
         * 商品简述
         */
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());


        /**
         *  退款及备餐异常
         */
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())){

            // Any non-empty refund type first shows the outer panel, the default customer-refund
            // title and the refund description; a type other than "1" or "2" keeps just these
            // defaults.
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.ref_title_text3.setText("顾客申请退款");
            holder.refundDesc_text3.setVisibility(View.VISIBLE);

            // Safe to call equals on the value here because the isEmpty check above rules out
            // null.
            if (xxsOrderDetails.getUserRefundType().equals("1")){//顾客申请退款


                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                // Statuses 0 and 1 share an if/else-if, while 2 and 3 are separate ifs after it;
                // the values are exclusive, so at most one of the four blocks runs, and any other
                // status leaves panel 3 as set just above.
                if(xxsOrderDetails.getRefundStatus()==0){//0 无需退款
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    // Panel 3 shows the record's refund description next to the status text and
                    // icon.
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());

                }else if (xxsOrderDetails.getRefundStatus()==1){//申请中（待商家确定是否退款）
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());

                }

                // Refunded orders switch from panel 3 to panel 1 and use left_type_icon, not
                // left_type_icon3.
                if(xxsOrderDetails.getRefundStatus()==2){//已退款
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));

                }

                if(xxsOrderDetails.getRefundStatus()==3){//商家驳回退款
                    holder.fengexian2.setVisibility(View.GONE);
                    // Overwrites the title set before the type check, and hides the status text so
                    // only the title, icon and description remain.
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }

            }else if (xxsOrderDetails.getUserRefundType().equals("2")){//商家申请退款

                // Same status handling as type "1"; the title is set before the status blocks so
                // status 3 can still overwrite it.
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                if(xxsOrderDetails.getRefundStatus()==0){//0 无需退款
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());

                }else if (xxsOrderDetails.getRefundStatus()==1){//申请中（待商家确定是否退款）
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());

                }

                // As for type "1", a refunded order moves to panel 1 and hides panel 3.
                if(xxsOrderDetails.getRefundStatus()==2){//已退款
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));

                }

                if(xxsOrderDetails.getRefundStatus()==3){//商家驳回退款
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }

            }


            // Runs after the refund blocks, so a prep problem overrides their menu1 and menu2
            // visibility: menu1 stays visible only for refund status 2.
            if (xxsOrderDetails.getPickUpProblemType()==1) {
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                //备餐异常
                if(xxsOrderDetails.getRefundStatus()==2){
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                }else{
                    holder.oder_type_menu1.setVisibility(View.GONE);
                }
                // The divider appears only here, when a refund and a prep problem are shown
                // together.
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());

                holder.refundDesc_text.setVisibility(View.GONE);

                // The picture button is shown only when the record carries a non-empty picture
                // string.
                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.showImageParh(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else{
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }

        }else{

            // With no refund type, the prep problem alone decides whether the outer panel shows,
            // and panels 1 and 3 are hidden.
            if (xxsOrderDetails.getPickUpProblemType()==1) {
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.showImageParh(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else{
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }else{
                // Neither a refund nor a prep problem: the whole panel is hidden.
                holder.oder_type_menu.setVisibility(View.GONE);
            }

        }

        /**
         * 收货人地址详情和商品详情展开收起;
         */
        holder.unflod_detalis_text.setText("展开  ");
        // Every bind resets the toggle to collapsed, so a reused holder never keeps another row's
        // expansion. setCompoundDrawables draws at the drawable's current bounds, hence the bounds
        // are set to its minimum size first.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        collapsedIcon.setBounds(0,0,collapsedIcon.getMinimumWidth(),collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null,null,collapsedIcon,null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        // The panel's visibility is the only toggle state; each tap reads it and flips it.
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible panel means the row is expanded, so this tap collapses it and restores
                // the collapsed label and icon.
                if (holder.goods_detalis_menu.getVisibility()==View.VISIBLE){
                    /**
                     * 展开
                     */
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable rightX = context.getResources().getDrawable(R.mipmap.xialaicon);
                    rightX.setBounds(0,0,rightX.getMinimumWidth(),rightX.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null,null,rightX,null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                }else{
                    // Expanding: the label and icon switch to their collapse form and the panel
                    // appears.
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable rightX = context.getResources().getDrawable(R.drawable.shouqi);
                    rightX.setBounds(0,0,rightX.getMinimumWidth(),rightX.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null,null,rightX,null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);

                }

            }
        });

        // This assignment replaces any listener set in the prep-problem branches above; both forms
        // pass the same picture string to the listener.
        holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showImageParh(xxsOrderDetails.getPickUpProblemPics());
            }
        });


        // Without CALL_PHONE the tap only goes to PermissionsUtil and no call is placed; the user
        // taps again after granting. ACTION_CALL dials the shop number straight away.
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);//打开权限设置
                }
                else{
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getShopOrderTel()));//商家电话
                    context.startActivity(intent);
                }
            }
        });

        // The customer is not dialled from the number shown in the row; the call goes through
        // MoblieByPrivacyUtils with the order id and 2.
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);//打开权限设置
                }
                else{
                    //通过隐私电话联系顾客
                    MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),2);
                }
            }
        });

        // Same permission check and direct ACTION_CALL pattern as the shop button, using the
        // dispatcher's number.
        holder.ddy_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);//打开权限设置
                }
                else{
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getDispatcherMobile()));//订单员电话
                    context.startActivity(intent);

                }
            }
        });

    }





    @Override
    public int getItemCount() {
        // Follows the shared list, so changes made through the caller's reference change the count
        // too.
        return data.size();
    }


    /**
     * Looks up every row view once when the row is inflated, so repeated binds only set values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ddy_moblie_call;
        RelativeLayout receiver_menu;
        ImageView user_icon_img,left_type_icon,left_type_icon3,fengexian2,click_toimage_btn;
        TextView user_name_text,user_moblie_text,receiverAddress_text,shopAddress_text,shopName_text,ref_title_text3,refundDesc_text3,deliveryTime_text,pickUpNumber_text,orderComments_text,productDesc_text,unflod_detalis_text,ref_title_text,ref_dec_text,refundDesc_text,ref_dec_text3,lmdelivey_btn;
        LinearLayout sj_moblie_call,gk_moblie_call,goods_detalis_menu,oder_type_menu;
        RelativeLayout oder_type_menu1,oder_type_menu2,oder_type_menu3;

        /**
         * Each field is cast to the type its layout view must have; a mismatched view type in the
         * layout fails here at inflation, not at bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            oder_type_menu3=(RelativeLayout) itemView.findViewById(R.id.oder_type_menu3);
            left_type_icon3=(ImageView) itemView.findViewById(R.id.left_type_icon3);
            ref_title_text3=(TextView) itemView.findViewById(R.id.ref_title_text3);
            refundDesc_text3=(TextView) itemView.findViewById(R.id.refundDesc_text3);
            ref_dec_text3=(TextView) itemView.findViewById(R.id.ref_dec_text3);

            left_type_icon=(ImageView) itemView.findViewById(R.id.left_type_icon);
            ref_title_text=(TextView) itemView.findViewById(R.id.ref_title_text);
            ref_dec_text=(TextView) itemView.findViewById(R.id.ref_dec_text);
            refundDesc_text=(TextView) itemView.findViewById(R.id.refundDesc_text);

            oder_type_menu1=(RelativeLayout) itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2=(RelativeLayout) itemView.findViewById(R.id.oder_type_menu2);
            fengexian2=(ImageView) itemView.findViewById(R.id.fengexian2);
            lmdelivey_btn=(TextView) itemView.findViewById(R.id.lmdelivey_btn);
            goods_detalis_menu=(LinearLayout) itemView.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text=(TextView) itemView.findViewById(R.id.unflod_detalis_text);
            oder_type_menu=(LinearLayout) itemView.findViewById(R.id.oder_type_menu);

            user_icon_img=(ImageView) itemView.findViewById(R.id.user_icon_img);
            user_name_text=(TextView) itemView.findViewById(R.id.user_name_text);
            user_moblie_text=(TextView) itemView.findViewById(R.id.user_moblie_text);
            receiverAddress_text=(TextView) itemView.findViewById(R.id.receiverAddress_text);
            shopAddress_text=(TextView) itemView.findViewById(R.id.shopAddress_text);
            shopName_text=(TextView) itemView.findViewById(R.id.shopName_text);
            deliveryTime_text=(TextView) itemView.findViewById(R.id.DeliveryTime_text);
            pickUpNumber_text=(TextView) itemView.findViewById(R.id.pickUpNumber_text);
            orderComments_text=(TextView) itemView.findViewById(R.id.orderComments_text);
            productDesc_text=(TextView) itemView.findViewById(R.id.productDesc_text);

            ddy_moblie_call=(LinearLayout) itemView.findViewById(R.id.ddy_moblie_call);
            sj_moblie_call=(LinearLayout) itemView.findViewById(R.id.sj_moblie_call);
            gk_moblie_call=(LinearLayout) itemView.findViewById(R.id.gk_moblie_call);

            receiver_menu=(RelativeLayout) itemView.findViewById(R.id.receiver_menu);
            click_toimage_btn=(ImageView) itemView.findViewById(R.id.click_toimage_btn);
        }
    }

    /**
     * Sets the text only for a non-empty string, leaving the view's previous text in place for
     * null or empty input.
     */
    public void setTextContext(TextView textView, String text){
        if(TextUtils.isEmpty(text))return;
        textView.setText(text);

    }





    /**
     * The two ways a row hands work back to its owner: a button tap with the order id, and a
     * request to show prep-problem pictures.
     */
    public interface OnItemClickListener{
        public void onClick(String orderID);
        /**
         * Receives the picture string exactly as stored on the record, without any parsing by the
         * adapter.
         */
        public void showImageParh(String PickUpProblemPics);//异常图片
    }

}
