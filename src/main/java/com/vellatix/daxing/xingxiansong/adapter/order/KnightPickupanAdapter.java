/*
 * Shows order-detail records as rows in a RecyclerView for a pick-up list. Each row shows the
 * receiver, the shop, the delivery deadline, the pick-up number, the order notes and the products.
 * A status area is built from the refund type, the refund status and the pick-up problem flag. The
 * adapter works on the caller's list object directly: addAllData appends to it and redraws, and
 * clearData empties it. Taps either go back to the host through OnItemClickListener, with an order
 * ID or a picture string, or place phone calls once CALL_PHONE permission is held.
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

public class KnightPickupanAdapter extends RecyclerView.Adapter<KnightPickupanAdapter.MyViewHolder> {
    /**
     * Same list object the constructor received, not a copy, so changes made here and by the
     * caller are seen by both, and getItemCount reads its size.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * Held as an Activity, not a plain Context, because the call buttons pass it to startActivity
     * and to PermissionsUtil.PermissionCallPhone.
     */
    private Activity context;
    /**
     * Receives the taps the adapter does not handle itself: the delivery button, the picture
     * button and the details area.
     */
    private OnItemClickListener listener;


    /**
     * Appends to the shared list and then redraws every row; appending an empty list still
     * triggers a full redraw.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> mDatas) {
        data.addAll(mDatas);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the shared list but does not notify the RecyclerView, so the caller must call
     * addAllData or notifyDataSetChanged before the rows update.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * No null checks: data is used in getItemCount and onBindViewHolder, and listener is called on
     * taps, so both must be non-null.
     */
    public KnightPickupanAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false so the RecyclerView can attach the row itself; parent is still
        // given so the layout params in the row's XML apply.
        View v = LayoutInflater.from(context).inflate(R.layout.about_knightpickupanitem, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    /**
     * Looks up every sub-view once per inflated row, so binding a row only sets values on views it
     * already holds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of the refund panel; onBindViewHolder fills them from the refund type and refund
         * status.
         */
        RelativeLayout oder_type_menu3;
        ImageView left_type_icon3;
        TextView ref_title_text3;
        TextView refundDesc_text3;
        TextView ref_dec_text3;


        /**
         * Views shared by two panels: oder_type_menu1 uses left_type_icon for the refunded state,
         * and oder_type_menu2 shows the pick-up problem with its title, text and picture button.
         * fengexian2 separates the two panels.
         */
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
        RelativeLayout knight_drils_menu;


        /**
         * Receiver block, filled on every bind from the receiver fields and the avatar path.
         */
        ImageView user_icon_img;
        TextView user_name_text;
        TextView user_moblie_text;
        TextView receiverAddress_text;


        /**
         * pickUpProblemDesc_text is not looked up in the holder's constructor, so it stays null;
         * the problem text is written to ref_dec_text instead.
         */
        TextView shopAddress_text;
        TextView shopName_text;
        TextView deliveryTime_text;
        TextView pickUpNumber_text;
        TextView orderComments_text;
        TextView productDesc_text;
        TextView pickUpProblemDesc_text;
        LinearLayout ddy_moblie_call;
        LinearLayout sj_moblie_call;
        LinearLayout gk_moblie_call;

        RelativeLayout receiver_menu;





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
            knight_drils_menu = itemView.findViewById(R.id.knight_drils_menu);





            user_icon_img = itemView.findViewById(R.id.user_icon_img);
            user_name_text = itemView.findViewById(R.id.user_name_text);
            user_moblie_text = itemView.findViewById(R.id.user_moblie_text);
            receiverAddress_text = itemView.findViewById(R.id.receiverAddress_text);


            shopAddress_text = itemView.findViewById(R.id.shopAddress_text);
            shopName_text = itemView.findViewById(R.id.shopName_text);
            // The layout ID starts with a capital D, unlike the field name.
            deliveryTime_text = itemView.findViewById(R.id.DeliveryTime_text);
            pickUpNumber_text = itemView.findViewById(R.id.pickUpNumber_text);
            orderComments_text = itemView.findViewById(R.id.orderComments_text);
            productDesc_text = itemView.findViewById(R.id.productDesc_text);
            ddy_moblie_call = itemView.findViewById(R.id.ddy_moblie_call);
            sj_moblie_call = itemView.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = itemView.findViewById(R.id.gk_moblie_call);

            receiver_menu = itemView.findViewById(R.id.receiver_menu);

        }
    }

    /**
     * Sets every field on each bind, because the holder may have shown another order before. Click
     * listeners capture the final xxsOrderDetails of this position, so a tap acts on the order
     * that was bound most recently.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);

        // Adds a fixed image host before the avatar path from the record; if the load fails,
        // default_error is shown.
        Glide.with(context).load("https://images.example/" + xxsOrderDetails.getPromotionAvatarPic()).error(R.drawable.default_error).into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());

        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());



        // Zero counts as time left. Example: 12 gives "…前送达,剩余12分钟" (12 minutes left), and -5
        // takes the else branch.
        if(xxsOrderDetails.getMinutesRemaining()>=0){
            String s = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达"+",剩余<font color='#ff0000'>"+xxsOrderDetails.getMinutesRemaining()+"</font>分钟";

            holder.deliveryTime_text.setText(Html.fromHtml(s));

        }else{
            // Math.abs turns the negative count into the overdue amount. Example: -5 gives
            // "已超时5分钟" (5 minutes overdue). Both branches colour the deadline and the minutes red
            // through Html.fromHtml font tags.
            String s = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达"+",已超时<font color='#ff0000'>"+Math.abs(xxsOrderDetails.getMinutesRemaining())+"</font>分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(s));
        }

        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());


        // 退款状态与备餐异常
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())) {
            // Any non-empty refund type shows the status area. Each refund type ("1" customer, "2"
            // merchant) then chooses its panels by refund status: 0 and 1 show panel 3 with a
            // label and an icon, 2 shows only panel 1, and 3 shows panel 3 as rejected with the
            // label hidden.
            holder.oder_type_menu.setVisibility(View.VISIBLE);

            holder.ref_title_text3.setText("顾客申请退款");
            holder.refundDesc_text3.setVisibility(View.VISIBLE);
            // Shows panel 3 before the status checks; status 2 hides it again further down.
            if (xxsOrderDetails.getUserRefundType().equals("1")) {
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                // Status 0 labels the refund as not needed, and status 1 as waiting for the
                // merchant's approval. Both fill ref_dec_text3 from getRefundDesc.
                if (xxsOrderDetails.getRefundStatus() == 0) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                } else if (xxsOrderDetails.getRefundStatus() == 1) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
                // A separate if, not an else-if: statuses 2 and 3 are checked even after the 0/1
                // chain.
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                // Sets the title to "已驳回退款" (refund rejected), replacing the one set above, and
                // hides refundDesc_text3, which was made visible on entering the refund branch.
                if (xxsOrderDetails.getRefundStatus() == 3) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
            } else if (xxsOrderDetails.getUserRefundType().equals("2")) {
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                if (xxsOrderDetails.getRefundStatus() == 0) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                } else if (xxsOrderDetails.getRefundStatus() == 1) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                if (xxsOrderDetails.getRefundStatus() == 3) {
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
            // Runs after the refund panels have been set, so it overrides them. It shows panel 2
            // and the divider, shows panel 1 only for refund status 2, and replaces left_type_icon
            // with the problem icon, even where status 2 set the refunded icon.
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                if (xxsOrderDetails.getRefundStatus()==2){
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                }else{
                    holder.oder_type_menu1.setVisibility(View.GONE);
                }
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);

                // The picture button shows only when the pictures string is non-empty. The
                // listener attached here is replaced again further down.
                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())) {
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }

        } else {
            // When there is no refund type, the status area shows only for a pick-up problem, with
            // panel 2 alone and panels 1 and 3 hidden.
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);

                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())) {
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            } else {
                // No refund and no pick-up problem: the whole status area is hidden, whatever its
                // sub-panels were left showing.
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }


        // The expanded state lives only in the view's visibility, not in the data item. Each bind
        // therefore starts the row collapsed.
        holder.unflod_detalis_text.setText("展开  ");
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        // Toggles by reading the current visibility of goods_detalis_menu. Each tap swaps the
        // label between "展开" (expand) and "收起" (collapse) and swaps the arrow icon to match.
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(holder.goods_detalis_menu.getVisibility()==View.VISIBLE) {
                holder.unflod_detalis_text.setText("展开  ");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.xialaicon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                holder.goods_detalis_menu.setVisibility(View.GONE);

            }else{
                holder.unflod_detalis_text.setText("收起  ");
                Drawable drawable = context.getResources().getDrawable(R.drawable.shouqi);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                holder.goods_detalis_menu.setVisibility(View.VISIBLE);
            }

            }
        });



        // Set after the branch-specific listeners, so this is the one that runs when the picture
        // button is tapped. It passes the raw pictures string, empty or not, and the button's
        // visibility decides whether it can be tapped.
        holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
            }
        });

        // Hands the order ID to the host's onClick; the adapter does not act on it itself.
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });

        // Without CALL_PHONE, the tap only asks for the permission and nothing is dialled, so the
        // user must tap again after granting it. With the permission, ACTION_CALL dials the shop's
        // order number directly.
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intent);
                }
            }
        });


        // Same permission check as the shop call, but the call goes through
        // MoblieByPrivacyUtils.ToByCallMobile with the order ID and the constant 2, not a tel: URI
        // built from the receiver's number.
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    MoblieByPrivacyUtils.ToByCallMobile(context, xxsOrderDetails.getOrderID(), 2);
                }

            }
        });

        // Dials getDispatcherMobile directly with ACTION_CALL after the same permission check; the
        // number is added to "tel:" unchanged.
        holder.ddy_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getDispatcherMobile()));
                    context.startActivity(intent);
                }

            }
        });

        // Tapping the details area only reports the order ID to the host through onShowDris.
        holder.knight_drils_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShowDris(xxsOrderDetails.getOrderID());
            }
        });

    }

    /**
     * Reads the size of the shared list live, so changes made through clearData or by the caller
     * affect the count on the next layout pass.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Leaves the view's current text in place when str is null or empty, rather than clearing it.
     */
    public void setTextContext(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        textView.setText(str);
    }


    /**
     * Callbacks the host implements; every one is called on the UI thread from a click listener.
     */
    public interface OnItemClickListener {
        /**
         * Receives the order ID of the row whose delivery button was tapped.
         */
        void onClick(String id);

        /**
         * Receives the pick-up problem pictures string exactly as stored on the record.
         */
        void openShowPickImage(String url);

        /**
         * Receives the order ID of the row whose details area was tapped.
         */
        void onShowDris(String orderid);
    }


}
