/*
 * Binds order-detail records to rows of a RecyclerView that shows refund and pick-up information
 * for orders. Each bind fills the row's text fields and shows either the self-pickup or the
 * rider-delivery section, based on receiver type. It then picks which refund and pick-up-problem
 * panels are visible from the refund type, refund status and problem type. It also resets the
 * goods section to collapsed and attaches click handlers. Those handlers either call back into
 * OnItemClickListener (status tap, problem photos, the two refund answers) or start a phone call.
 * The list given to the constructor is held and changed in place by addAllData and clearData, so
 * the adapter and its caller share it.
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
 * Adapter for the refund-order list. It keeps the caller's list reference as its data, so changes
 * made through addAllData or clearData are seen by whoever passed the list in, and the reverse.
 */
public class StoreRefundAdapter extends RecyclerView.Adapter<StoreRefundAdapter.MyViewHolder> {
    private Activity context;
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    private OnItemClickListener listener;
    /**
     * Character cap for the reason typed in the refund sheet, checked in afterTextChanged. The
     * counter label "/50" and the toast text write the limit out separately, so changing this
     * value alone leaves them showing 50.
     */
    private int num=50;
    public StoreRefundAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }
    //提供给Activtiy刷新数据
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> list) {
        // Appends rather than replaces. notifyDataSetChanged rebinds every visible row, so each
        // row's panels are recomputed from its item.
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the RecyclerView, so rows already on screen stay until a
     * later notify, such as the one in addAllData. The usual refresh is clearData followed by
     * addAllData.
     */
    public void clearData() {
        data.clear();
    }


    @Override
    public StoreRefundAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params from the row XML are applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.about_stroerefund, parent, false);
        StoreRefundAdapter.MyViewHolder holder = new StoreRefundAdapter.MyViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StoreRefundAdapter.MyViewHolder holder, int position) {
        //根据位置得到对应的数据
        XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar path from the item is appended to a fixed base address. If loading fails,
        // Glide shows the default_error drawable in its place.
        Glide.with(context).load("https://img.example/" + xxsOrderDetails.getPromotionAvatarPic())
                .error(R.drawable.default_error)
                .into(holder.user_icon_img);
        holder.user_name_text.setText(xxsOrderDetails.getReceiverName());
        holder.user_moblie_text.setText(xxsOrderDetails.getReceiverMobile());
        //送货地址
        holder.receiverAddress_text.setText(xxsOrderDetails.getReceiverAddress());
        holder.shopAddress_text.setText(xxsOrderDetails.getShopAddress());
        holder.shopName_text.setText(xxsOrderDetails.getShopName());
        holder.createDate_text.setText(xxsOrderDetails.getCreateDate());
        holder.payment_text.setText(xxsOrderDetails.getPayment());
        holder.payDate_text.setText(xxsOrderDetails.getPayDate());
        holder.productDesc_text.setText(xxsOrderDetails.getProductDesc());
        holder.orderComments_text.setText(xxsOrderDetails.getOrderComments());
        // Amounts are shown exactly as the getters return them, prefixed with the currency sign.
        // Reductions (cut-off, coupon, platform coupon, new-customer) get a leading minus before
        // the sign, and no rounding or formatting is done here.
        holder.payPrice_text.setText("¥" + xxsOrderDetails.getPayPrice());
        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        holder.offCutAmount_text.setText("-¥" + xxsOrderDetails.getOffCutAmount());
        holder.couponAmount_text.setText("-¥" + xxsOrderDetails.getCouponAmount());
        holder.totalProductPrice_text.setText("¥" + xxsOrderDetails.getTotalProductPrice());
        //订单状态
        holder.lookqs_text_btn.setText(xxsOrderDetails.getOrderStatusName() + " ");
        // Tapping the status label hands this item's order ID to the listener's onClick; the row
        // itself does nothing else.
        holder.lookqs_text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });
        //平台优惠券
        holder.platCouponAmount_text.setText("-¥" + xxsOrderDetails.getPlatCouponAmount());
        //新人优惠
        holder.newPersonOffAmount_text.setText("-¥" + xxsOrderDetails.getNewPersonOffAmount());
        //运输费
        holder.transferFee_text.setText("¥" + xxsOrderDetails.getTransferFee());
        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Receiver type 3 is the self-pickup case: the receiver block and rider call button are
        // hidden and the pickup code is shown in red through Html.fromHtml. Both branches set
        // every visibility they touch because row views are recycled, and a holder may have last
        // been bound to an item from the other branch.
        if (xxsOrderDetails.getReceiverType() == 3) {
            holder.receiver_menu.setVisibility(View.GONE);
            holder.qishou_username.setVisibility(View.VISIBLE);
            holder.qishou_username.setText("顾客已自提");
            holder.qs_moblie_call.setVisibility(View.GONE);
            String isJustpick = "顾客到店自取," + "取货码<font color='#ff0000'>" + xxsOrderDetails.getPickUpNumber() + "</font>";
            holder.deliveryTime_text.setText(Html.fromHtml(isJustpick));
        } else {
            holder.receiver_menu.setVisibility(View.VISIBLE);
            holder.qishou_username.setVisibility(View.VISIBLE);
            holder.qishou_username.setText("骑手： " + xxsOrderDetails.getDeliverMemberName());
            holder.qs_moblie_call.setVisibility(View.VISIBLE);
            // Zero counts as on time. For example, 12 shows "12 minutes remaining" and -7 shows
            // "overdue 7 minutes" through Math.abs. With refund status 2, both branches drop the
            // minute count and show only the deadline time.
            int minutesRemaining = xxsOrderDetails.getMinutesRemaining();
            if (minutesRemaining >= 0) {
                String isPdcjust;
                if (xxsOrderDetails.getRefundStatus()==2){
                    isPdcjust = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达";
                }else{
                    isPdcjust = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,"+"剩余" +
                            "<font color='#ff0000'>" + xxsOrderDetails.getMinutesRemaining()+ "</font>分钟";
                }
                holder.deliveryTime_text.setText(Html.fromHtml(isPdcjust));
            } else {
                String isPdcjust;
                if (xxsOrderDetails.getRefundStatus()==2){
                    isPdcjust = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达";
                }else{
                    isPdcjust = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,"+"已超时" +
                            "<font color='#ff0000'>" + Math.abs(xxsOrderDetails.getMinutesRemaining()) + "</font>分钟";
                }
                holder.deliveryTime_text.setText(Html.fromHtml(isPdcjust));
            }

        }
        // A non-empty refund type opens the refund panel container. "1" and "2" take the same
        // steps and differ only in the title text. Any other non-empty value shows the container
        // but leaves its inner panels as the recycled row last had them, unless the
        // pick-up-problem block below changes them.
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())){
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            if (xxsOrderDetails.getUserRefundType().equals("1")){
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.ref_title_text3.setText("顾客申请退款");
                holder.click_toimage_btn.setVisibility(View.GONE);
                // Status 0 shows only the "no refund needed" label and hides panels 1 and 3.
                // Status 1 shows panel 3 with the refund description and the in-progress icon.
                // Statuses 2 and 3 are handled by the separate checks that follow; any other
                // status keeps panel 3 visible as set just above.
                if (xxsOrderDetails.getRefundStatus() == 0) {
                    holder.refundDesc_text.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                } else if (xxsOrderDetails.getRefundStatus() == 1) {
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                }
                // This check runs after the delivery section, so for status 2 it overwrites the
                // rider or self-pickup text in qishou_username with the abnormal-order label.
                // Moving it earlier would let the delivery code put the rider name back.
                if (xxsOrderDetails.getRefundStatus() == 2){
                    holder.qishou_username.setText("订单异常");
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }

                // Status 3 moves the content into panel 2 with the rejected title, rejected icon
                // and refund description. Panels 1 and 3 are hidden.
                if (xxsOrderDetails.getRefundStatus() == 3) {
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }

            }else if (xxsOrderDetails.getUserRefundType().equals("2")){
                // Same flow as the "1" branch, with the merchant-applied title. Here the title is
                // set before panel 3 is made visible, which has no effect on the result.
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.click_toimage_btn.setVisibility(View.GONE);
                if (xxsOrderDetails.getRefundStatus()== 0){
                    holder.refundDesc_text.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }else if (xxsOrderDetails.getRefundStatus()== 1){
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));
                }
                if (xxsOrderDetails.getRefundStatus() == 2){
                    holder.qishou_username.setText("订单异常");
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }

                if (xxsOrderDetails.getRefundStatus() == 3) {
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }
            }

            // Runs after the refund branches, so for problem type 1 it overwrites panel 2's title,
            // icon and text with the prep-problem content. For example, refund type "1" with
            // status 3 and problem type 1 ends with panel 2 showing the prep problem, not the
            // rejection. The photo button appears only when the picture string is non-empty, and
            // the listener receives that raw string.
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.fengexian2.setVisibility(View.VISIBLE);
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
                // Without a prep problem, panel 2 is recomputed so a recycled row cannot carry
                // over an earlier state. Refund type "1" with status 3 gives VISIBLE; the same
                // type with status 1 gives GONE.
                holder.oder_type_menu2.setVisibility(xxsOrderDetails.getRefundStatus() == 3 && ("1".equals(xxsOrderDetails.getUserRefundType()) || "2".equals(xxsOrderDetails.getUserRefundType())) ? View.VISIBLE : View.GONE);
                holder.fengexian2.setVisibility(View.GONE);
            }

        }else{
            // With no refund type, the container shows only for a prep problem: panel 2 alone,
            // with panels 1 and 3 and the divider hidden. Otherwise the whole container is hidden.
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                holder.oder_type_menu.setVisibility(View.VISIBLE);
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.oder_type_menu1.setVisibility(View.GONE);
                holder.oder_type_menu3.setVisibility(View.GONE);
                holder.fengexian2.setVisibility(View.GONE);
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


        //展开
        holder.unflod_detalis_text.setText("展开  ");
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to its
        // minimum size first; otherwise the arrow would not appear. Every bind resets the label,
        // arrow and goods section to collapsed.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        // The toggle swaps label, arrow drawable and goods-section visibility together. Each
        // branch builds a fresh drawable and sets its bounds, for the same reason as the collapsed
        // icon.
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is read from the view itself, not from the data item, so
                // each bind starts the row collapsed.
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

        // Opens a bottom sheet with two answers. The agree path asks for confirmation and reports
        // state 1 with an empty reason. The other path opens a second sheet for a typed reason and
        // reports state 2 with that text. Both go through editeGoodsRequest with this item's shop
        // name and order ID, whatever the parameter names say.
        holder.click_toimage_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //底部弹窗
                BottomDialog.Builder builder = new BottomDialog.Builder(context);
                builder.setContentView(R.layout.view_stroerefund_layout);
                // The sheet is kept in a final local so the nested handlers below can dismiss it.
                final BottomDialog bottomDialog = builder.create();
                bottomDialog.show();
                View contentView = bottomDialog.getContentView();
                // The close control only dismisses this sheet; nothing is reported to the
                // listener.
                RelativeLayout cancle_btn = contentView.findViewById(R.id.delect_close_img);
                cancle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
                TextView consentbtn = contentView.findViewById(R.id.consent_btn);
                consentbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("是否同意退款")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The sheet is dismissed before the listener is called, so the
                                // listener runs with no refund sheet on screen.
                                bottomDialog.dismiss();
                                listener.editeGoodsRequest(xxsOrderDetails.getShopName(),xxsOrderDetails.getOrderID(),1,"");
                            }
                        }).create().show();
                    }
                });

                TextView trun_btn = contentView.findViewById(R.id.trun_btn);
                trun_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second sheet is stacked over the first. Its builder and view lookups
                        // shadow the outer names, so contentView here is the reason sheet's view.
                        final BottomDialog.Builder builder = new BottomDialog.Builder(context);
                        builder.setContentView(R.layout.view_turnrefund_layout);
                        final BottomDialog bottomDialog1 = builder.create();
                        bottomDialog1.show();
                        View contentView = bottomDialog1.getContentView();
                        ImageView cancle_btn = contentView.findViewById(R.id.delect_close_img);
                        TextView sbmit_btn = contentView.findViewById(R.id.sbmit_btn);
                        final TextView edite_number = contentView.findViewById(R.id.edite_number);
                        final EditText et_content = contentView.findViewById(R.id.et_content);
                        cancle_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog1.dismiss();
                            }
                        });
                        sbmit_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reason is read as typed, with no emptiness check, so
                                // submitting an untouched field sends an empty string with state
                                // 2.
                                String etContent = et_content.getText().toString();
                                listener.editeGoodsRequest(xxsOrderDetails.getShopName(),xxsOrderDetails.getOrderID(),2,etContent);
                                // Both sheets are closed after reporting: first the outer answer
                                // sheet, then this reason sheet.
                                bottomDialog.dismiss();
                                bottomDialog1.dismiss();
                            }
                        });
                        // Keeps the counter label in step with the text and trims input that goes
                        // past num. The selection is recorded before trimming so the cursor can be
                        // placed after the edit.
                        et_content.addTextChangedListener(new TextWatcher() {
                            private CharSequence wordNum;//记录输入的字数
                            private int selectionStart;
                            private int selectionEnd;


                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // onTextChanged runs before afterTextChanged for the same edit, so
                                // the length checked there is that of the current text.
                                wordNum = s;//实时记录输入的字数
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                selectionStart = et_content.getSelectionStart();
                                selectionEnd = et_content.getSelectionEnd();
                                int number = s.length();
                                // The counter is written from the length before any trimming. When
                                // trimming happens, the setText below re-enters this watcher,
                                // which writes the counter again with the shorter length.
                                edite_number.setText(number + "/50");
                                if (wordNum.length() > num){
                                    //删除多余输入的字（不会显示出来）
                                    s.delete(selectionStart-1, selectionEnd);
                                    int tempSelection = selectionEnd;
                                    et_content.setText(s);
                                    et_content.setSelection(tempSelection);//设置光标在最后
                                    ToastUtils.showShort("最多输入50个字哦");
                                }
                            }

                        });
                    }
                });
            }
        });



        holder.qs_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly, so CALL_PHONE is required. Without it, the
                // context goes to PermissionsUtil and no call is made on this tap; the user has to
                // tap again once the permission is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // Builds a tel: URI from the rider's number exactly as the getter returns it.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getDeliverMemberMolile()));
                    context.startActivity(intent);
                }
            }

        });
        // The customer call has the same permission check. It does not dial a raw number: it
        // passes the order ID and 1 to MoblieByPrivacyUtils, which handles the call from there.
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    MoblieByPrivacyUtils.ToByCallMobile(context,xxsOrderDetails.getOrderID(),1);
                }
            }

        });
    }


    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so changes made through addAllData or
        // clearData show up on the next layout pass.
        return data.size();
    }
    /**
     * Finds every row view once, when the row is inflated, so binds only set values and listeners.
     * Two fields are matched to ids with different names: deliveryTime_text uses DeliveryTime_text
     * and ref_dec_text3 uses refundDesc_text3. Keep this in mind when editing the layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout receiver_menu;
        TextView ref_dec_text;
        TextView ref_title_text;
        ImageView left_type_icon;
        ImageView click_toimage_btn;
        ImageView fengexian2;//分割线
        TextView transferFee_text;
        TextView newPersonOffAmount_text;
        TextView platCouponAmount_text;
        TextView lmdelivey_btn;

        LinearLayout goods_detalis_menu;
        TextView unflod_detalis_text;

        /**
         * Container for panels 1 to 3. Going by onBindViewHolder, panel 1 shows for refund status
         * 2, panel 2 for status 3 or a type-1 prep problem, and panel 3 for the pending statuses.
         */
        LinearLayout oder_type_menu;
        RelativeLayout oder_type_menu1;
        RelativeLayout oder_type_menu2;
        TextView click_toimage_btn1;


        ImageView user_icon_img;
        TextView user_name_text;
        TextView user_moblie_text;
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
        TextView deliveryTime_text;
        TextView offCutAmount_text;
        TextView couponAmount_text;
        TextView totalProductPrice_text;

        LinearLayout gk_moblie_call;
        LinearLayout qs_moblie_call;
        TextView qishou_username;
        TextView lookqs_text_btn;
        TextView refundDesc_text;
        RelativeLayout oder_type_menu3;
        TextView ref_title_text3;
        TextView ref_dec_text3;
        ImageView left_type_icon3;
        /**
         * The casts must match the layout's view types. An id missing from about_stroerefund
         * leaves its field null, which then fails when onBindViewHolder uses it.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            receiver_menu = (RelativeLayout)itemView.findViewById(R.id.receiver_menu);
            ref_dec_text = (TextView)itemView.findViewById(R.id.ref_dec_text);
            ref_title_text = (TextView)itemView.findViewById(R.id.ref_title_text);
            left_type_icon = (ImageView)itemView.findViewById(R.id.left_type_icon);
            click_toimage_btn = (ImageView)itemView.findViewById(R.id.click_toimage_btn);
            fengexian2 = (ImageView)itemView.findViewById(R.id.fengexian2);
            transferFee_text = (TextView)itemView.findViewById(R.id.transferFee_text);
            newPersonOffAmount_text = (TextView)itemView.findViewById(R.id.newPersonOffAmount_text);
            platCouponAmount_text = (TextView)itemView.findViewById(R.id.platCouponAmount_text);
            lmdelivey_btn = (TextView)itemView.findViewById(R.id.lmdelivey_btn);

            goods_detalis_menu = (LinearLayout)itemView.findViewById(R.id.goods_detalis_menu);
            unflod_detalis_text = (TextView)itemView.findViewById(R.id.unflod_detalis_text);
            oder_type_menu = (LinearLayout)itemView.findViewById(R.id.oder_type_menu);
            oder_type_menu1 = (RelativeLayout)itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = (RelativeLayout)itemView.findViewById(R.id.oder_type_menu2);
            click_toimage_btn1 = (TextView)itemView.findViewById(R.id.click_toimage_btn1);


            user_icon_img = (ImageView)itemView.findViewById(R.id.user_icon_img);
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
            totalProductPrice_text = (TextView)itemView.findViewById(R.id.totalProductPrice_text);

            gk_moblie_call = (LinearLayout)itemView.findViewById(R.id.gk_moblie_call);
            qs_moblie_call = (LinearLayout)itemView.findViewById(R.id.qs_moblie_call);
            qishou_username = (TextView)itemView.findViewById(R.id.qishou_username);
            lookqs_text_btn = (TextView)itemView.findViewById(R.id.lookqs_text_btn);
            refundDesc_text = (TextView)itemView.findViewById(R.id.refundDesc_text);
            oder_type_menu3 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu3);
            ref_title_text3 = (TextView)itemView.findViewById(R.id.ref_title_text3);
            ref_dec_text3 = (TextView)itemView.findViewById(R.id.refundDesc_text3);
            left_type_icon3 = (ImageView)itemView.findViewById(R.id.left_type_icon3);

        }
    }
    /**
     * Callbacks the adapter uses to hand row actions to its host. The adapter itself sends no
     * requests and opens no screens other than its dialogs.
     */
    public interface OnItemClickListener {
        void onClick(String orderNumber);
        /**
         * Receives the problem-photo string as stored on the item, only when it is non-empty.
         */
        void openShowPickImage(String mUrl);//查看备餐照片
        /**
         * Called with shop name, order ID, a state, and reason text, in that order, despite the
         * parameter names. State 1 comes from the confirm dialog with an empty reason; state 2
         * comes from the reason sheet with the typed text.
         */
        void editeGoodsRequest(String goodsFlavor, String goodsRemark,int state,String moblie);
    }
    //设置标题显示
    public void setTextContext(TextView view, String title) {
        // A null or empty title returns early and leaves the view showing whatever it had before.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        view.setText(title + "");
    }
}
