/*
 * Binds order-detail records to RecyclerView rows. Each row shows the receiver, shop, rider,
 * goods, payment and delivery deadline, plus a refund and pick-up-problem panel whose sub-sections
 * are switched on and off from the order's refund type, refund status and problem type. The
 * hosting Activity supplies the list, which the adapter changes in place. It also supplies a
 * listener that gets the order ID from the status button and the problem-picture string from the
 * picture button. The three call buttons check the phone-call permission before dialing the shop
 * or rider directly, or before handing the customer call to a privacy-call helper.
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

public class RefundedAdapter extends RecyclerView.Adapter<RefundedAdapter.MyViewHolder> {
    /**
     * This is the same list object the caller passed in, not a copy. addAllData and clearData
     * change it directly, so the caller sees those changes too.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    private Activity context;
    private OnItemClickListener listener;
    /**
     * When true, every bound row ends up with the refund/problem panel visible whatever its data
     * says. It is applied last in onBindViewHolder.
     */
    private boolean mIsShow;
    /**
     * Appends the new items after the existing ones and redraws every row. Passing null makes
     * List.addAll throw.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Empties the list but does not notify the RecyclerView, so old rows stay on screen until a
     * later notify, for example the one in addAllData.
     */
    public void clearData(){
        this.data.clear();
    }
    /**
     * Keeps the given list reference. It must be non-null, because getItemCount and addAllData use
     * it without a check.
     */
    public RefundedAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener, boolean isShow) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.mIsShow = isShow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.about_refunded_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
         // Declared final so the click listeners below capture this position's order. Each bind
         // installs new listeners, so a recycled holder acts for the order it now shows.
         final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar path is appended to a fixed image base URL. If the load fails, the default
        // error drawable is shown instead.
        Glide.with(context).load("https://images.example/" + xxsOrderDetails.getPromotionAvatarPic())
                .error(R.drawable.default_error)
                .into(holder.user_icon_img);

        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());
        // The rider's name is shown after a fixed label prefix.
        holder.devler_name_text.setText("骑士：  " + xxsOrderDetails.getDeliverMemberName());
        holder.lookqs_text_btn.setText(xxsOrderDetails.getOrderStatusName() + " ");

        holder.createDate_text.setText(xxsOrderDetails.getCreateDate());
        holder.payment_text.setText(xxsOrderDetails.getPayment());
        holder.payDate_text.setText(xxsOrderDetails.getPayDate());
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        // String concatenation turns the price into text, whatever its numeric type, so it is
        // shown as a value.
        holder.payPrice_text.setText("" + xxsOrderDetails.getPayPrice());

        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());;

        // Only receiver type 3 shows the receiver section. Both outcomes are set explicitly
        // because a recycled holder may still hold the previous row's visibility.
        if (xxsOrderDetails.getReceiverType() == 3){

            holder.receiver_menu.setVisibility(View.VISIBLE);

        }else {
            holder.receiver_menu.setVisibility(View.GONE);
        }

        // A non-empty refund type takes the refund branch, and the pick-up-problem check is then
        // layered on top of it. A null or empty type goes to the else branch, which looks only at
        // the pick-up problem.
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())){
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.ref_title_text3.setText("顾客申请退款");
            // Refund type "1" uses the customer-request title set just above.
            if (xxsOrderDetails.getUserRefundType().equals("1")){
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.refundDesc_text3.setVisibility(View.VISIBLE);
                // Refund status 0 and 1 both show only section 3. Each status sets its own fixed
                // text and icon and copies the refund description into it.
                if (xxsOrderDetails.getRefundStatus() == 0){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());

                }else if (xxsOrderDetails.getRefundStatus() == 1){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }


                // Refund status 2 shows section 1 instead of section 3 and sets the icon in
                // section 1. No description text is written for this case.
                if (xxsOrderDetails.getRefundStatus() == 2){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                // Refund status 3 replaces the section-3 title with the rejected text and hides
                // refundDesc_text3, which was made visible at the start of this branch.
                if (xxsOrderDetails.getRefundStatus() == 3){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }

            }else if (xxsOrderDetails.getUserRefundType().equals("2")){
                // Refund type "2" handles each refund status the same way as type "1". Only the
                // title text differs.
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.refundDesc_text3.setVisibility(View.VISIBLE);
                if (xxsOrderDetails.getRefundStatus() == 0){

                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());

                }else if (xxsOrderDetails.getRefundStatus() == 1){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }

                if (xxsOrderDetails.getRefundStatus() == 2){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }

                if (xxsOrderDetails.getRefundStatus() ==3){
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

            // Runs after the refund-status handling, so its visibility and icon settings win. For
            // example, type "1", status 2, problem type 1 ends with sections 1 and 2 visible,
            // section 3 hidden, the divider visible, and left_type_icon showing the problem icon
            // rather than the refunded one.
            if (xxsOrderDetails.getPickUpProblemType() == 1){
                holder.oder_type_menu2.setVisibility(View.VISIBLE);

                // Section 1 stays visible alongside the problem section only when the refund
                // status is 2.
                if (xxsOrderDetails.getRefundStatus() == 2){
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                }else {
                    holder.oder_type_menu1.setVisibility(View.GONE);
                }

                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);

                // The picture button appears only when the picture string is non-empty. Its click
                // passes that raw string to the listener without parsing it.
                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onShowPicImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }

        }else {
            // With no refund type, problem type 1 opens the panel with only section 2 visible and
            // sections 1 and 3 hidden.
            if (xxsOrderDetails.getPickUpProblemType() == 1){
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);

                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onShowPicImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }

            }else {
                // With neither a refund nor a problem, the panel is hidden, though mIsShow can
                // show it again further down.
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }

        //商品信息 展开详情
        holder.unflod_detalis_text.setText("展开  ");
        // Every bind resets the goods details to collapsed, so a recycled row never keeps another
        // order's expanded state. setBounds is needed because setCompoundDrawables draws with the
        // bounds the drawable already has.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The toggle reads the details view's current visibility instead of keeping
                // per-item state. A row that scrolls away and is rebound therefore comes back
                // collapsed.
                if (holder.goods_detalis_menu.getVisibility() == View.VISIBLE){
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.xialaicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                }else {
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        //处理时间 即预计送达时间
        if (xxsOrderDetails.getMinutesRemaining() >= 0){
            // Zero or more minutes remaining counts as on time. For example, 0 shows the plain
            // text, while -1 adds the overdue suffix. Html.fromHtml applies the font tag so that
            // only the time is colored.
            String between = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达";
                holder.deliveryTime_text.setText(Html.fromHtml(between));
        }else {
            String between = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达,已超时";
            holder.deliveryTime_text.setText(Html.fromHtml(between));
        }





        // The status button passes this row's order ID to the listener.
        holder.lookqs_text_btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });

        // This only ever shows the panel; it never hides it. It therefore overrides the hidden
        // state set in the panel logic above.
        if (mIsShow){
            holder.oder_type_menu.setVisibility(View.VISIBLE);
        }
        //商家电话呼叫  和 骑士的的手机商家
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials immediately and needs CALL_PHONE. Without the permission, the
                // request is handed to PermissionsUtil and this tap places no call, so the user
                // has to tap again.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intent);
                }
            }
        });

        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    // The customer's number is never dialed here. Instead, the order ID and the
                    // fixed value 3 are handed to the privacy-call helper.
                    MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),3);
                }
            }
        });

        holder.qs_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    // Dials the rider's phone number directly, behind the same permission check as
                    // the shop call.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getDeliverMemberMolile()));
                    context.startActivity(intent);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list, so it reflects any change to that
        // list the next time RecyclerView asks.
        return data.size();
    }

    /**
     * Leaves the view's previous text in place when the body is null or empty, instead of clearing
     * it.
     */
    public void setTextContext(TextView textView, String body) {
        if (TextUtils.isEmpty(body)) return;
        textView.setText(body);
    }

    /**
     * Looks up every child view once per inflated row, so rebinding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView user_icon_img;
        TextView user_name_text;
        TextView user_moblie_text;
        TextView receiverAddress_text;
        TextView shopAddress_text;
        TextView shopName_text;
        TextView qishou_username;

        TextView devler_name_text;
        TextView lookqs_text_btn;

        TextView createDate_text;
        TextView payment_text;
        TextView payDate_text;
        TextView productDesc_text;
        TextView orderComments_text;
        TextView payPrice_text;

        TextView pickUpNumber_text;
        TextView deliveryTime_text;
        RelativeLayout oder_type_menu1;
        RelativeLayout oder_type_menu2;
        ImageView fengexian2;
        ImageView left_type_icon;
        TextView ref_title_text;
        TextView ref_dec_text;
        TextView refundDesc_text;
        LinearLayout goods_detalis_menu;
        TextView unflod_detalis_text;
        LinearLayout oder_type_menu;
        TextView lmdelivey_btn;

        LinearLayout sj_moblie_call;
        LinearLayout gk_moblie_call;
        LinearLayout qs_moblie_call;

        ImageView click_toimage_btn;
        RelativeLayout receiver_menu;
        RelativeLayout oder_type_menu3;

        ImageView left_type_icon3;
        TextView ref_title_text3;
        TextView refundDesc_text3;
        TextView ref_dec_text3;

        public MyViewHolder(View itemView) {
            super(itemView);
            oder_type_menu3 = itemView.findViewById(R.id.oder_type_menu3);
            left_type_icon3 = itemView.findViewById(R.id.left_type_icon3);
            ref_title_text3 = itemView.findViewById(R.id.ref_title_text3);
            refundDesc_text3 = itemView.findViewById(R.id.refundDesc_text3);
            ref_dec_text3 = itemView.findViewById(R.id.ref_dec_text3);

            left_type_icon = itemView.findViewById(R.id.left_type_icon);
            ref_title_text = itemView.findViewById(R.id.ref_title_text);
            ref_dec_text = itemView.findViewById(R.id.ref_dec_text);
            refundDesc_text = itemView.findViewById(R.id.refundDesc_text);
            click_toimage_btn = itemView.findViewById(R.id.click_toimage_btn);

            oder_type_menu1 = itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = itemView.findViewById(R.id.oder_type_menu2);
            fengexian2 = itemView.findViewById(R.id.fengexian2);

            lmdelivey_btn = itemView.findViewById(R.id.lmdelivey_btn);

            goods_detalis_menu = itemView.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text = itemView.findViewById(R.id.unflod_detalis_text);
            oder_type_menu = itemView.findViewById(R.id.oder_type_menu);

            lookqs_text_btn = itemView.findViewById(R.id.lookqs_text_btn);
            user_icon_img = itemView.findViewById(R.id.user_icon_img);
            user_name_text = itemView.findViewById(R.id.user_name_text);
            // The field user_moblie_text is bound to the view with id user_phone_text.
            user_moblie_text = itemView.findViewById(R.id.user_phone_text);
            receiverAddress_text = itemView.findViewById(R.id.receiverAddress_text);
            shopAddress_text = itemView.findViewById(R.id.shopAddress_text);
            shopName_text = itemView.findViewById(R.id.shopName_text);

            devler_name_text = itemView.findViewById(R.id.devler_name_text);
            lookqs_text_btn = itemView.findViewById(R.id.lookqs_text_btn);

            createDate_text= itemView.findViewById(R.id.createDate_text);
            payment_text = itemView.findViewById(R.id.payment_text);
            payDate_text = itemView.findViewById(R.id.payDate_text);
            productDesc_text = itemView.findViewById(R.id.productDesc_text);
            orderComments_text = itemView.findViewById(R.id.orderComments_text);
            payPrice_text = itemView.findViewById(R.id.payPrice_text);
            pickUpNumber_text = itemView.findViewById(R.id.pickUpNumber_text);

            deliveryTime_text = itemView.findViewById(R.id.deliveryTime_text);

            qs_moblie_call = itemView.findViewById(R.id.qs_moblie_call);
            sj_moblie_call = itemView.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = itemView.findViewById(R.id.gk_moblie_call);

            receiver_menu = itemView.findViewById(R.id.receiver_menu);

        }
    }

    /**
     * Implemented by the host Activity to receive the status-button order ID and the
     * pick-up-problem picture string.
     */
    public interface OnItemClickListener {
        void onClick(String orderID);
        void onShowPicImage(String PickUpProblemPics);
    }

}
