/*
 * Fills RecyclerView rows from a list of order detail records and wires up each row's buttons.
 * Each row shows the receiver, the shop, one rider name shared by every row, the order status and
 * a red-highlighted delivery deadline. Tapping the status label passes the order ID to the
 * caller's listener. Each of the three call buttons first checks the CALL_PHONE permission and
 * only requests it when it is missing. Once the permission is granted, the shop and rider numbers
 * are dialed directly, while customer calls go through MoblieByPrivacyUtils using the order ID.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.XxsOrderDetailsModel;
import com.vellatix.daxing.xingxiansong.utils.MoblieByPrivacyUtils;
import com.vellatix.daxing.xingxiansong.utils.PermissionsUtil;

import java.util.List;

public class KinghtOderDetailsAdapter extends RecyclerView.Adapter<KinghtOderDetailsAdapter.MyViewHolder> {
    private OnItemClickListener listener;
    /**
     * Kept by reference, and getItemCount reads its size on every call, so changes to the list
     * show up only after the usual notify calls.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    private Activity context;
    /**
     * Set once in the constructor and written into every row whatever its position, unlike the
     * other fields, which come from each record.
     */
    private String mDeliverName;

    public interface OnItemClickListener {
        void onClick(String id);
    }

    public KinghtOderDetailsAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, String deliverName, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.mDeliverName = deliverName;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the view, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.about_knightoder_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar URL is the fixed prefix plus the stored path; if Glide cannot load it, the
        // default_error drawable is shown.
        String salesmanIDPic="https://images.example/" +xxsOrderDetails.getPromotionAvatarPic();
        //头像显示
        Glide.with(context).load(salesmanIDPic).error(R.drawable.default_error).into(holder.user_icon_img);
        //收货用户名
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        //收获人的手机号码
        holder.user_phone_text.setText(xxsOrderDetails.getReceiverMobile());
        //收获人的收获地址
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        //商家的地址
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        //商家的名字
        holder.shopName_text.setText(xxsOrderDetails.getShopName());
        //骑士的名字
        holder.deliver_name_text.setText("骑士：  "+mDeliverName);
        //订单状态
        holder.lookqs_text_btn.setText(xxsOrderDetails.getOrderStatusName());
        //设置时间转字符串
        Log.d("mrs","===========xxsOrderDetails.getMinutesRemaining()======="+xxsOrderDetails.getMinutesRemaining());
        // Zero counts as on time. For example, 15 renders the remaining text with 15, while -7
        // goes to the else branch, where Math.abs turns it into 7 with the overdue text.
        // Html.fromHtml applies the red font tags to the deadline and the minute count.
        if(xxsOrderDetails.getMinutesRemaining()>=0){
            String deAddress = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,剩余<font color='#ff0000'>" + xxsOrderDetails.getMinutesRemaining() + "</font>分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(deAddress));
        }else{
            String deAddress = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,已超时<font color='#ff0000'>" + Math.abs(xxsOrderDetails.getMinutesRemaining()) + "</font>分钟";
            holder.deliveryTime_text.setText(Html.fromHtml(deAddress));
        }
        //查看骑士
        holder.lookqs_text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });
        //拨打商家的电话
        holder.sj_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked when the button is clicked. When it is missing, only the
                // request is made and no call is placed, so the user has to tap again after
                // granting it.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    //申请权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getShopOrderTel()));
                    context.startActivity(intent);
                }
            }
        });
        //拨打顾客的电话
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    //申请权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    // The customer's number is not dialed here; the order ID and the value 3 are
                    // handed to MoblieByPrivacyUtils, which places the call.
                    MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),3);
                }
            }
        });
        //拨打骑士的电话
        holder.qs_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    //申请权限
                    PermissionsUtil.PermissionCallPhone(context);
                }else{
                    // The rider number comes from the row's own record, not from the shared
                    // mDeliverName.
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getDeliverMemberMolile()));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once per inflated item, so binding a recycled row only sets values
     * and does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lookqs_text_btn;//查看骑士
        ImageView user_icon_img;//头像
        TextView user_name_text;//收获用户的名字
        TextView user_phone_text;//收获用户的手机号码
        TextView receiverAddress_text;//收获人的收获地址
        TextView shopName_text;//商家的名字
        TextView shopAddress_text;//商家的地址
        TextView deliver_name_text;//骑士的名字
        TextView deliveryTime_text;//送达时间
        LinearLayout sj_moblie_call,qs_moblie_call,gk_moblie_call;//商家打电话，骑士打电话，顾客打电话
        public MyViewHolder(View itemView) {
            super(itemView);
            lookqs_text_btn= (TextView) itemView.findViewById(R.id.lookqs_text_btn);
            user_icon_img= (ImageView) itemView.findViewById(R.id.user_icon_img);
            user_name_text= (TextView) itemView.findViewById(R.id.user_name_text);
            user_phone_text= (TextView) itemView.findViewById(R.id.user_phone_text);
            receiverAddress_text= (TextView) itemView.findViewById(R.id.receiverAddress_text);
            shopName_text= (TextView) itemView.findViewById(R.id.shopName_text);
            shopAddress_text= (TextView) itemView.findViewById(R.id.shopAddress_text);
            deliver_name_text= (TextView) itemView.findViewById(R.id.deliver_name_text);
            // The layout ID starts with a capital D, unlike the field name, so renaming either one
            // has to keep this lookup in step.
            deliveryTime_text= (TextView) itemView.findViewById(R.id.DeliveryTime_text);
            // 用来商家 骑士 顾客
            sj_moblie_call= (LinearLayout) itemView.findViewById(R.id.sj_moblie_call);
            qs_moblie_call= (LinearLayout) itemView.findViewById(R.id.qs_moblie_call);
            gk_moblie_call= (LinearLayout) itemView.findViewById(R.id.gk_moblie_call);

        }
    }
    //文本非空时才设置
    public void setTextContext(TextView textView,String test){
        // TextUtils.isEmpty is true for both null and "", and in that case the view keeps whatever
        // text it had before, which in a recycled row may be another record's value.
        if (TextUtils.isEmpty(test)){
            return;
        }else {
            textView.setText(test);
        }
    }
}
