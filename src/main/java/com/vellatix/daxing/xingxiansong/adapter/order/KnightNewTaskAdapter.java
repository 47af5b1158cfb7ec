/*
 * Binds a list of delivery orders to the rows of a RecyclerView in a rider's task list. Each row
 * shows receiver, shop, timing and pickup details, and the code chooses which refund and
 * pickup-problem panels to show. The list passed to the constructor is kept by reference and read
 * by position in onBindViewHolder and getItemCount, so addAllData and clearData change the
 * caller's list as well. Each bind resets every panel's visibility and replaces every click
 * listener, because holders are recycled between orders. Delivery and photo taps go to the host
 * through OnItemClickListener, while the phone buttons dial from here after a CALL_PHONE
 * permission check.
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

public class KnightNewTaskAdapter extends RecyclerView.Adapter<KnightNewTaskAdapter.MyViewHolder> {
    /**
     * Backing list shared with the caller; the row position indexes straight into it.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * Held as an Activity rather than a plain Context because it starts call intents and is handed
     * to the permission helper.
     */
    private Activity context;
    /**
     * Dereferenced inside click handlers without a null check, so it must be non-null for the
     * delivery and photo buttons to work.
     */
    private OnItemClickListener listener;

    /**
     * Callbacks to the hosting screen: onClick receives the order ID from the delivery button, and
     * onShowPicImage receives the pickup-problem picture string exactly as stored on the record.
     */
    public interface OnItemClickListener{
        void onClick(String code);
        void onShowPicImage(String url);
    }

    /**
     * Appends to the end of the shared list and redraws every row; a null argument would throw
     * from addAll.
     */
    public void addAllData( List<XxsOrderDetailsModel.XxsOrderDetails> add_data){
        data.addAll(add_data);
        notifyDataSetChanged();
    }
    /**
     * Empties the list without notifying the adapter, so the RecyclerView keeps showing the old
     * rows until a later notify, such as the one in addAllData.
     */
    public void clearData(){
        data.clear();
    }

    /**
     * Stores the list reference as given, with no copy, so the caller and the adapter see the same
     * contents.
     */
    public KnightNewTaskAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context,OnItemClickListener listener){
        this.data = data;
        this.context=context;
        this.listener = listener;
    }

    /**
     * Inflates one row against the parent so that its layout params apply, with attachToRoot false
     * because RecyclerView attaches the view itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.about_knighttask_item,parent,false);
        return new MyViewHolder(view);
    }

    /**
     * Fills one recycled row from the order at position. Every conditional view is set both ways
     * and every listener is replaced, because the holder may still carry state from another order.
     * The refund block runs before the pickup-problem block, so where both set the same views, the
     * pickup-problem choices win.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so that the click handlers below capture this row's order, not whatever the holder
        // shows later.
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar value is appended to a fixed image host prefix, and a failed load shows the
        // default error drawable.
        Glide.with(context)
                .load("https://img.example/"+xxsOrderDetails.getPromotionAvatarPic())
                .error(R.drawable.default_error)
                .into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());

        // Zero or more minutes counts as on time. A negative value is shown as overdue using its
        // absolute value, so -12 is displayed as 12 overdue minutes. The numbers are wrapped in
        // red font tags, which Html.fromHtml turns into styled spans.
        if (xxsOrderDetails.getMinutesRemaining()>=0){
            String DeliveryTime = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>"+"前送达,"+"剩余"+"<font color='#ff0000'>"+xxsOrderDetails.getMinutesRemaining()+"</font>"+"分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(DeliveryTime));
        }else {
            String DeliveryTime = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>"+"前送达,"+"已超时"+"<font color='#ff0000'>"+Math.abs(xxsOrderDetails.getMinutesRemaining())+"</font>"+"分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(DeliveryTime));
        }

        //取餐号
        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        //订单备注
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        //明细数量如：宫爆鸡丁(x1)
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());

        // Only receiver type 3 shows the receiver section; every other value hides it so that a
        // recycled row does not keep it.
        if (xxsOrderDetails.getReceiverType()==3){
            holder.receiver_menu.setVisibility(View.VISIBLE);
        }else {
            holder.receiver_menu.setVisibility(View.GONE);
        }

        //如果userRefundType问题退款
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())) {
            // A non-empty refund type opens the outer panel and the status line, and sets the
            // title to the customer-request wording. The "2" branch below overrides that title,
            // and any value other than "1" or "2" gets only this header setup.
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.ref_title_text3.setText("顾客申请退款");
            holder.refundDesc_text3.setVisibility(View.VISIBLE);

            //顾客退款时
            if (xxsOrderDetails.getUserRefundType().equals("1")) {
                // Sub-panel 3 is shown before the status checks; status 2 hides it again further
                // down.
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                //无需退款
                if (xxsOrderDetails.getRefundStatus() == 0) {
                    // Statuses 0 and 1 share one layout, with only sub-panel 3 visible and the
                    // record's refund description shown. They differ only in status text and icon.
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());

                //退款申请中
                } else if (xxsOrderDetails.getRefundStatus() == 1) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
                //已退款
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    // This is a separate if rather than an else-if, but the status values are
                    // distinct, so at most one branch runs. Status 2 switches to sub-panel 1 and
                    // sets left_type_icon, not left_type_icon3, leaving the panel 3 texts as they
                    // were.
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                //已驳回
                if (xxsOrderDetails.getRefundStatus() == 3) {
                    // In the rejected state the title is replaced and the status line is hidden.
                    // That line is made visible again at the top of this block on the next bind,
                    // so a recycled row recovers it.
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
                //商家退款时
            } else if (xxsOrderDetails.getUserRefundType().equals("2")) {
                // Merchant-initiated refunds reuse the same four status layouts as the customer
                // case; only the title set here differs.
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                //无需退款
                if (xxsOrderDetails.getRefundStatus() == 0) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                    //退款申请中
                } else if (xxsOrderDetails.getRefundStatus() == 1) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
                //已退款
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                //已驳回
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


            //备餐异常
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                if (xxsOrderDetails.getRefundStatus()==2){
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
                // The photo button appears only when a picture string is present; otherwise it is
                // hidden.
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

        } else {

            //备餐异常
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
            }else {
                holder.oder_type_menu.setVisibility(View.GONE);
            }


        }

        // Replaced on every bind so that the button always reports this row's order ID to the
        // host.
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 打开 立即配送
                */
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });

        // Each bind starts the row collapsed, because the expanded state lives only in the
        // recycled views and is not stored per order.
        holder.unflod_detalis_text.setText("展开  ");
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
        // the icon has zero size.
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null,null,collapsedIcon,null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility of the details panel is the toggle state. If it is
                // visible, the tap collapses it and shows the down icon; otherwise the tap expands
                // it and shows the collapse icon.
                if (holder.goods_detalis_menu.getVisibility()==View.VISIBLE){
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.xialaicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null,null,drawable,null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                }else {
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null,null,drawable,null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        //商家电话
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            // ACTION_CALL needs CALL_PHONE to be granted, or startActivity throws a
            // SecurityException. Without the permission, the tap only goes to PermissionsUtil and
            // no call is placed, so the user has to tap again after granting.
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //进行申请该权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else {
                    //授权之后的操作
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intent);
                }
            }
        });

        //顾客电话
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            // The customer's number is not dialed here; instead the order ID and the value 2 are
            // passed to MoblieByPrivacyUtils.ToByCallMobile.
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //进行申请该权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else {
                    //授权之后的操作
                    MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),2);
                }
            }
        });

        //平台电话
        holder.ddy_moblie_call.setOnClickListener(new View.OnClickListener() {
            // Uses the same permission gate as the shop button and dials the record's dispatcher
            // number directly.
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //进行申请该权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else {
                    //授权之后的操作
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getDispatcherMobile()));//平台电话
                    context.startActivity(intent);
                }
            }
        });

        // An empty listener still makes this view clickable, so taps on it are consumed here and
        // trigger nothing.
        holder.content_f_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    /**
     * The count reads the shared list directly, so it reflects clearData even before any notify.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every view once per inflated row so that binding does not repeat findViewById. The
     * fields are package-visible so onBindViewHolder can reach them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout receiver_menu;
        RelativeLayout oder_type_menu3;

        /**
         * In onBindViewHolder, oder_type_menu is the outer container, menu1 is shown for refund
         * status 2, menu2 for a pickup problem, and menu3 for the other refund statuses.
         */
        RelativeLayout oder_type_menu1;
        RelativeLayout oder_type_menu2;
        LinearLayout oder_type_menu;

        ImageView left_type_icon3,left_type_icon;
        TextView ref_title_text3,ref_title_text;
        TextView refundDesc_text3;
        TextView ref_dec_text3;
        ImageView fengexian2;
        TextView ref_dec_text,refundDesc_text;
        ImageView click_toimage_btn;

        TextView lmdelivey_btn;
        LinearLayout goods_detalis_menu;
        TextView unflod_detalis_text;
        RelativeLayout content_f_menu;
        ImageView user_icon_img;
        TextView user_name_text,user_moblie_text,receiverAddress_text,shopAddress_text,shopName_text,deliveryTime_text;
        TextView pickUpNumber_text;//取餐号
        TextView orderComments_text;
        TextView productDesc_text;//明细数量

        LinearLayout ddy_moblie_call;
        LinearLayout sj_moblie_call;
        LinearLayout gk_moblie_call;

        /**
         * Each lookup uses an id from the row layout; findViewById returns null for an id the
         * layout lacks, and the first bind would then fail.
         */
        public MyViewHolder(View view){
            super(view);
            oder_type_menu3 = (RelativeLayout) view.findViewById(R.id.oder_type_menu3);
            left_type_icon3 = (ImageView) view.findViewById(R.id.left_type_icon3);
            ref_title_text3 = (TextView) view.findViewById(R.id.ref_title_text3);
            refundDesc_text3 = (TextView) view.findViewById(R.id.refundDesc_text3);
            ref_dec_text3 = (TextView) view.findViewById(R.id.ref_dec_text3);

            lmdelivey_btn = (TextView) view.findViewById(R.id.lmdelivey_btn);
            goods_detalis_menu = (LinearLayout) view.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text = (TextView) view.findViewById(R.id.unflod_detalis_text);
            content_f_menu = (RelativeLayout) view.findViewById(R.id.content_f_menu);

            user_icon_img = (ImageView) view.findViewById(R.id.user_icon_img);
            user_name_text = (TextView) view.findViewById(R.id.user_name_text);
            user_moblie_text = (TextView) view.findViewById(R.id.user_moblie_text);
            receiverAddress_text = (TextView) view.findViewById(R.id.receiverAddress_text);
            shopAddress_text = (TextView) view.findViewById(R.id.shopAddress_text);
            shopName_text = (TextView) view.findViewById(R.id.shopName_text);
            // The layout id is DeliveryTime_text with a capital D, unlike the field name.
            deliveryTime_text = (TextView) view.findViewById(R.id.DeliveryTime_text);
            pickUpNumber_text = (TextView) view.findViewById(R.id.pickUpNumber_text);
            orderComments_text = (TextView) view.findViewById(R.id.orderComments_text);
            productDesc_text = (TextView) view.findViewById(R.id.productDesc_text);

            ddy_moblie_call = (LinearLayout) view.findViewById(R.id.ddy_moblie_call);
            sj_moblie_call = (LinearLayout) view.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = (LinearLayout) view.findViewById(R.id.gk_moblie_call);


            //退款类型
            left_type_icon = (ImageView) view.findViewById(R.id.left_type_icon);
            ref_title_text = (TextView) view.findViewById(R.id.ref_title_text);

            ref_dec_text = (TextView) view.findViewById(R.id.ref_dec_text);
            refundDesc_text = (TextView) view.findViewById(R.id.refundDesc_text);
            click_toimage_btn = (ImageView) view.findViewById(R.id.click_toimage_btn);
            oder_type_menu1 = (RelativeLayout) view.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = (RelativeLayout) view.findViewById(R.id.oder_type_menu2);
            fengexian2 = (ImageView) view.findViewById(R.id.fengexian2);
            //顾客退款申请
            oder_type_menu = (LinearLayout) view.findViewById(R.id.oder_type_menu);

            receiver_menu = (RelativeLayout) view.findViewById(R.id.receiver_menu);

        }
    }

    //文字非空时才设置到TextView
    public void setTextContext(TextView view, String str) {
        // Null and empty strings both return early, leaving the view's current text in place
        // instead of clearing it.
        if (TextUtils.isEmpty(str)){
            return;
        }
        view.setText(str);
    }
}
