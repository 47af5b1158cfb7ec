/*
 * Turns a list of delivery order records into expandable cards in a RecyclerView, showing
 * receiver, shop, payment and timing details along with refund and preparation-problem badges. The
 * caller passes in the backing list, the hosting Activity, an OnItemClickListener and one status
 * string that applies to the whole list. addAllData and clearData change that shared list in place
 * and redraw every row. onBindViewHolder picks texts and visible panels from each record and that
 * status string, and sends taps either to the listener or to phone-call handling that first checks
 * the CALL_PHONE permission.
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
import android.util.Log;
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

public class OutoFdeliveryAdapter extends RecyclerView.Adapter<OutoFdeliveryAdapter.MyViewHolder> {
    /**
     * Set by the constructor to the caller's own list object, so addAllData, clearData and the
     * caller all work on the same rows; it must be non-null before any of them or getItemCount
     * runs.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> mData = null;
    /**
     * Receives three kinds of taps from every row: order-status taps, contact-rider taps and
     * problem-picture taps.
     */
    private OnItemClickListener listener;
    /**
     * Used to inflate rows, load images and resources, and start call intents; it is also the
     * argument given to the permission and privacy-call helpers.
     */
    private Activity context;
    private boolean mIsShow;
    /**
     * List-wide status compared in onBindViewHolder with "派送中", "已派送" and "派送异常"; any other value
     * leaves the delivery-time suffix empty and never hides the contact-rider button.
     */
    private String mDeTyple;

    /*
     * 添加更多数据
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> datalist) {
        // Appends after the existing rows, so the new records take positions from the old size
        // onward; notifyDataSetChanged then rebinds every visible row, not just the new range.
        mData.addAll(datalist);
        notifyDataSetChanged();
    }

    /*
     * 清除原来数据
     */
    public void clearData() {
        // This notifies the adapter, so the old rows are removed from the screen right away.
        mData.clear();
        notifyDataSetChanged();
    }

    public OutoFdeliveryAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> list, Activity context,
                                OnItemClickListener listener, boolean show, String deTyple) {
        // Stores the reference, not a copy, so later changes the caller makes to the list show up
        // once the adapter is notified.
        this.mData = list;
        this.context = context;
        this.listener = listener;
        this.mIsShow = show;
        this.mDeTyple = deTyple;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View item = LayoutInflater.from(context).inflate(R.layout.about_outtifdelivery_item, parent, false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the click handlers created below capture the record bound at this call; each
        // rebind replaces those handlers with ones for the new record.
        final XxsOrderDetailsModel.XxsOrderDetails xxsData = mData.get(position);
        Glide.with(context)
                .load("https://images.example/" + xxsData.getPromotionAvatarPic()).error(R.drawable.default_error)
                .into((holder.user_icon_img));
        holder.user_name_text.setText(xxsData.getReceiverName());
        holder.user_moblie_text.setText(xxsData.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsData.getReceiverAddress());
        holder.shopAddress_text.setText(xxsData.getShopAddress());
        holder.shopName_text.setText(xxsData.getShopName());
        // A trailing space is appended to the status name before it is shown.
        holder.lookqs_text_btn.setText(xxsData.getOrderStatusName() + " ");
        holder.createDate_text.setText(xxsData.getCreateDate());
        holder.payment_text.setText(xxsData.getPayment());
        holder.payDate_text.setText(xxsData.getPayDate());
        holder.productDesc_text.setText(xxsData.getProductDesc());
        holder.orderComments_text.setText(xxsData.getOrderComments());
        // Concatenating with "" hands setText a CharSequence; an int passed directly would select
        // the resource-id overload instead.
        holder.payPrice_text.setText(xxsData.getPayPrice() + "");
        holder.pickUpNumber_text.setText(xxsData.getPickUpNumber());
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole record, not just its ID, goes to the listener when the contact-rider
                // button is tapped.
                listener.onClickliverykingth(xxsData);
            }
        });
        //骑手
        if (xxsData.getReceiverType() == 3) {
            // Receiver type 3 shows the self-pickup text and reveals receiver_menu; every other
            // type hides that menu and shows the rider name after a label.
            holder.devler_name_text.setText("顾客已自提");
            holder.receiver_menu.setVisibility(View.VISIBLE);
        } else {
            holder.receiver_menu.setVisibility(View.GONE);
            holder.devler_name_text.setText("骑士：  " + xxsData.getDeliverMemberName());
        }
        //已派送状态隐藏按钮
        if ("已派送".equals(mDeTyple)) {
            // Only ever hides; nothing in the bind path sets this button back to visible.
            holder.lmdelivey_btn.setVisibility(View.GONE);
        }

        //时间日期显示
        String timedata = "";
        // Zero counts as on time. Example: 15 with "派送中" gives "剩余15分钟" with 15 in red; -7 goes to
        // the else branch and, via Math.abs, gives "已超时7分钟".
        if (xxsData.getMinutesRemaining() >= 0) {
            //未超时
            if ("派送中".equals(mDeTyple)) {
                timedata = "剩余" + "<font color='#ff0000'>" + xxsData.getMinutesRemaining() + "</font>" + "分钟";
            } else if ("已派送".equals(mDeTyple)) {
                // A delivered order that was on time gets a plain suffix with no number.
                timedata = "正常送达";
            } else if ("派送异常".equals(mDeTyple)) {
                timedata = "剩余" + "<font color='#ff0000'>" + xxsData.getMinutesRemaining() + "</font>" + "分钟";
            }
            // The estimated time is wrapped in a red font tag and followed by the suffix built
            // above; Html.fromHtml turns the tags into coloured spans.
            String deliveryTime = "<font color='#ff0000'>" + xxsData.getEstimatedDeliveryTime() + "</font>" + "前送达," + timedata;
            holder.deliveryTime_text.setText(Html.fromHtml(deliveryTime));
        } else {
            //已超时
            if ("派送中".equals(mDeTyple)) {
                timedata = "已超时" + "<font color='#ff0000'>" + Math.abs(xxsData.getMinutesRemaining()) + "</font>" + "分钟";
            } else if ("已派送".equals(mDeTyple)) {
                // Same overdue minutes as the other statuses, but the suffix ends with "送达" for
                // orders already delivered.
                timedata = "已超时" + "<font color='#ff0000'>" + Math.abs(xxsData.getMinutesRemaining()) + "</font>" + "分钟送达";
            } else if ("派送异常".equals(mDeTyple)) {
                timedata = "已超时" + "<font color='#ff0000'>" + Math.abs(xxsData.getMinutesRemaining()) + "</font>" + "分钟";
            }
            String deliveryTime = "<font color='#ff0000'>" + xxsData.getEstimatedDeliveryTime() + "</font>" + "前送达," + timedata;
            holder.deliveryTime_text.setText(Html.fromHtml(deliveryTime));
        }

        holder.lookqs_text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the status text reports only the order ID.
                listener.onClick(xxsData.getOrderID());
            }
        });

        //展开和收起商品详细
        holder.unflod_detalis_text.setText("展开  ");
        // Each bind resets the row to collapsed, so a recycled holder that was expanded for
        // another order starts closed.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        // setCompoundDrawables uses the drawable's bounds as given, so without setBounds the arrow
        // icon would be drawn with zero size.
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the current visibility of the goods panel instead of stored
                // state, so the expanded state lasts only until the row is rebound.
                if (holder.goods_detalis_menu.getVisibility() == View.VISIBLE) {
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.xialaicon);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null,
                            drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                } else {
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.shouqi);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null,
                            drawable, null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        //取退单
        Log.d("mrs", "============a======:" + xxsData.getUserRefundType());
        // A null or empty refund type means no refund badge; in that case only a preparation
        // problem can show the badge area, which is handled in the else branch.
        if (!TextUtils.isEmpty(xxsData.getUserRefundType())) {
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.ref_title_text3.setText("顾客申请退款");
            holder.refundDesc_text3.setVisibility(View.VISIBLE);
            // Types "1" and "2" share the same status handling; "2" differs only by the title set
            // at the top of its branch. Statuses 0, 1 and 3 use panel 3 with an icon and
            // description, status 2 uses panel 1 instead, and a status outside 0 to 3 changes none
            // of the three panels.
            if (xxsData.getUserRefundType().equals("1")) {
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                if (xxsData.getRefundStatus() == 0) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    // Status 0 shows "无需退款" with the refunded icon and the server's refund
                    // description.
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsData.getRefundDesc());
                } else if (xxsData.getRefundStatus() == 1) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    // Status 1 shows the waiting text with the in-progress icon.
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsData.getRefundDesc());
                }
                // A separate if rather than else-if, but because the statuses exclude one another,
                // at most one branch here does any work.
                if (xxsData.getRefundStatus() == 2) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    // Status 2 hides panel 3 and shows panel 1 with the refunded icon; it sets no
                    // refund description text.
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                if (xxsData.getRefundStatus() == 3) {
                    holder.fengexian2.setVisibility(View.GONE);
                    // Status 3 overrides the title set earlier and hides the status line, leaving
                    // the title and description.
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsData.getRefundDesc());
                }
            } else if (xxsData.getUserRefundType().equals("2")) {
                // Replaces the title set just before the type check, so type "2" rows show the
                // shop-initiated title.
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                if (xxsData.getRefundStatus() == 0) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsData.getRefundDesc());
                } else if (xxsData.getRefundStatus() == 1) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsData.getRefundDesc());
                }
                if (xxsData.getRefundStatus() == 2) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                if (xxsData.getRefundStatus() == 3) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsData.getRefundDesc());
                }
            }
            //异常备餐
            if (xxsData.getPickUpProblemType() == 1) {
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                if (xxsData.getRefundStatus() == 2) {
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                } else {
                    holder.oder_type_menu1.setVisibility(View.GONE);
                }
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsData.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                // The picture button appears only for a non-empty pictures string, which is passed
                // unchanged to the listener.
                if (!TextUtils.isEmpty(xxsData.getPickUpProblemPics())) {
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onShowPicImage(xxsData.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }

        } else {
            //异常备餐
            if (xxsData.getPickUpProblemType() == 1) {
                // Without a refund, problem type 1 shows the badge area with panel 2 only, hiding
                // panels 1 and 3; any other type hides the whole badge area.
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsData.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(xxsData.getPickUpProblemPics())) {
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onShowPicImage(xxsData.getPickUpProblemPics());
                        }
                    });
                } else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            } else {
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }

        //商家
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission is checked at tap time, so a grant made after binding takes
                // effect without a rebind; when it is missing, the tap calls
                // PermissionsUtil.PermissionCallPhone instead of dialing.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //未授权时申请拨打电话权限
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // ACTION_CALL places the call directly, which is why CALL_PHONE must be
                    // granted; the number comes from the shop's order phone field.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + xxsData.getShopOrderTel()));
                    context.startActivity(intent);
                }
            }
        });
        //顾客
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //未授权时申请拨打电话权限
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // The customer call goes through MoblieByPrivacyUtils with the order ID and 3,
                    // rather than dialing the receiver mobile shown on the card.
                    MoblieByPrivacyUtils.ToByCallMobile(context, xxsData.getOrderID(), 3);
                }
            }
        });
        //骑手
        holder.qs_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //未授权时申请拨打电话权限
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // The rider is dialed directly from the record's deliverer mobile field, under
                    // the same permission check as the shop call.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + xxsData.getDeliverMemberMolile()));
                    context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Reads the shared list, so the count follows every change made through addAllData and
        // clearData.
        return mData.size();
    }

    //公共设置textview的封装方法
    public void setTextContext(TextView textView, String msg) {
        // A null or empty message leaves the view's current text unchanged rather than clearing
        // it, so a reused view keeps whatever it showed before.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        textView.setText(msg);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and visibility
     * on the cached references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout oder_type_menu3; //申请退款
        ImageView left_type_icon3;  //退款标志
        TextView ref_title_text3;   //退款标题
        TextView refundDesc_text3;  //退款状态
        TextView ref_dec_text3;     //退款说明

        /**
         * Contact-rider button; onBindViewHolder hides it when the list status is "已派送".
         */
        TextView lmdelivey_btn; //联系骑手状态

        LinearLayout goods_detalis_menu; //商品详细菜单
        TextView unflod_detalis_text; //展开和收起

        LinearLayout oder_type_menu; //订单标签
        ImageView user_icon_img; //用户图像
        TextView user_name_text;  //用户名字
        /**
         * Receiver mobile; it is bound to the user_phone_text id, not to an id matching the field
         * name.
         */
        TextView user_moblie_text;

        TextView receiverAddress_text;  //送货地址
        TextView shopAddress_text;      //商家地址
        TextView shopName_text;         //商家名字

        TextView devler_name_text;  //骑手名字

        TextView lookqs_text_btn;   //订单状态

        TextView createDate_text; //下单时间
        TextView payment_text; //支付方式
        TextView payDate_text; //支付时间
        TextView productDesc_text; //商品详细
        TextView orderComments_text;  //订单备注
        TextView payPrice_text;
        TextView pickUpNumber_text;
        TextView deliveryTime_text;
        LinearLayout qs_moblie_call; //骑手电话
        /**
         * Shop call area; tapping it dials the shop's order phone.
         */
        LinearLayout sj_moblie_call;
        /**
         * Customer call area; tapping it places the call through the privacy-call helper.
         */
        LinearLayout gk_moblie_call;
        RelativeLayout receiver_menu; //自提状态

        ImageView left_type_icon; //标签图标
        TextView ref_title_text; //标签标题
        TextView ref_dec_text; //标签说明
        /**
         * In the shown binding code this view is only ever hidden.
         */
        TextView refundDesc_text;
        /**
         * Problem-picture button, visible only when the record has a non-empty pictures string.
         */
        ImageView click_toimage_btn;
        RelativeLayout oder_type_menu1; //已退款状态
        RelativeLayout oder_type_menu2; //异常备餐菜单
        /**
         * Divider shown only when the preparation-problem panel appears together with the refund
         * panels.
         */
        ImageView fengexian2;   //分割线

        public MyViewHolder(View itemView) {
            super(itemView);
            // The casts must match the view types in the row layout, or construction throws
            // ClassCastException; a missing id yields null and fails later during binding.
            oder_type_menu3 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu3);
            left_type_icon3 = (ImageView) itemView.findViewById(R.id.left_type_icon3);
            ref_title_text3 = (TextView) itemView.findViewById(R.id.ref_title_text3);
            refundDesc_text3 = (TextView) itemView.findViewById(R.id.refundDesc_text3);
            ref_dec_text3 = (TextView) itemView.findViewById(R.id.ref_dec_text3);

            lmdelivey_btn = (TextView) itemView.findViewById(R.id.lmdelivey_btn);
            goods_detalis_menu = (LinearLayout) itemView.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text = (TextView) itemView.findViewById(R.id.unflod_detalis_text);
            oder_type_menu = (LinearLayout) itemView.findViewById(R.id.oder_type_menu);
            user_icon_img = (ImageView) itemView.findViewById(R.id.user_icon_img);
            user_name_text = (TextView) itemView.findViewById(R.id.user_name_text);
            // The field name and the layout id differ here; keep both in step when renaming.
            user_moblie_text = (TextView) itemView.findViewById(R.id.user_phone_text);
            receiverAddress_text = (TextView) itemView.findViewById(R.id.receiverAddress_text);
            shopAddress_text = (TextView) itemView.findViewById(R.id.shopAddress_text);
            shopName_text = (TextView) itemView.findViewById(R.id.shopName_text);
            devler_name_text = (TextView) itemView.findViewById(R.id.devler_name_text);
            lookqs_text_btn = (TextView) itemView.findViewById(R.id.lookqs_text_btn);
            createDate_text = (TextView) itemView.findViewById(R.id.createDate_text);
            payment_text = (TextView) itemView.findViewById(R.id.payment_text);
            payDate_text = (TextView) itemView.findViewById(R.id.payDate_text);
            productDesc_text = (TextView) itemView.findViewById(R.id.productDesc_text);
            orderComments_text = (TextView) itemView.findViewById(R.id.orderComments_text);
            payPrice_text = (TextView) itemView.findViewById(R.id.payPrice_text);
            pickUpNumber_text = (TextView) itemView.findViewById(R.id.pickUpNumber_text);
            deliveryTime_text = (TextView) itemView.findViewById(R.id.deliveryTime_text);
            qs_moblie_call = (LinearLayout) itemView.findViewById(R.id.qs_moblie_call);
            sj_moblie_call = (LinearLayout) itemView.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = (LinearLayout) itemView.findViewById(R.id.gk_moblie_call);
            receiver_menu = (RelativeLayout) itemView.findViewById(R.id.receiver_menu);
            left_type_icon = (ImageView) itemView.findViewById(R.id.left_type_icon);
            ref_title_text = (TextView) itemView.findViewById(R.id.ref_title_text);
            ref_dec_text = (TextView) itemView.findViewById(R.id.ref_dec_text);
            refundDesc_text = (TextView) itemView.findViewById(R.id.refundDesc_text);
            click_toimage_btn = (ImageView) itemView.findViewById(R.id.click_toimage_btn);

            oder_type_menu1 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu2);
            fengexian2 = (ImageView) itemView.findViewById(R.id.fengexian2);
        }
    }

    //外部接口
    public interface OnItemClickListener {
        //点击订单状态
        public void onClick(String orderID);

        //联系骑手
        public void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails);

        //显示图片
        public void onShowPicImage(String pics);
    }
}
