/*
 * Binds a list of order details into RecyclerView cards for a shop's order screen. Each card shows
 * customer, shop and price fields, a delivery-time or pickup-code line, refund and pickup-problem
 * badge panels, and one action button whose label depends on order state. onBindViewHolder
 * recomputes every visibility and reattaches every click listener on each bind, because holders
 * are recycled across orders and would otherwise keep another order's state. Actions that need
 * more than the UI are forwarded through OnItemClickListener, while the phone buttons dial
 * directly or go through MoblieByPrivacyUtils. The adapter keeps the caller's list object itself,
 * so addAllData and clearData change that same list.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.capton.bd.BottomDialog;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.m7.imkfsdk.utils.ToastUtils;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.MoblieByPrivacyUtils;
import com.vellatix.daxing.xingxiansong.utils.PermissionsUtil;

import java.util.List;

public class MerStroeAdapter extends RecyclerView.Adapter<MerStroeAdapter.MyViewHolder> {

    /**
     * The list passed to the constructor, not a copy; its indexes are the adapter positions, and
     * getItemCount returns its size.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * Receives the accept/confirm, refund decision and photo actions; the click handlers call it
     * directly, so it must be non-null.
     */
    private OnItemClickListener listener;
    /**
     * Used for inflating, Glide, resources, dialogs and starting the call intent; AlertDialog
     * needs an Activity context to show its window.
     */
    private Activity context;
    /**
     * Upper bound checked by the rejection-reason TextWatcher; the counter label and the toast
     * text write 50 literally, so change all three together.
     */
    private int num = 50;//最多输入字数
    public MerStroeAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }
    /**
     * Appends to the end of the shared list and redraws every row; an empty list only triggers the
     * full refresh.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> list){
        data.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Empties the list but sends no change notification, so displayed rows stay until a notify
     * call, such as the one in addAllData when refilling.
     */
    public void clearData() {
        data.clear();
    }
    @Override
    public MerStroeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MerStroeAdapter.MyViewHolder holder = null;
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.about_merstroe_item, parent, false);
        holder = new MerStroeAdapter.MyViewHolder(view);
        return holder;
    }
    /**
     * Every view shown in one block is hidden in another, so each view's final visibility depends
     * on the order of the blocks below, with later blocks overriding earlier ones; the
     * action-button block near the end, for example, shows order_type_text and fengexian2 again
     * after the self-pickup block hid them.
     */
    @Override
    public void onBindViewHolder(MerStroeAdapter.MyViewHolder holder, int position)  {

        final MerStroeAdapter.MyViewHolder finalholder = holder;
        // Captured as final so the click listeners created below refer to this order; each rebind
        // replaces them with listeners for the new order.
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar file name is appended to a fixed image host prefix; if loading fails Glide
        // shows default_error instead.
        Glide.with(context).load("https://images.shop.example/"+xxsOrderDetails.getPromotionAvatarPic()).error(R.drawable.default_error).into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());
        // Dates, payment and description strings are set as they come from the model, with no
        // formatting.
        holder.createDate_text.setText(xxsOrderDetails.getCreateDate());
        holder.payment_text.setText(xxsOrderDetails.getPayment());
        holder.payDate_text.setText(xxsOrderDetails.getPayDate());
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        // Amounts get a currency-sign prefix, and discount fields also get a leading minus, so an
        // offCutAmount of 5 is shown as -¥5 while the delivery fee below has no minus.
        holder.payPrice_text.setText("¥"+xxsOrderDetails.getPayPrice());
        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        holder.offCutAmount_text.setText("-¥"+xxsOrderDetails.getOffCutAmount());
        holder.couponAmount_text.setText("-¥"+xxsOrderDetails.getCouponAmount());
        holder.totalProductPrice_text.setText("¥"+xxsOrderDetails.getTotalProductPrice());
        holder.platCouponAmount_text.setText("-¥"+xxsOrderDetails.getPlatCouponAmount());
        holder.newPersonOffAmount_text.setText("-¥"+xxsOrderDetails.getNewPersonOffAmount());
        holder.transferFee_text.setText("¥"+xxsOrderDetails.getTransferFee());

        //设置标签
        if( xxsOrderDetails.getReceiverType() == 3){
            holder.receiver_menu.setVisibility(View.GONE);
            holder.order_type_text.setVisibility(View.GONE);
            holder.fengexian2.setVisibility(View.GONE);
            holder.ddy_moblie_call.setVisibility(View.GONE);//隐藏电话
            //当receiverType为3时也就是如果到店自取
            String text = "顾客到店自取,取货码<font color='#ff0000'>"+xxsOrderDetails.getPickUpNumber()+"</font>";
            // Html.fromHtml renders the font tag so only the code is coloured; every time line
            // below uses the same approach.
            holder.deliveryTime_text.setText(Html.fromHtml(text));
        }else {
            // Delivery orders always name the estimated delivery time; the minutes suffix is added
            // only when refundStatus is not 2.
            String text = "";
            holder.receiver_menu.setVisibility(View.VISIBLE);
            holder.ddy_moblie_call.setVisibility(View.VISIBLE);//显示电话
            holder.order_type_text.setVisibility(View.VISIBLE);
            holder.fengexian2.setVisibility(View.VISIBLE);
            // Zero and positive minutesRemaining count as on time and are shown as minutes left.
            if(xxsOrderDetails.getMinutesRemaining() >= 0) {
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    text = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达";
                }else {
                    text = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达,剩余<font color='#ff0000'>"+xxsOrderDetails.getMinutesRemaining()+"</font>分钟";
                }
                holder.deliveryTime_text.setText(Html.fromHtml(text));
            }else{
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    text = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达";
                }else {
                    // Negative minutesRemaining is shown as overdue minutes using its absolute
                    // value, so -12 displays as 12.
                    text = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达,已超时<font color='#ff0000'>"+Math.abs(xxsOrderDetails.getMinutesRemaining())+"</font>分钟";
                }
                holder.deliveryTime_text.setText(Html.fromHtml(text));
            }
        }
        //退款状态处理
        if(!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())){
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            holder.refundDesc_text.setVisibility(View.VISIBLE);
            // Within each request type refundStatus picks the sub-panel: 0 hides panels 1 and 3
            // and shows the no-refund text, 1 keeps panel 3 (in progress), 2 shows panel 1
            // (refunded), 3 shows panel 2 titled as rejected. A status outside 0 to 3 leaves panel
            // 3 visible as set just above.
            if(xxsOrderDetails.getUserRefundType().equals("1")){
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.ref_title_text3.setText("顾客申请退款");
                holder.click_toimage_btn.setVisibility(View.GONE);
                // Status 0 fills ref_dec_text and left_type_icon, which sit in the panel-2 area;
                // whether panel 2 is visible is decided later at the pickup-problem check.
                if(xxsOrderDetails.getRefundStatus() == 0){
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }else if(xxsOrderDetails.getRefundStatus() == 1){
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                }
                if(xxsOrderDetails.getRefundStatus() == 2){
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);//退款成功调起
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                if(xxsOrderDetails.getRefundStatus() == 3){
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }
            }else if(xxsOrderDetails.getUserRefundType().equals("2")){
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.click_toimage_btn.setVisibility(View.GONE);
                if(xxsOrderDetails.getRefundStatus() == 0){
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }else if(xxsOrderDetails.getRefundStatus() == 1){
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                }
                if(xxsOrderDetails.getRefundStatus() == 2){
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);//退款成功调起
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                if(xxsOrderDetails.getRefundStatus() == 3){
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }
            }
            // A pickup problem takes over panel 2 even when a refund exists: it overwrites any
            // refund title, icon and description set above and hides refundDesc_text.
            if(xxsOrderDetails.getPickUpProblemType() == 1){//商家备餐异常
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                /**
                 * 查看相应的图片
                 */
                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the picture string exactly as stored in the model; splitting
                            // or resolving it is left to the listener.
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }else {
                // Without a pickup problem, panel 2 stays visible only for refundStatus 3 and is
                // hidden otherwise, which also clears panel-2 state left from a previous binding.
                holder.oder_type_menu2.setVisibility(xxsOrderDetails.getRefundStatus() == 3 ? View.VISIBLE : View.GONE);
                holder.fengexian2.setVisibility(View.GONE);
            }
        }else {
            // No refund request: the badge area appears only for a pickup problem, and refund
            // panels 1 and 3 are hidden explicitly so nothing from a recycled refund card shows.
            if(xxsOrderDetails.getPickUpProblemType() == 1){//商家备餐异常
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);
                holder.fengexian2.setVisibility(View.GONE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                /**
                 * 查看相应的图片
                 */
                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else {
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }else {
                // Hiding the outer area is enough here; the inner panels keep their old state but
                // cannot be seen.
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }
        // Status code "37" with auto-accept off shows the manual accept button and hides the
        // status line and both dividers.
        if(xxsOrderDetails.getOrderStatusCode().equals("37")&&!xxsOrderDetails.isIfShopAutoTakeOrder()){//如果商家未开启自动接单且订单为待接单的时候单独显示
            holder.lmdelivey_btn.setText("立即接单");
            holder.lmdelivey_btn.setVisibility(View.VISIBLE);
            holder.order_type_text.setVisibility(View.GONE);
            holder.fengexian2.setVisibility(View.GONE);
            holder.fengexian1.setVisibility(View.GONE);
        }else {
            // In every other case the status line and dividers become visible again, overriding
            // the hiding done in the self-pickup block above.
            holder.order_type_text.setVisibility(View.VISIBLE);
            holder.fengexian2.setVisibility(View.VISIBLE);
            holder.fengexian1.setVisibility(View.VISIBLE);
            if(xxsOrderDetails.getReceiverType() == 3){//如果顾客自取
                holder.order_type_text.setText("等待顾客取货");
            }else {
                if(!xxsOrderDetails.isIfShopAutoTakeOrder()){
                    holder.order_type_text.setText("已手动接单，等待平台指派骑士");
                }else {
                    holder.order_type_text.setText("已自动接单，等待平台指派骑士");
                }
            }
            //自取确认取货判断
            if(xxsOrderDetails.getReceiverType() == 3&&!TextUtils.isEmpty(xxsOrderDetails.getOrderStatusCode())&&xxsOrderDetails.getOrderStatusCode().equals("41")){
                holder.lmdelivey_btn.setVisibility(View.VISIBLE);
                xxsOrderDetails.setIfConfirmMealDelivery(true);
                holder.lmdelivey_btn.setText("确认取货");
            }else if(xxsOrderDetails.isIfConfirmMealDelivery()){//如果已经确认出餐
                holder.lmdelivey_btn.setText("确认出餐");
                holder.lmdelivey_btn.setVisibility(View.GONE);
            }else {
                // Track code 6 hides the button, as noted; any other track code shows the
                // confirm-meal button.
                if(xxsOrderDetails.getOrderTrackCode() == 6){//订单轨迹码为6时不显示
                    holder.lmdelivey_btn.setVisibility(View.GONE);
                }else {
                    holder.lmdelivey_btn.setText("确认出餐");
                    holder.lmdelivey_btn.setVisibility(View.VISIBLE);
                }
            }
        }
        // One listener serves accept, confirm-meal and confirm-pickup; the receiver tells them
        // apart only by order ID and the flag, which is read when the button is clicked, not when
        // the row is bound.
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(xxsOrderDetails.getOrderID(),xxsOrderDetails.isIfConfirmMealDelivery());
            }
        });
        //接单员电话
        holder.ddy_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE the click is handed to PermissionsUtil and nothing is dialled
                // in that click; the user has to tap again once the permission is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // ACTION_CALL places the call to the dispatcher number directly, which is why
                    // the permission check comes first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getDispatcherMobile()));
                    context.startActivity(intent);

                }
            }
        });
        //顾客电话
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {

                    // The customer is not dialled from the shown number: the order ID and the
                    // value 1 go to MoblieByPrivacyUtils, which handles the call.
                    MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),1);

                }
            }
        });
        //点击展开详情
        holder.unflod_detalis_text.setText("展开  ");
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        // setCompoundDrawables draws nothing without bounds; the drawable's minimum size is used
        // so the arrow appears at its natural size.
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of the details block is the only record of expanded state, so the
                // toggle reads it on every click.
                if(finalholder.goods_detalis_menu.getVisibility() == View.VISIBLE){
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
        /**
         * 申请退款(包括商家和顾客退款)
         */
        holder.click_toimage_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//退款申请处理
                final BottomDialog.Builder builder = new BottomDialog.Builder(context);
                builder.setContentView(R.layout.view_stroerefund_layout);
                final BottomDialog bottomDialog = builder.create();
                bottomDialog.show();
                View view = bottomDialog.getContentView();
                // The close control is a RelativeLayout in this layout, while the same id is an
                // ImageView in the rejection layout below; each cast must match its own layout.
                RelativeLayout  delect_close_img = (RelativeLayout )view.findViewById(R.id.delect_close_img);
                TextView consent_btn = view.findViewById(R.id.consent_btn);//同意
                TextView trun_btn = view.findViewById(R.id.trun_btn);//其他问题
                delect_close_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
                //同意
                consent_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agreeing needs a second confirmation; cancel closes only the alert and
                        // leaves the bottom sheet open.
                        new AlertDialog.Builder(context).setMessage("是否同意退款").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bottomDialog.dismiss();//关闭底部弹窗
                                // Type 1 is the agree case with an empty reason; the shop name
                                // fills the refundUserName parameter.
                                listener.editeGoodsRequest(xxsOrderDetails.getShopName(),xxsOrderDetails.getOrderID(),1,"");//申请同意
                            }
                        }).create().show();
                    }
                });
                // Opens a second bottom sheet on top of the first for typing a rejection reason.
                trun_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final BottomDialog.Builder builder1 = new BottomDialog.Builder(context);
                        builder1.setContentView(R.layout.view_turnrefund_layout);
                        final BottomDialog bottomDialog1 = builder1.create();
                        bottomDialog1.show();
                        View view = bottomDialog1.getContentView();
                        ImageView close_img = view.findViewById(R.id.delect_close_img);
                        TextView submmit = (TextView) view.findViewById(R.id.sbmit_btn);
                        final TextView edite_number = view.findViewById(R.id.edite_number);
                        final EditText et_content = view.findViewById(R.id.et_content);
                        close_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog1.dismiss();
                            }
                        });
                        //驳回申请
                        submmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reason is sent as typed, an empty string if nothing was
                                // entered, with type 2 for rejection.
                                String str = et_content.getText().toString();//驳回描述
                                listener.editeGoodsRequest(xxsOrderDetails.getShopName(),xxsOrderDetails.getOrderID(),2,str);
                                // Both sheets close after submitting, so the user returns straight
                                // to the list.
                                bottomDialog.dismiss();
                                bottomDialog1.dismiss();
                            }
                        });
                        //限制输入字数并显示已输入数量
                       et_content.addTextChangedListener(new TextWatcher() {
                           private CharSequence wordNum;
                           private int selectionStart;
                           private int selectionEnd;
                           @Override
                           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                           }

                           @Override
                           public void onTextChanged(CharSequence s, int start, int before, int count) {
                               // Keeps the text after the change so afterTextChanged can compare
                               // its length with the limit.
                               wordNum = s;
                           }

                           @Override
                           public void afterTextChanged(Editable s) {
                               int number = s.length();
                               // The counter shows the current length against the fixed maximum,
                               // so 12 characters read as 12/50.
                               edite_number.setText(number+"/50");
                               selectionStart = et_content.getSelectionStart();
                               selectionEnd = et_content.getSelectionEnd();
                               // Over the limit, the character just before the cursor is removed,
                               // the text is set back on the field with the cursor restored, and a
                               // toast reports the maximum.
                               if (wordNum.length() > num){
                                   s.delete(selectionStart-1,selectionEnd);
                                   int tempSelection = selectionEnd;
                                   et_content.setText(s);
                                   et_content.setSelection(tempSelection);
                                   ToastUtils.showShort("最多输入50个字哦");
                               }
                           }
                       });
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shared list directly, so any outside change to that list needs a notify call
        // before the RecyclerView sees it.
        return data.size();
    }
    /**
     * Callbacks the hosting screen implements; the adapter itself sends no requests.
     */
    public interface OnItemClickListener{
        /**
         * Fired by the single action button with the order ID and the confirm flag read at click
         * time.
         */
        void onClick(String orderID,boolean ifConfirmMealDelivery);
        /**
         * type is 1 for agree and 2 for reject; content is the rejection reason, empty for agree.
         */
        void editeGoodsRequest(String refundUserName,String orderId,int type,String content);
        /**
         * Receives the pickup-problem picture string unchanged.
         */
        void openShowPickImage(String urls);
    }
    /**
     * Looks up each child view once per inflated card so binding never searches the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView fengexian1;
        TextView refundDesc_text1;
        ImageView user_icon_img;
        TextView user_name_text;
        TextView user_moblie_text;
        TextView order_type_text;
        TextView receiverAddress_text;
        TextView shopAddress_text;
        TextView shopName_text;
        TextView createDate_text;
        TextView payment_text;
        TextView payDate_text;
        TextView productDesc_text;
        TextView orderComments_text;
        TextView payPrice_text;
        TextView pickUpNumber_text;
        TextView deliveryTime_text;//送达时间
        TextView offCutAmount_text;//优惠
        TextView couponAmount_text;//优惠券
        TextView totalProductPrice_text;//合计
        TextView platCouponAmount_text;//平台优惠券
        TextView newPersonOffAmount_text;//新用户立减
        TextView transferFee_text;//配送费
        TextView ref_dec_text;//退款描述
        TextView ref_title_text;//退款标题
        ImageView left_type_icon;//退款状态图标
        ImageView click_toimage_btn;//查看图片
        TextView click_toimage_btn1;//处理退款申请
        TextView lmdelivey_btn;//接单、出餐、取货按钮
        LinearLayout oder_type_menu;//退款状态标签
        RelativeLayout oder_type_menu1;//退款成功
        RelativeLayout oder_type_menu2;//退款驳回
        RelativeLayout oder_type_menu3;//退款中
        LinearLayout goods_detalis_menu;//商品详情单独一页显示信息
        TextView unflod_detalis_text;//商品详情点击展开与收起
        RelativeLayout content_f_menu;//底部的信息
        ImageView fengexian2;//分割线
        TextView refundDesc_text;//退款的原因无需退款显示
        TextView ref_title_text3;//退款申请中标题
        ImageView left_type_icon3;//退款申请图标
        TextView ref_dec_text3;//退款申请中描述
        LinearLayout gk_moblie_call;//顾客电话
        LinearLayout ddy_moblie_call;//接单员电话
        RelativeLayout receiver_menu;//到店自取和配送时间布局

        public MyViewHolder(View itemView) {
            super(itemView);
            fengexian1 = (ImageView) itemView.findViewById(R.id.fengexian1);
            ref_dec_text = (TextView)itemView.findViewById(R.id.ref_dec_text);
            ref_title_text = (TextView)itemView.findViewById(R.id.ref_title_text);
            left_type_icon = (ImageView)itemView.findViewById(R.id.left_type_icon);
            click_toimage_btn = (ImageView)itemView.findViewById(R.id.click_toimage_btn);
            oder_type_menu = (LinearLayout)itemView.findViewById(R.id.oder_type_menu);
            oder_type_menu1 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = (RelativeLayout)itemView.findViewById(R.id.oder_type_menu2);
            refundDesc_text = itemView.findViewById(R.id.refundDesc_text);
            click_toimage_btn1 = (TextView)itemView.findViewById(R.id.click_toimage_btn1);
            lmdelivey_btn = itemView.findViewById(R.id.lmdelivey_btn);
            goods_detalis_menu = itemView.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text = (TextView)itemView.findViewById(R.id.unflod_detalis_text);
            content_f_menu = (RelativeLayout)itemView.findViewById(R.id.content_f_menu);
            user_icon_img = (ImageView) itemView.findViewById(R.id.user_icon_img);
            user_name_text = (TextView)itemView.findViewById(R.id.user_name_text);
            user_moblie_text = (TextView)itemView.findViewById(R.id.user_moblie_text);
            receiverAddress_text = (TextView)itemView.findViewById(R.id.receiverAddress_text);
            shopAddress_text = (TextView)itemView.findViewById(R.id.shopAddress_text);
            shopName_text = (TextView)itemView.findViewById(R.id.shopName_text);
            createDate_text = (TextView)itemView.findViewById(R.id.createDate_text);
            payment_text = (TextView)itemView.findViewById(R.id.payment_text);
            payDate_text = (TextView)itemView.findViewById(R.id.payDate_text);
            productDesc_text = (TextView)itemView.findViewById(R.id.productDesc_text);
            orderComments_text = (TextView)itemView.findViewById(R.id.orderComments_text);
            payPrice_text = (TextView)itemView.findViewById(R.id.payPrice_text);
            pickUpNumber_text = (TextView)itemView.findViewById(R.id.pickUpNumber_text);
            deliveryTime_text = (TextView)itemView.findViewById(R.id.DeliveryTime_text);
            offCutAmount_text = (TextView)itemView.findViewById(R.id.offCutAmount_text);
            couponAmount_text = (TextView)itemView.findViewById(R.id.couponAmount_text);
            platCouponAmount_text = (TextView)itemView.findViewById(R.id.platCouponAmount_text);
            newPersonOffAmount_text = (TextView)itemView.findViewById(R.id.newPersonOffAmount_text);
            totalProductPrice_text = (TextView)itemView.findViewById(R.id.totalProductPrice_text);
            gk_moblie_call = itemView.findViewById(R.id.gk_moblie_call);
            ddy_moblie_call = itemView.findViewById(R.id.ddy_moblie_call);
            receiver_menu = itemView.findViewById(R.id.receiver_menu);
            transferFee_text = (TextView)itemView.findViewById(R.id.transferFee_text);
            order_type_text = (TextView)itemView.findViewById(R.id.order_type_text);
            fengexian2 = (ImageView) itemView.findViewById(R.id.fengexian2);
            oder_type_menu3 = itemView.findViewById(R.id.oder_type_menu3);
            ref_title_text3 = itemView.findViewById(R.id.ref_title_text3);
            // ref_dec_text3 is bound to the refundDesc_text3 id; the field and id names differ.
            ref_dec_text3 = itemView.findViewById(R.id.refundDesc_text3);
            left_type_icon3 = itemView.findViewById(R.id.left_type_icon3);
        }
    }
    /**
     * 设置文本，内容为空时不设置
     * @param view
     * @param name
     */
    public void  setTextContext(TextView view, String name){
        if(TextUtils.isEmpty(name))
            return;
        view.setText(name);
    }
}
