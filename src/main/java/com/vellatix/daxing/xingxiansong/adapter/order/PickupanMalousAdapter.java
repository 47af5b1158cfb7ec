/*
 * Binds a list of order details to RecyclerView rows, each inflated from about_pickupanmalous_item
 * and filled in onBindViewHolder. On every bind, one XxsOrderDetails item sets the row's texts,
 * avatar, delivery deadline, collapsible goods section and refund or pick-up-problem panels. The
 * same bind attaches click handlers that either forward to the host's OnItemClickListener or start
 * phone calls from the host Activity. The list passed to the constructor is kept and changed in
 * place by addAllData and clearData, so the caller and the adapter share it. MyViewHolder looks up
 * each row's child views once, when the row is inflated, so later binds reuse them.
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
 * The hosting Activity is used for inflation, resources, Glide, permission checks and starting
 * calls, so it must outlive the adapter's use.
 */
public class PickupanMalousAdapter extends RecyclerView.Adapter<PickupanMalousAdapter.MyViewHolder> {

    /**
     * This is the same list object the caller passed in, with no copy made, so additions here
     * appear in the caller's list and the reverse.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    private Activity context;
    private OnItemClickListener listener;
    private boolean mIsShow;

    /**
     * Appends to the end and then redraws every row with notifyDataSetChanged, because the
     * appended range is not reported on its own. An empty mlist still triggers a full refresh, and
     * a null mlist makes addAll throw.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> mlist) {
        data.addAll(mlist);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the RecyclerView, so the rows on screen stay until a
     * later notify, such as the one addAllData sends when the next items arrive.
     */
    public void clearData(){
        data.clear();
    }

    /**
     * The host implements these callbacks. Each one is fired from a click handler set in
     * onBindViewHolder, with data captured from that row's item at bind time.
     */
    public interface OnItemClickListener{
        /**
         * Fired by lmdelivey_btn with the whole bound item.
         */
        void onClickliverykingth(XxsOrderDetailsModel.XxsOrderDetails data);
        /**
         * Fired by a tap on the order status text, with the item's order ID.
         */
        void onClickToOrderType(String orderId);
        /**
         * Fired by click_toimage_btn with the pick-up problem picture string exactly as the item
         * holds it.
         */
        void onClick(String pickUpProblemPics);
    }
    /**
     * Every click handler calls the listener without a null check, so it must be non-null before
     * any row is tapped.
     */
    public PickupanMalousAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener, boolean isShow) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.mIsShow = isShow;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView and leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.about_pickupanmalous_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position comes from the RecyclerView and lies within the count that getItemCount
        // reports.
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The item's avatar path is appended to a fixed image host. If loading fails, Glide shows
        // default_error instead.
        Glide.with(context).load("https://images.example/"+xxsOrderDetails.getPromotionAvatarPic()).error(R.drawable.default_error).into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());
        holder.devler_name_text.setText(xxsOrderDetails.getOrderStatusName());
        holder.createDate_text.setText(xxsOrderDetails.getCreateDate());
        holder.payment_text.setText(xxsOrderDetails.getPayment());
        holder.payDate_text.setText(xxsOrderDetails.getPayDate());
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        // Concatenating with an empty string turns the price into text, so setText never treats it
        // as a string resource ID, even if the getter returns an int.
        holder.payPrice_text.setText(xxsOrderDetails.getPayPrice()+"");
        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        holder.qishou_username.setText("骑士：  "+xxsOrderDetails.getDeliverMemberName());

        // Only receiver type 3 shows receiver_menu here.
        if (xxsOrderDetails.getReceiverType() == 3) {
            holder.receiver_menu.setVisibility(View.VISIBLE);
        } else {
            holder.receiver_menu.setVisibility(View.GONE);
        }

        // A new listener replaces any one set on this recycled view in an earlier bind, so the
        // callback always receives the item bound now.
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickliverykingth(xxsOrderDetails);
            }
        });

        // Zero counts as not overdue. With 12 minutes left, the deadline shows in red, followed by
        // the remaining-minutes text with 12 in red. With -15, the else branch runs and Math.abs
        // turns the value into 15, shown as minutes overdue.
        if(xxsOrderDetails.getMinutesRemaining()>=0){
            String fenzhong = "剩余<font color='#ff0000'>"+xxsOrderDetails.getMinutesRemaining()+"</font>分钟";
            String targetTime = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达,";
            targetTime+=fenzhong;
            // Html.fromHtml parses the font tags, so only the time and the minute count are drawn
            // red.
            holder.deliveryTime_text.setText(Html.fromHtml(targetTime));
        }else{
            String fenzhong = "已超时<font color='#ff0000'>"+Math.abs(xxsOrderDetails.getMinutesRemaining())+"</font>分钟";
            String targetTime = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达,";
            targetTime+=fenzhong;
            holder.deliveryTime_text.setText(Html.fromHtml(targetTime));
        }

        // This listener is set for every row, whether or not the picture button is shown later.
        // The problem-panel branches below set it again with the same action.
        holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(xxsOrderDetails.getPickUpProblemPics());
            }
        });

        // Tapping the status text hands only the order ID to the host, which decides what to open.
        holder.devler_name_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    listener.onClickToOrderType(xxsOrderDetails.getOrderID());
            }
        });


        // Expanded or collapsed is read from the menu's current visibility, not stored per item,
        // so each bind starts the row collapsed.
        holder.unflod_detalis_text.setText("展开  ");
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        // setCompoundDrawables draws a drawable only within its bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so the bounds are first taken from the
        // drawable's minimum size.
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        // The click toggles between collapsed (down arrow, goods menu hidden) and expanded (shouqi
        // icon, goods menu visible). Which way it goes depends on the goods menu's visibility at
        // click time.
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.goods_detalis_menu.getVisibility()==View.VISIBLE){
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable shangjiantou = context.getResources().getDrawable(R.mipmap.xialaicon);
                    // 这一行必须要写，否则不显示
                    shangjiantou.setBounds(0, 0, shangjiantou.getMinimumWidth(), shangjiantou.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, shangjiantou,null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                }else{
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable shangjiantou = context.getResources().getDrawable(R.drawable.shouqi);
                    // 这一行必须要写，否则不显示
                    shangjiantou.setBounds(0, 0, shangjiantou.getMinimumWidth(), shangjiantou.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, shangjiantou,null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        // TextUtils.isEmpty treats null and "" alike. With no refund type, the outer panel shows
        // only for pick-up problem type 1. Otherwise the outer panel always shows, a refund block
        // for type "1" or "2" is chosen by refund status, and a type 1 pick-up problem then adds
        // its own block.
        if(TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())){
            // With no refund, type 1 shows the problem sub-panel (menu2) and hides the refund rows
            // menu1 and menu3. It also fills in the problem description and hides refundDesc_text.
            if(xxsOrderDetails.getPickUpProblemType()==1){
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);

                // The picture button appears only when the item has a non-empty picture string, so
                // onClick never receives null or "" from this path.
                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);

                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });

                }else{
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }else{
                // Any pick-up problem type other than 1 hides the whole outer panel, sub-panels
                // included.
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }else{
            // These defaults apply to every non-empty refund type. The title and status text set
            // here can be overwritten by the status branches below.
            holder.oder_type_menu.setVisibility(View.VISIBLE);


            holder.ref_title_text3.setText("顾客申请退款");
            holder.refundDesc_text3.setVisibility(View.VISIBLE);

            // equals is called on the refund type, which the isEmpty check above has shown to be
            // non-null.
            if(xxsOrderDetails.getUserRefundType().equals("1")){
                holder.oder_type_menu3.setVisibility(View.VISIBLE);

                // Statuses 0 and 1 both use the menu3 panel with the divider hidden and differ
                // only in status text and icon. The checks for 2 and 3 below are separate ifs, but
                // a status value matches at most one of them.
                if(xxsOrderDetails.getRefundStatus()==0){

                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }else if(xxsOrderDetails.getRefundStatus()==1){

                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }

                // Status 2 switches from menu3 to menu1 and sets its icon on left_type_icon, the
                // view the problem panel also uses. When pick-up problem type is 1, the block
                // further down replaces that icon.
                if(xxsOrderDetails.getRefundStatus()==2){

                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }

                // Status 3 overwrites the title set above and hides the status text, leaving the
                // title, icon and refund description shown.
                if(xxsOrderDetails.getRefundStatus()==3){

                    holder.fengexian2.setVisibility(View.GONE);
                    holder.ref_title_text3.setText("已驳回退款");
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setVisibility(View.GONE);

                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }
            }else if(xxsOrderDetails.getUserRefundType().equals("2")){

                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);

                if(xxsOrderDetails.getRefundStatus()==0){

                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("无需退款");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }else if(xxsOrderDetails.getRefundStatus()==1){

                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.refundDesc_text3.setText("等待商家同意");
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                }

                if(xxsOrderDetails.getRefundStatus()==2){
                    holder.fengexian2.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu2.setVisibility(View.GONE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }

                if(xxsOrderDetails.getRefundStatus()==3){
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

            // This block runs after the refund block, so for pick-up problem type 1 it overrides
            // the visibility chosen there. It makes menu2 and the divider visible, and keeps menu1
            // only for refund status 2. For example, refund type "2" with status 3 and problem
            // type 1 ends with menu3 showing the rejected refund, menu2 showing the problem, menu1
            // hidden and the divider between them.
            if(xxsOrderDetails.getPickUpProblemType()==1){
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                if(xxsOrderDetails.getRefundStatus() == 2){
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

                // This is the same picture rule as in the no-refund path: the button shows and
                // forwards only when the picture string is non-empty.
                if(!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder.click_toimage_btn.setVisibility(View.VISIBLE);

                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });

                }else{
                    holder.click_toimage_btn.setVisibility(View.GONE);
                }
            }
        }

        // Each call button first checks the CALL_PHONE runtime permission. Without it, the tap
        // only hands off to PermissionsUtil.PermissionCallPhone and places no call, so the user
        // must tap again once permission is granted.
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    //否则去申请权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    // ACTION_CALL dials at once without the dialer's confirmation, which is why
                    // the permission check is needed. The shop number is appended to a tel: URI as
                    // given.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intentPhone);
                }
            }
        });

        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    //否则去申请权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    // Unlike the shop and rider buttons, this one does not dial a number taken
                    // from the item. It passes the order ID and the fixed value 3 to
                    // MoblieByPrivacyUtils.ToByCallMobile.
                    MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),3);
                }
            }
        });

        holder.qs_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    //否则去申请权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    // The rider's number comes from getDeliverMemberMolile and is dialed directly,
                    // the same way as the shop's.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getDeliverMemberMolile()));
                    context.startActivity(intentPhone);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so changes made to that list outside the adapter
        // reach the screen only after a notify call.
        return data.size();
    }


    /**
     * Sets the text only when content is non-empty. With null or "", the view keeps its previous
     * text, which on a recycled row may belong to another item.
     */
    public void setTextContext(TextView textView, String content){
        if(TextUtils.isEmpty(content))
            return;
        textView.setText(content);
    }

    /**
     * Holds a row's child views, found once at inflation so each later bind of the recycled row
     * skips the lookups. Some field names differ from their layout IDs; for example,
     * user_moblie_text is found by user_phone_text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView  user_icon_img;
        TextView  user_name_text,user_moblie_text,receiverAddress_text,shopAddress_text,shopName_text,qishou_username;
        TextView devler_name_text,createDate_text,payment_text,payDate_text,productDesc_text,orderComments_text;
        TextView payPrice_text,pickUpNumber_text,deliveryTime_text,ref_title_text3,refundDesc_text3,ref_dec_text3;
        RelativeLayout  receiver_menu,oder_type_menu3;
        LinearLayout goods_detalis_menu,oder_type_menu;
        ImageView  left_type_icon3;
        ImageView click_toimage_btn,left_type_icon;
        TextView unflod_detalis_text,lmdelivey_btn;
        TextView ref_title_text,ref_dec_text,refundDesc_text;
        RelativeLayout  oder_type_menu1,oder_type_menu2;
        ImageView fengexian2;
        LinearLayout qs_moblie_call,sj_moblie_call,gk_moblie_call;
        /**
         * Each lookup assumes the layout defines the ID. An absent ID leaves the field null, and
         * the first bind that uses that field throws.
         */
        public MyViewHolder(View view) {
            super(view);
            qishou_username = view.findViewById(R.id.qishou_username);
            oder_type_menu3 = view.findViewById(R.id.oder_type_menu3);
            left_type_icon3 = view.findViewById(R.id.left_type_icon3);
            ref_title_text3 = view.findViewById(R.id.ref_title_text3);
            refundDesc_text3 = view.findViewById(R.id.refundDesc_text3);
            ref_dec_text3 = view.findViewById(R.id.ref_dec_text3);
            lmdelivey_btn = view.findViewById(R.id.lmdelivey_btn);
            goods_detalis_menu = view.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text = view.findViewById(R.id.unflod_detalis_text);
            oder_type_menu = view.findViewById(R.id.oder_type_menu);
            user_icon_img = view.findViewById(R.id.user_icon_img);
            user_name_text = view.findViewById(R.id.user_name_text);
            user_moblie_text = view.findViewById(R.id.user_phone_text);
            receiverAddress_text = view.findViewById(R.id.receiverAddress_text);
            shopAddress_text = view.findViewById(R.id.shopAddress_text);
            shopName_text = view.findViewById(R.id.shopName_text);
            devler_name_text = view.findViewById(R.id.devler_name_text);
            createDate_text = view.findViewById(R.id.createDate_text);
            payment_text = view.findViewById(R.id.payment_text);
            payDate_text = view.findViewById(R.id.payDate_text);
            productDesc_text = view.findViewById(R.id.productDesc_text);
            orderComments_text = view.findViewById(R.id.orderComments_text);
            payPrice_text = view.findViewById(R.id.payPrice_text);
            pickUpNumber_text = view.findViewById(R.id.pickUpNumber_text);
            deliveryTime_text = view.findViewById(R.id.deliveryTime_text);
            click_toimage_btn = view.findViewById(R.id.click_toimage_btn);
            qs_moblie_call = view.findViewById(R.id.qs_moblie_call);
            sj_moblie_call = view.findViewById(R.id.sj_moblie_call);
            gk_moblie_call = view.findViewById(R.id.gk_moblie_call);
            receiver_menu = view.findViewById(R.id.receiver_menu);


            left_type_icon = view.findViewById(R.id.left_type_icon);
            ref_title_text = view.findViewById(R.id.ref_title_text);
            ref_dec_text = view.findViewById(R.id.ref_dec_text);
            refundDesc_text = view.findViewById(R.id.refundDesc_text);
            click_toimage_btn = view.findViewById(R.id.click_toimage_btn);
            oder_type_menu1 = view.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = view.findViewById(R.id.oder_type_menu2);
            fengexian2 = view.findViewById(R.id.fengexian2);
           }
    }
}
