/*
 * Binds a caller-owned list of delivery order records to RecyclerView rows. Each row shows
 * receiver, shop, payment and timing details, an expandable goods section, and a panel for refund
 * requests and meal-preparation problems. onBindViewHolder reads the record at a position, fills
 * every view and re-registers every click handler on each bind. Phone taps check the CALL_PHONE
 * permission first, then either dial the shop directly or call the customer through
 * MoblieByPrivacyUtils. Picture viewing and the main order action go back to the host through
 * OnItemClickListener.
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
 * Adapter for the order rows; holds no per-row state of its own beyond the list, so everything a
 * row shows is rebuilt from its record on each bind.
 */
public class ToBeassigenAdapter extends RecyclerView.Adapter<ToBeassigenAdapter.MyViewHolder> {
    /**
     * Holds the very list object passed to the constructor, so addAllData and clearData change
     * that same list, and getItemCount reads its current size.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * Used for inflating rows, Glide loads, reading resources, the permission check and starting
     * the dial Intent.
     */
    private Activity context;
    /**
     * Receives the picture and order-action taps; it is called without a null check, so a listener
     * must be supplied.
     */
    private OnItemClickListener listener;

    /**
     * Appends every record from the given list and calls notifyDataSetChanged so all visible rows
     * rebind against the enlarged list.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> list) {
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list but sends no notification; the RecyclerView keeps its old rows until a
     * notify call runs, such as the one in addAllData.
     */
    public void clearData() {
        this.data.clear();
    }

    /**
     * Keeps the three arguments as given; data must be non-null because addAllData, clearData and
     * getItemCount use it directly.
     */
    public ToBeassigenAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every row uses one layout; view types are ignored.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //设置item的样式
        View view = LayoutInflater.from(context).inflate(R.layout.about_tobeassigen_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Declared final so the anonymous click handlers below can capture it; because those
        // handlers are replaced on every bind, a recycled holder's taps always act on the record
        // most recently bound to it.
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // Glide loads the avatar asynchronously into user_icon_img and shows default_error if the
        // load fails.
        Glide.with(context)
                .load("https://images.example/" + xxsOrderDetails.getPromotionAvatarPic()).error(R.drawable.default_error)
                .into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());
        holder.createDate_text.setText(xxsOrderDetails.getCreateDate());
        holder.payment_text.setText(xxsOrderDetails.getPayment());
        holder.payDate_text.setText(xxsOrderDetails.getPayDate());
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        // Concatenating with an empty string turns the price into text before setText.
        holder.payPrice_text.setText(xxsOrderDetails.getPayPrice() + "");
        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        // The sign of minutesRemaining picks the wording: for example 20 gives the "remaining 20
        // minutes" text, while -15 takes the else branch and shows 15 as minutes overdue, via
        // Math.abs. In both cases the time and the minute count are wrapped in red font tags that
        // Html.fromHtml renders as colored spans.
        if (xxsOrderDetails.getMinutesRemaining() >= 0) {
            String text = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,剩余" +
                    "<font color='#ff0000'>" + xxsOrderDetails.getMinutesRemaining() + "</font>分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(text));

        } else {

            String text = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,已超时" +
                    "<font color='#ff0000'>" + Math.abs(xxsOrderDetails.getMinutesRemaining()) + "</font>分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(text));
        }
        // Registering a listener makes the view clickable, but this handler performs no action.
        holder.deliveryTime_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // receiver_menu is shown only when getReceiverType() is exactly 3. It is set both ways so
        // a recycled row does not keep the previous record's visibility.
        if (xxsOrderDetails.getReceiverType() == 3) {

            holder.receiver_menu.setVisibility(View.VISIBLE);
        } else {
            holder.receiver_menu.setVisibility(View.GONE);
        }
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE permission the tap only hands off to
                // PermissionsUtil.PermissionCallPhone, and no call is placed on that tap.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // ACTION_CALL dials immediately rather than opening the dialer, which is why
                    // the permission check above is required first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intent);
                }
            }
        });
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // The customer is never dialed here directly; the order ID and the constant 3
                    // go to MoblieByPrivacyUtils.ToByCallMobile, which handles the call.
                    MoblieByPrivacyUtils.ToByCallMobile(context, xxsOrderDetails.getOrderID(), 3);
                }
            }
        });

        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole bound record to the host, which decides what the action does.
                listener.onClick(xxsOrderDetails);
            }
        });
        //展开收起
        holder.unflod_detalis_text.setText("展开  ");
        // Label, arrow icon and goods section are reset to the collapsed look on every bind,
        // because a recycled holder may still show a previous row's expanded state.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded or collapsed state lives only in the view's visibility, not in the
                // order model. Each bind therefore starts the row collapsed.
                if (holder.goods_detalis_menu.getVisibility() == View.VISIBLE) {
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.xialaicon);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                } else {
                    // Expanding swaps the label and uses the shouqi icon; the bounds must be set
                    // again because the icon is a fresh Drawable taken from resources.
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.shouqi);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Registering a listener makes this container clickable, but the handler does nothing.
        holder.content_f_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //配餐异常&用户退款
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())) {
            // A non-empty refund type shows the whole problem panel. The customer-refund title set
            // here is replaced below for type "2" and for status 3. refundDesc_text3 is made
            // visible first because status 3 hides it, and a recycled row could otherwise keep it
            // hidden.
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.ref_title_text3.setText("顾客申请退款");
            holder.refundDesc_text3.setVisibility(View.VISIBLE);
            // Refund statuses 0 and 1 use panel 3 with a status text, an icon and the refund
            // description; status 2 shows panel 1 with the refunded icon instead; status 3
            // retitles panel 3 as rejected and hides its status text. For example, type "1" with
            // status 3 ends with panel 3 visible, the yibohui icon and no status line.
            if (xxsOrderDetails.getUserRefundType().equals("1")) {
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
                // A separate if rather than else-if, but a status can match at most one of these
                // branches, so the outcome is the same. A status outside 0 to 3 changes none of
                // the sub-panels.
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
            } else if (xxsOrderDetails.getUserRefundType().equals("2")) {
                // The merchant-initiated refund runs through the same status table as type "1" and
                // differs only in its title.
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

            // A preparation problem is layered on top of the refund display. It shows panel 2 and
            // the divider, keeps panel 1 only for refund status 2, and leaves panel 3 as the
            // refund branch set it. For example, type "1" with status 1 and problem type 1 shows
            // the waiting refund in panel 3 and the problem in panel 2, separated by the divider.
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                } else {
                    holder.oder_type_menu1.setVisibility(View.GONE);
                }
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                // The picture button appears only when the picture string is non-empty, and the
                // raw string goes to onShowPicImage unchanged.
                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())) {
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onShowPicImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }

        } else { //是否显示订单异常提示
            // With no refund request, the panel appears only for a preparation problem, and panels
            // 1 and 3 are hidden so only panel 2 shows.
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
                            listener.onShowPicImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }

            } else {
                // With neither a refund nor a problem, the whole panel is hidden, which also hides
                // any sub-panels left visible on a recycled row.
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts the shared list as it is now, including changes made by clearData before any
        // notify.
        return data.size();
    }

    /**
     * Sets the text only when it is non-null and non-empty; otherwise the TextView keeps whatever
     * it showed before, which on a recycled row may be another record's value.
     */
    public void setTextContext(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * oder_type_menu is the outer problem panel, and the two call views are clickable
         * containers rather than buttons.
         */
        LinearLayout oder_type_menu, sj_moblie_call, gk_moblie_call;
        /**
         * Panels 1, 2 and 3 are the sub-sections whose visibility the refund and problem logic
         * switches.
         */
        RelativeLayout oder_type_menu1, oder_type_menu2, oder_type_menu3, receiver_menu;
        //配餐异常&用户退款
        ImageView click_toimage_btn, fengexian2;/*点击查看图片,分割线*/
        TextView refundDesc_text3, ref_title_text3, ref_dec_text3;/*用户申请退款退款信息*/
        TextView refundDesc_text, ref_title_text, ref_dec_text;/*备餐异常*/
        ImageView left_type_icon, left_type_icon3;
        TextView unflod_detalis_text, lmdelivey_btn, deliveryTime_text;
        ImageView user_icon_img;
        TextView user_name_text, user_moblie_text, receiverAddress_text, shopAddress_text, shopName_text, createDate_text,
                payment_text, payDate_text, productDesc_text, orderComments_text, payPrice_text, pickUpNumber_text;
        LinearLayout goods_detalis_menu;
        RelativeLayout content_f_menu;

        public MyViewHolder(View itemView) {
            super(itemView);
            //配餐异常&用户退款
            oder_type_menu = itemView.findViewById(R.id.oder_type_menu);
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
            content_f_menu = itemView.findViewById(R.id.content_f_menu);
            user_icon_img = itemView.findViewById(R.id.user_icon_img);
            user_name_text = itemView.findViewById(R.id.user_name_text);
            user_moblie_text = itemView.findViewById(R.id.user_moblie_text);
            receiverAddress_text = itemView.findViewById(R.id.receiverAddress_text);
            shopAddress_text = itemView.findViewById(R.id.shopAddress_text);
            shopName_text = itemView.findViewById(R.id.shopName_text);
            createDate_text = itemView.findViewById(R.id.createDate_text);
            payment_text = itemView.findViewById(R.id.payment_text);
            payDate_text = itemView.findViewById(R.id.payDate_text);
            productDesc_text = itemView.findViewById(R.id.productDesc_text);
            orderComments_text = itemView.findViewById(R.id.orderComments_text);
            payPrice_text = itemView.findViewById(R.id.payPrice_text);
            pickUpNumber_text = itemView.findViewById(R.id.pickUpNumber_text);
            sj_moblie_call = itemView.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = itemView.findViewById(R.id.gk_moblie_call);
            // The layout id here starts with a capital letter, unlike the field name, and the two
            // must stay matched to the layout file.
            deliveryTime_text = itemView.findViewById(R.id.DeliveryTime_text);
            receiver_menu = itemView.findViewById(R.id.receiver_menu);

        }
    }

    /**
     * Callback to the host screen: onShowPicImage receives the raw problem picture string, and
     * onClick receives the record whose action button was tapped.
     */
    public interface OnItemClickListener {
        void onShowPicImage(String str);

        void onClick(XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails);
    }


}
