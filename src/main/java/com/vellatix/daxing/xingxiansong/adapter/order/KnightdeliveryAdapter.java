/*
 * Binds a rider's order list in a RecyclerView. Each row shows the customer, shop, addresses,
 * pick-up number, comments, product description and a red-highlighted delivery deadline, plus a
 * status panel built from the refund and pick-up-problem fields. The hosting Activity is used for
 * inflating rows, loading the avatar with Glide, fetching drawables, checking the CALL_PHONE
 * permission and starting calls. The list passed to the constructor is the adapter's own store:
 * addAllData appends to it and refreshes, and clearData empties it. Taps on the problem-photo icon
 * go back to the host through OnItemClickListener, while the three call buttons dial directly or
 * through MoblieByPrivacyUtils.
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
 * 骑士主页面列表数据
 */

public class KnightdeliveryAdapter extends RecyclerView.Adapter<KnightdeliveryAdapter.MyViewHolder> {
    /**
     * The backing list is held by reference, not copied, so the caller's list and this one are the
     * same object and addAllData and clearData change the caller's list too.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * Typed as Activity. It is passed to PermissionsUtil and MoblieByPrivacyUtils, and
     * startActivity is called on it for the direct calls.
     */
    private Activity context;
    /**
     * It is dereferenced only inside click handlers, so a null listener fails only when the
     * problem-photo icon is tapped.
     */
    private OnItemClickListener listener;

    /**
     * Appends rather than replaces, then redraws every row. To replace the list, call clearData
     * first; the removal becomes visible with this refresh.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> listData) {
        data.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the RecyclerView keeps the old rows until a notify
     * call follows, such as the one in addAllData.
     */
    public void clearData() {
        data.clear();
    }

    public KnightdeliveryAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so its layout params apply, but with attachToRoot false,
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.about_knighdeliveryitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Captured as final so the click handlers below read this row's order when tapped. Each
        // bind installs fresh listeners that replace the ones from the holder's previous row.
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar URL is the promotion avatar path appended to a fixed base. If loading fails,
        // Glide shows default_error instead.
        Glide.with(context).load("https://images.example/" + xxsOrderDetails.getPromotionAvatarPic()).error(R.drawable.default_error).into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());

        // Zero or more minutes left counts as on time, and only the deadline is coloured red
        // through the HTML font tag.
        if (xxsOrderDetails.getMinutesRemaining() >= 0) {
            String str = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达,正常送达";
            holder.deliveryTime_text.setText(Html.fromHtml(str));
        } else {
            // In the late case the absolute value of the negative remaining minutes is shown. For
            // example, -12 gives the red deadline, the overdue text, then a red 12 before the
            // minutes text.
            String str = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>" + "前送达,超时" + "<font color='#ff0000'>" + Math.abs(xxsOrderDetails.getMinutesRemaining()) + "</font>" + "分钟送达";
            holder.deliveryTime_text.setText(Html.fromHtml(str));
        }

        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());

        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());
        // A non-empty refund type turns on the status panel and the refund status label. A value
        // other than "1" or "2" still shows the panel, with only the customer-refund title set. A
        // pick-up problem, if any, is layered on afterwards.
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())) {
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.ref_title_text3.setText("顾客申请退款");
            holder.refundDesc_text3.setVisibility(View.VISIBLE);

            // For a customer refund, status 0 and 1 show the refund row (menu3) with the refund
            // description and differ only in label and icon. Status 2 swaps to menu1 and hides
            // menu3. Status 3 changes the title to rejected and hides the status label.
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
                // This is a separate if rather than an else-if, but the status can equal only one
                // value at a time, so the four checks stay exclusive.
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
                    // The rejected state shows the title, icon and description without the status
                    // label. The opening step of the refund block makes the label visible again on
                    // the next refund bind.
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
            } else if (xxsOrderDetails.getUserRefundType().equals("2")) {
                // A merchant refund uses the same status mapping as the customer branch. Only the
                // title set here differs, and status 3 still replaces it with the rejected title.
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
            // A pick-up problem on a refund order adds the problem row (menu2) and the divider.
            // menu1 stays visible only for refund status 2. left_type_icon is overwritten here
            // with the problem icon, replacing the one set for status 2.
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
                // The photo icon appears only when a picture string is present. The string is
                // handed to openShowPickImage exactly as stored on the order.
                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())) {
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }

            }
        } else {
            // With no refund, the panel is shown only for a pick-up problem, and the refund rows
            // (menu1, menu3) are hidden. Any other order hides the whole panel.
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
                        public void onClick(View v) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }

            } else {
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }
        // Rows start collapsed on every bind because holders are reused. Without this, a recycled
        // row could open with the previous order's expanded detail.
        holder.unflod_detalis_text.setText("展开  ");
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first. Without bounds, the arrow would have no size.
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the detail area is the toggle's only state, so the
                // label, the arrow icon and the area stay in step across taps.
                if (holder.goods_detalis_menu.getVisibility() == View.VISIBLE) {
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.xialaicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                } else {
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If CALL_PHONE is not granted, the tap only asks for the permission through
                // PermissionsUtil. No call is placed, so the rider taps again once it is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // ACTION_CALL dials at once without the dialer's confirmation and requires
                    // CALL_PHONE, hence the check above. The shop number goes into a tel: URI.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intent);
                }

            }
        });
        // For the customer call, after the same permission check the number is not dialed here.
        // Instead, the order ID and the value 2 are passed to MoblieByPrivacyUtils.ToByCallMobile.
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    //拨打电话
                    MoblieByPrivacyUtils.ToByCallMobile(context, xxsOrderDetails.getOrderID(), 2);
                }

            }
        });
        // The dispatcher call mirrors the shop call but dials the dispatcher mobile from the
        // order.
        holder.ddy_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getDispatcherMobile()));
                    context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Reads the shared list's size live, so after clearData it returns 0 even before any
        // notify.
        return data.size();
    }

    /**
     * When msg is null or empty, the view keeps its existing text instead of being blanked.
     */
    public void setTextContext(TextView textView, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        textView.setText(msg);
    }


    /**
     * Looks up each row view once per inflation, so binding avoids repeated findViewById. The
     * fields are package-private and read directly in onBindViewHolder.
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
            super(itemView);
            oder_type_menu3 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu3);
            left_type_icon3 = (ImageView) itemView.findViewById(R.id.left_type_icon3);//退款后图标
            ref_title_text3 = (TextView) itemView.findViewById(R.id.ref_title_text3);//退款后标题
            refundDesc_text3 = (TextView) itemView.findViewById(R.id.refundDesc_text3);//状态
            ref_dec_text3 = (TextView) itemView.findViewById(R.id.ref_dec_text3);//详情

            left_type_icon = (ImageView) itemView.findViewById(R.id.left_type_icon);
            ref_title_text = (TextView) itemView.findViewById(R.id.ref_title_text);
            ref_dec_text = (TextView) itemView.findViewById(R.id.ref_dec_text);
            refundDesc_text = (TextView) itemView.findViewById(R.id.refundDesc_text);
            click_toimage_btn = (ImageView) itemView.findViewById(R.id.click_toimage_btn);

            // menu1 and menu2 are the rows toggled by refund status 2 and by a pick-up problem.
            // fengexian2 is set visible only in the refund-plus-problem case.
            oder_type_menu1 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu2);
            fengexian2 = (ImageView) itemView.findViewById(R.id.fengexian2);
            //送达确认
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
            // The layout id starts with a capital D while the field does not, and the id must keep
            // matching the XML.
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
     * Callback to the host. openShowPickImage receives the problem-picture string as stored on the
     * order.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void openShowPickImage(String pic_index);
    }
}
