/*
 * Binds each order record in a shared list to a row card that shows the receiver, shop, price
 * breakdown, delivery or pick-up time, and panels for refund and pick-up problems. The card also
 * exposes actions: confirm delivery, look up the order, view problem pictures, agree to or reject
 * a refund, and call the rider or the customer. Server-bound actions are not performed here; they
 * are passed to the OnItemClickListener supplied by the host Activity. That Activity is also used
 * for inflating, image loading, resources, dialogs, permission checks and starting calls. The list
 * is held by reference, so callers that change it must also notify the adapter.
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

/**
 * Every bind resets the views of a recycled holder, so any view whose state depends on the record
 * must be set in each path of onBindViewHolder.
 */
public class StoreLiveryingAdapter extends RecyclerView.Adapter<StoreLiveryingAdapter.MyViewHolder> {
    /**
     * The caller's list is used directly as the backing store; addAllData and clearData change it
     * in place.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data ;
    /**
     * Needs an Activity rather than a plain Context, because dialogs are built from it and it is
     * handed to the permission helper.
     */
    private Activity context;
    private OnItemClickListener listener;
    /**
     * Maximum number of characters allowed in the refund-rejection reason; the counter label
     * beside the input is written with the literal 50 to match.
     */
    private int num = 50;
    /**
     * Keeps all three references as given; none is checked for null, and a null listener would
     * fail only when a row action is first tapped.
     */
    public StoreLiveryingAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener){
       this.data = data;
       this.context = context;
       this.listener = listener;
    }
    
    /**
     * Appends to the end of the list and redraws every row, which suits paging where each new page
     * is added after the last.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> list) {
       data.addAll(list);
       notifyDataSetChanged();
    }
    
    /**
     * Empties the list but does not notify the adapter, so callers normally follow it with
     * addAllData or a notify call before the next layout pass.
     */
    public void clearData() {
       data.clear();
      }
    /**
     * Callbacks through which a row hands its actions to the host; each carries the order ID or
     * the data the host needs to send the request.
     */
    public interface OnItemClickListener{
      /**
       * Fired by the order-status text button; receives the row's order ID.
       */
      void onClick(String orderID);
      /**
       * Fired by the delivery-confirm button, which is only visible while delivery is unconfirmed
       * and the track code is not 6.
       */
      void  onLmdelivey_btn(String orderId);
      /**
       * Receives the raw pick-up problem picture string exactly as stored on the record, with no
       * splitting or parsing.
       */
      void openShowPickImage(String ImageUrl);
      /**
       * dealType is 1 when the refund is agreed, with an empty remark, and 2 when it is rejected,
       * with the typed reason as the remark.
       */
      void editeGoodsRequest(String shopName,String orderId,int dealType,String remark);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, because RecyclerView attaches the row
        // itself and the layout params come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.about_stroeliverying,parent,false);
        return new MyViewHolder(view);
    }

    /**
     * Fills the row in a fixed order: plain fields, delivery button, refund and problem panels,
     * refund dialogs, delivery-time line, detail toggle, then call buttons. Several later steps
     * overwrite views set earlier, so this order matters; for example, refund status 2 replaces
     * the rider label set above with the abnormal-order text.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar path is appended to a fixed base URL; if loading fails, the default error
        // drawable is shown instead.
        Glide.with(context).load("https://images.example/"+xxsOrderDetails.getPromotionAvatarPic())
                .error(R.drawable.default_error).into(holder.user_icon_img);
        holder. user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder. user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        holder. receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder. shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder. shopName_text.setText(xxsOrderDetails.getShopName());
        holder. createDate_text.setText(xxsOrderDetails.getCreateDate());
        holder. payment_text.setText(xxsOrderDetails.getPayment());
        holder. payDate_text.setText(xxsOrderDetails.getPayDate());
        holder. productDesc_text.setText(xxsOrderDetails.getProductDesc());
        holder. orderComments_text.setText(xxsOrderDetails.getOrderComments());
        // Amounts are shown as the getters return them, with a currency sign in front and no
        // formatting; discount lines get a leading minus, so a coupon amount of 5 shows as -¥5.
        holder. payPrice_text.setText("¥"+xxsOrderDetails.getPayPrice());
        holder. pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        holder. offCutAmount_text.setText("-¥"+xxsOrderDetails.getOffCutAmount());
        holder. couponAmount_text.setText("-¥"+xxsOrderDetails.getCouponAmount());
        holder. totalProductPrice_text.setText("¥"+xxsOrderDetails.getTotalProductPrice());
        holder.qishou_username.setText("骑手： "+xxsOrderDetails.getDeliverMemberName());
        // A trailing space is added after the status name, which pads the label away from the edge
        // of the button.
        holder.lookqs_text_btn.setText(xxsOrderDetails.getOrderStatusName()+" ");
        holder. platCouponAmount_text.setText("-¥"+xxsOrderDetails.getPlatCouponAmount());
        holder. newPersonOffAmount_text.setText("-¥"+xxsOrderDetails.getNewPersonOffAmount());
        holder. transferFee_text.setText("¥"+xxsOrderDetails.getTransferFee());
        // The confirm button shows only when delivery has not yet been confirmed and the track
        // code is not 6; a confirmed order hides it whatever its track code is.
        if (xxsOrderDetails.isIfConfirmMealDelivery()){
            //已经点击了
            holder.lmdelivey_btn.setVisibility(View.GONE);
        }else {
            if (xxsOrderDetails.getOrderTrackCode() == 6){
                holder.lmdelivey_btn.setVisibility(View.GONE);
            }else {
                holder.lmdelivey_btn.setVisibility(View.VISIBLE);
            }
        }
        // The listener is set again on every bind so that a recycled holder reports the order ID
        // of the record it now shows, not the one it showed before.
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLmdelivey_btn(xxsOrderDetails.getOrderID());
            }
        });
        // Reset to visible here because the pick-up problem branches hide it, and a recycled row
        // would otherwise keep it hidden.
        holder.refundDesc_text.setVisibility(View.VISIBLE);
        // A non-empty refund type shows the status container and fills it from the refund status;
        // with no refund type, only a pick-up problem can show the container.
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())){
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            // Types "1" and "2" run the same status steps; they differ only in the title text
            // placed on ref_title_text3.
            if (xxsOrderDetails.getUserRefundType().equals("1")){
                //顾客的
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.ref_title_text3.setText("顾客申请退款");
                holder.click_toimage_btn.setVisibility(View.GONE);
                // Status 0 and 1 form one chain, while 2 and 3 are checked as separate ifs after
                // it; because the values are distinct, at most one of the four branches runs.
                if (xxsOrderDetails.getRefundStatus() ==0){
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());// 驳回和申请中 这边都用 getRefundDesc
                }else if (xxsOrderDetails.getRefundStatus() ==1){
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());// 驳回和申请中 这边都用 getRefundDesc
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                }

                // Status 2 shows menu1 and hides menu3. It also replaces the rider label, and the
                // delivery-time line below drops its minutes count for this status.
                if (xxsOrderDetails.getRefundStatus() ==2){
                    //这是确定了
                    holder.qishou_username.setText("订单异常");
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                // Status 3 shows the rejected-refund panel in menu2, which is the same panel the
                // pick-up problem uses, so ref_title_text, left_type_icon and ref_dec_text are
                // shared between the two.
                if (xxsOrderDetails.getRefundStatus() ==3) {
                    //驳回退款
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }
            }else if (xxsOrderDetails.getUserRefundType().equals("2")){
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.click_toimage_btn.setVisibility(View.GONE);
                if (xxsOrderDetails.getRefundStatus() ==0){
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());// 驳回和申请中 这边都用 getRefundDesc

                }else if (xxsOrderDetails.getRefundStatus() ==1){
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());// 驳回和申请中 这边都用 getRefundDesc
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                }

                if (xxsOrderDetails.getRefundStatus() ==2){
                    //这是确定了
                    holder.qishou_username.setText("订单异常");
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                if (xxsOrderDetails.getRefundStatus() ==3){
                    //驳回退款
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }

            }
            // A pick-up problem of type 1 reuses menu2 and writes the same title, icon and
            // description views as status 3, so when both hold the problem texts replace the
            // rejection ones. The separator fengexian2 is shown here because menu2 sits next to a
            // refund panel.
            if (xxsOrderDetails.getPickUpProblemType() ==1){
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                // The picture button shows only when a picture string exists; the listener is
                // bound inside this branch, so it is only reachable while the button is visible.
                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder. click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else{
                    holder. click_toimage_btn.setVisibility(View.GONE);
                }
            }else {
                // Without a pick-up problem, menu2 stays visible only for status 3, where it holds
                // the rejected-refund panel; otherwise it is hidden.
                if (xxsOrderDetails.getRefundStatus() !=3){
                    holder.oder_type_menu2.setVisibility(View.GONE);
                }
                holder.fengexian2.setVisibility(View.GONE);
            }

        }else{
            // No refund type: the container shows only for a pick-up problem, with menu2 as its
            // sole panel, so menu1, menu3 and the separator are all hidden.
            if (xxsOrderDetails.getPickUpProblemType() ==1){
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);
                holder.fengexian2.setVisibility(View.GONE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(xxsOrderDetails.getPickUpProblemPics())){
                    holder. click_toimage_btn.setVisibility(View.VISIBLE);
                    holder.click_toimage_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.openShowPickImage(xxsOrderDetails.getPickUpProblemPics());
                        }
                    });
                }else{
                    holder. click_toimage_btn.setVisibility(View.GONE);
                }
            }else {
                // No refund type and no pick-up problem: hiding the outer container covers all the
                // inner panels, so they are not reset one by one.
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }

        // Opens a bottom sheet with agree and reject choices. Agreeing asks for confirmation
        // first; rejecting opens a second sheet for the reason. Both paths end in
        // editeGoodsRequest.
        holder.click_toimage_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //在这里去同意或驳回退款

                BottomDialog.Builder builder = new BottomDialog.Builder(context);
                builder.setContentView(R.layout.view_stroerefund_layout);
                final BottomDialog  bottomDialog = builder.create();
                // The sheet must be shown before getContentView is called, so that the views
                // looked up below exist.
                bottomDialog.show();
                View itemView = bottomDialog.getContentView();
                RelativeLayout close_btn = itemView.findViewById(R.id.delect_close_img);
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                TextView consent_btn = itemView.findViewById(R.id.consent_btn);
                consent_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This builder shadows the outer BottomDialog builder; it creates the
                        // confirmation alert for agreeing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                              AlertDialog ad = builder.setMessage("是否同意退款").
                                 setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog, int arg1) {
                                         dialog.dismiss();

                                     }
                                 }).
                                setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        bottomDialog.dismiss();
                                        // Agreeing closes the bottom sheet and sends dealType 1
                                        // with an empty remark; cancelling closes only the alert,
                                        // so the sheet stays open.
                                        listener.editeGoodsRequest(xxsOrderDetails.getShopName(),xxsOrderDetails.getOrderID(),1,"");
                                    }
                                }).create();
                        ad.show();
                    }

                });


                // Rejection opens a second bottom sheet on top of the first; both stay open until
                // the reason is submitted or each one is closed.
                TextView trun_btn = itemView.findViewById(R.id.trun_btn);
                trun_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BottomDialog.Builder builder = new BottomDialog.Builder(context);
                        builder.setContentView(R.layout.view_turnrefund_layout);
                        final BottomDialog  bottomDialog1 = builder.create();
                        bottomDialog1.show();

                        View itemView = bottomDialog1.getContentView();
                        ImageView close_btn = itemView.findViewById(R.id.delect_close_img);
                        TextView sbmit_btn = itemView.findViewById(R.id.sbmit_btn);
                        TextView edite_number = itemView.findViewById(R.id.edite_number);
                        EditText et_content = itemView.findViewById(R.id.et_content);
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog1.dismiss();
                            }
                        });
                        // Submit sends whatever text is in the field, which may be empty, as the
                        // remark with dealType 2, then closes both sheets.
                        sbmit_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String text = et_content.getText().toString();

                                listener.editeGoodsRequest(xxsOrderDetails.getShopName(),xxsOrderDetails.getOrderID(),2,text);
                                bottomDialog.dismiss();
                                 bottomDialog1.dismiss();

                            }
                        });
                        // Enforces the num limit by removing the character just typed and showing
                        // a toast, and keeps the counter label updated.
                        et_content.addTextChangedListener(new TextWatcher() {

                            // Holds the latest text seen by onTextChanged; afterTextChanged checks
                            // the limit against it.
                            private CharSequence wordNum;// 记录输入的字数
                            private int selectionStart;
                            private int selectionEnd;

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,

                                                          int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,

                                                      int count) {
                                wordNum = s;// 实时记录输入的字数

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                              // Counter for a 51-character entry briefly reads 51/50 here; the
                              // setText call below runs this watcher again on the trimmed text,
                              // which rewrites it as 50/50.
                              int number = s.length();
                                edite_number.setText(number+"/50");
                                if (wordNum.length() > num) {
                                    // drop the character just typed before the cursor
                                    selectionStart = et_content.getSelectionStart();
                                    selectionEnd = et_content.getSelectionEnd();
                                     // Worked case: typing the 51st character at the end gives
                                     // selectionStart 51 and selectionEnd 51, so delete(50, 51)
                                     // removes that character and the length returns to 50.
                                     s.delete(selectionStart - 1, selectionEnd);
                                    int tempSelection = selectionStart - 1;
                                    // setText resets the cursor, so the saved position minus one
                                    // (50 in the example) is restored to keep it where the removed
                                    // character was.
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





        // Reports only the order ID; what the host does with it is up to the listener.
        holder.lookqs_text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });

        // Receiver type 3 is in-store pick-up, shown with the pick-up code in red. Every other
        // type shows the estimated delivery time, and receiver_menu is visible in both branches.
        if (xxsOrderDetails.getReceiverType() ==3){
            //到店自取
            holder.receiver_menu.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the font tag into a colour span, so the code shows in red inside
            // the plain-text sentence.
            String fomartText = "顾客到店自取,取货码<font color='#ff0000'>"+xxsOrderDetails.getPickUpNumber()+"</font>";
            holder.deliveryTime_text.setText(Html.fromHtml(fomartText));

        }else{
            holder.receiver_menu.setVisibility(View.VISIBLE);

            // Zero counts as remaining time, not overdue. A negative value such as -12 takes the
            // other branch, and Math.abs shows it as 12 minutes overdue.
            if (xxsOrderDetails.getMinutesRemaining() >=0){
                String fomartText = "";
                // For refund status 2 only the deadline is shown, with no remaining or overdue
                // minutes.
                if (xxsOrderDetails.getRefundStatus() ==2){
                    fomartText = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达";
                }else{
                    fomartText = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达,剩余<font color='#ff0000'>"+xxsOrderDetails.getMinutesRemaining()+"</font>分钟";
                }

                holder.deliveryTime_text.setText(Html.fromHtml(fomartText));
            }else{
                String fomartText = "";
                if (xxsOrderDetails.getRefundStatus() ==2){
                    fomartText = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达";
                }else{
                    fomartText = "<font color='#ff0000'>"+xxsOrderDetails.getEstimatedDeliveryTime()+"</font>前送达,已超时<font color='#ff0000'>"+Math.abs(xxsOrderDetails.getMinutesRemaining())+"</font>分钟";
                }

                holder.deliveryTime_text.setText(Html.fromHtml(fomartText));
            }

        }
        // Each bind starts the details section collapsed with the down-arrow icon, so a recycled
        // row never shows the expanded state of another order.
        holder.unflod_detalis_text.setText("展开  ");
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its natural size first.
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null,null,collapsedIcon,null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        // Toggles from the section's current visibility, not from a stored flag, so the state
        // lives only in the views and resets on the next bind.
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.goods_detalis_menu.getVisibility() ==View.VISIBLE){
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable drawableRight = context.getResources().getDrawable(R.mipmap.xialaicon);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null,null,drawableRight,null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                }else {
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable drawableRight = context.getResources().getDrawable(R.drawable.shouqi);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null,null,drawableRight,null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Without CALL_PHONE the permission helper is called and no call is placed; the user has
        // to tap again once permission is granted.
        holder.qs_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                }else {
                    // ACTION_CALL dials at once without opening the dialer, which is why it sits
                    // behind the CALL_PHONE check; it uses the rider's number from the record.
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+xxsOrderDetails.getDeliverMemberMolile()));
                    context.startActivity(intent);
                }
            }
        });


        // Same permission gate as the rider button, but the customer call does not use a number
        // from the record.
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求权限

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                }else {
                        // Hands the order ID and the value 1 to
                        // MoblieByPrivacyUtils.ToByCallMobile rather than dialing the receiver
                        // mobile shown on the card.
                        MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),1);
                }
            }
        });
    }
    /**
     * Leaves the view's current text unchanged when the new text is null or empty, instead of
     * clearing it.
     */
    public void setTextContext(TextView textView, String Text){
        if (TextUtils.isEmpty(Text)){
            return;
        }
        textView.setText(Text);
    }
    /**
     * Counts the shared list directly, so it reflects changes made to that list from outside as
     * soon as the adapter is next asked.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds every view the bind step writes, looked up once per inflated row so that binds do not
     * search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView user_icon_img,fengexian2,click_toimage_btn;
        ImageView left_type_icon,left_type_icon3;
        TextView user_name_text,ref_title_text,ref_title_text3,lmdelivey_btn,ref_dec_text,click_toimage_btn1;
        TextView user_moblie_text,unflod_detalis_text,ref_dec_text3,offCutAmount_text,couponAmount_text,refundDesc_text,qishou_username;
        TextView receiverAddress_text,shopAddress_text,shopName_text,createDate_text,payment_text,payDate_text;
        TextView newPersonOffAmount_text,transferFee_text,platCouponAmount_text,productDesc_text,orderComments_text,payPrice_text;
        TextView pickUpNumber_text,deliveryTime_text,totalProductPrice_text,lookqs_text_btn;
        RelativeLayout oder_type_menu1,oder_type_menu2,oder_type_menu3;
        LinearLayout goods_detalis_menu,oder_type_menu,qs_moblie_call,gk_moblie_call;
        RelativeLayout receiver_menu;
        /**
         * Each field is looked up by its own id from about_stroeliverying; a missing id leaves
         * that field null, and the first bind that uses it fails.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            left_type_icon= itemView.findViewById(R.id.left_type_icon);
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
            // The layout id uses a capital first letter, unlike the other ids here, and must match
            // exactly.
            deliveryTime_text = itemView.findViewById(R.id.DeliveryTime_text);
            offCutAmount_text = itemView.findViewById(R.id.offCutAmount_text);
            couponAmount_text = itemView.findViewById(R.id.couponAmount_text);
            totalProductPrice_text = itemView.findViewById(R.id.totalProductPrice_text);
            gk_moblie_call = itemView.findViewById(R.id.gk_moblie_call);
            qs_moblie_call = itemView.findViewById(R.id.qs_moblie_call);
            qishou_username = itemView.findViewById(R.id.qishou_username);
            lookqs_text_btn = itemView.findViewById(R.id.lookqs_text_btn);
            receiver_menu = itemView.findViewById(R.id.receiver_menu);
            platCouponAmount_text = itemView.findViewById(R.id.platCouponAmount_text);
            newPersonOffAmount_text = itemView.findViewById(R.id.newPersonOffAmount_text);
            transferFee_text = itemView.findViewById(R.id.transferFee_text);
            oder_type_menu3 = itemView.findViewById(R.id.oder_type_menu3);
            ref_title_text3 = itemView.findViewById(R.id.ref_title_text3);
            // ref_dec_text3 is bound to the view with id refundDesc_text3; the field name and the
            // id differ, so look up the id when you edit the layout.
            ref_dec_text3 = itemView.findViewById(R.id.refundDesc_text3);
            left_type_icon3 = itemView.findViewById(R.id.left_type_icon3);
            click_toimage_btn1 = itemView.findViewById(R.id.click_toimage_btn1);
        }
    }
}
