/*
 * Renders a list of order-detail records as expandable RecyclerView cards. For each record it
 * fills the customer, shop, payment and discount text, then decides which refund and
 * pick-up-problem panels, delivery line and action buttons appear. The backing list is the
 * caller's own list: addAllData grows it, clearData empties it, and every bind reads it by
 * position. User actions don't change data here; they go out through OnItemClickListener to open
 * order details, show problem pictures or submit a refund agreement, or they start a phone call
 * after a CALL_PHONE permission check. Because view holders are recycled, each bind resets the
 * expand state and re-sets the visibility of the views its branches touch.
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
 * Adapter over a list of order records, with one inflated item layout per record and its views
 * cached in MyViewHolder.
 */
public class StroeOutoFdeliveryAdapter extends RecyclerView.Adapter<StroeOutoFdeliveryAdapter.MyViewHolder> {
    /**
     * Kept by reference to the caller's list, so additions and clears here are seen by whoever
     * passed it, and the reverse. It must be non-null, since getItemCount and every bind
     * dereference it.
     */
    private List<XxsOrderDetailsModel.XxsOrderDetails> data;
    /**
     * Used for inflation, resources, Glide, the bottom dialog, permission checks and starting the
     * call intent; the permission and call helpers also receive it.
     */
    private Activity context;
    private boolean mIsShow;
    /**
     * Receives every card action. Click handlers dereference it without a null check, so the
     * constructor needs a non-null listener.
     */
    private OnItemClickListener listener;
    /**
     * The character limit the refund-reason watcher enforces. The counter text and the toast use a
     * literal 50 instead, so a new limit has to be changed in those places as well.
     */
    private int num = 50;

    /**
     * Appends the records after the current ones and asks the whole list to rebind, not just the
     * new range.
     */
    public void addAllData(List<XxsOrderDetailsModel.XxsOrderDetails> person) {
        data.addAll(person);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place and raises no change event itself. A caller that clears and
     * then calls addAllData gets its single refresh from addAllData.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * Callbacks the host implements. The adapter only forwards order IDs, picture strings and
     * typed text; it does no network work or navigation itself.
     */
    public interface OnItemClickListener {
        /**
         * Called with the record's order ID when the status label on a card is tapped.
         */
        void onClick(String informationID);

        /**
         * Receives the record's pick-up-problem picture string exactly as stored, unparsed.
         */
        void openShowPickImage(String imgurl);

        /**
         * Called from the refund dialog's submit button; the call site shows which record values
         * fill each parameter.
         */
        void editeGoodsRequest(String orderComments, String OrderID, String Sendaresseinfos);
    }

    /**
     * Stores the given list, activity and listener as they are; nothing is copied.
     */
    public StroeOutoFdeliveryAdapter(List<XxsOrderDetailsModel.XxsOrderDetails> data, Activity context, OnItemClickListener listener, boolean isShow) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.mIsShow = isShow;
    }

    /**
     * Inflates one card per call with attachToRoot false, so the RecyclerView does the attaching.
     * viewType is ignored because every row uses the same layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.about_stroeouttifdelivery_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Binds one record in fixed stages: plain text fields, the refund and pick-up-problem panel,
     * the self-pickup or rider delivery line, the refund button and its dialog, the collapsed
     * details toggle, and the two call buttons. The record and holder are captured as finals, so
     * the click listeners act on the row as it was bound.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final XxsOrderDetailsModel.XxsOrderDetails xxsOrderDetails = data.get(position);
        // The avatar URL is a fixed host prefix plus the stored picture path; a failed load shows
        // the default error drawable.
        Glide.with(context).load("https://cdn.shop.example/" + xxsOrderDetails.getPromotionAvatarPic()).error(R.drawable.default_error).into(holder.user_icon_img);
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
        // Amounts are shown as the value's own string form after a currency sign; no formatting or
        // rounding happens here.
        holder.payPrice_text.setText("¥" + xxsOrderDetails.getPayPrice());
        holder.pickUpNumber_text.setText(xxsOrderDetails.getPickUpNumber());
        // Reductions get a minus before the sign, so an amount that renders as 3 shows as -¥3.
        holder.offCutAmount_text.setText("-¥" + xxsOrderDetails.getOffCutAmount());
        holder.couponAmount_text.setText("-¥" + xxsOrderDetails.getCouponAmount());
        holder.totalProductPrice_text.setText("¥" + xxsOrderDetails.getTotalProductPrice());
        //订单详情
        holder.lookqs_text_btn.setText(xxsOrderDetails.getOrderStatusName() + " ");
        // The status label doubles as the details button, and a trailing space is appended to the
        // status name above it.
        holder.lookqs_text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(xxsOrderDetails.getOrderID());
            }
        });
        holder.platCouponAmount_text.setText("-¥" + xxsOrderDetails.getPlatCouponAmount());
        holder.newPersonOffAmount_text.setText("-¥" + xxsOrderDetails.getNewPersonOffAmount());
        holder.transferFee_text.setText("¥" + xxsOrderDetails.getTransferFee());
        // Reset on every bind because both pick-up-problem branches hide it, and a recycled holder
        // would otherwise keep it hidden.
        holder.refundDesc_text.setVisibility(View.VISIBLE);

        // A non-empty refund type shows the panel container. Types 1 and 2 run the same status
        // handling and differ only in the title text. The equals calls never see null, because
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(xxsOrderDetails.getUserRefundType())) {
            holder.oder_type_menu.setVisibility(View.VISIBLE);
            if (xxsOrderDetails.getUserRefundType().equals("1")) {//顾客申请退款
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.ref_title_text3.setText("顾客申请退款");
                holder.click_toimage_btn.setVisibility(View.GONE);
                //未退款
                if (xxsOrderDetails.getRefundStatus() == 0) {
                    // Status 0 hides the request panel shown just above, hides the refunded panel,
                    // and sets the no-refund text.
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());

                } else if (xxsOrderDetails.getRefundStatus() == 1) {//申请中
                    // Status 1 keeps the request panel (menu3) with the reason and the in-progress
                    // icon.
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));

                }
                //退款
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    // Status 2 shows the refunded panel (menu1) and hides the request panel. Later
                    // in this bind, status 2 also drops the on-time or overdue suffix from the
                    // delivery line.
                    holder.qishou_username.setText("订单异常");
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                //驳回退款
                if (xxsOrderDetails.getRefundStatus() == 3) {
                    // Status 3 switches to panel menu2 with the rejected title, icon and reason.
                    // menu2 is shared with the pick-up-problem display below, which can overwrite
                    // these texts.
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }


            } else if (xxsOrderDetails.getUserRefundType().equals("2")) {//商家申请退款
                // Same status handling as the customer branch above; only this title differs.
                holder.ref_title_text3.setText("商家申请退款");
                holder.oder_type_menu3.setVisibility(View.VISIBLE);
                holder.click_toimage_btn.setVisibility(View.GONE);
                //未退款
                if (xxsOrderDetails.getRefundStatus() == 0) {
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.refundDesc_text.setText("无需退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                } else if (xxsOrderDetails.getRefundStatus() == 1) {//申请中
                    holder.oder_type_menu3.setVisibility(View.VISIBLE);
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.ref_dec_text3.setText(xxsOrderDetails.getRefundDesc());
                    holder.left_type_icon3.setImageDrawable(context.getResources().getDrawable(R.mipmap.shenqingzhong));

                }
                //退款
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    holder.qishou_username.setText("订单异常");
                    holder.oder_type_menu1.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yituikuan));
                }
                //驳回退款
                if (xxsOrderDetails.getRefundStatus() == 3) {
                    holder.oder_type_menu1.setVisibility(View.GONE);
                    holder.oder_type_menu2.setVisibility(View.VISIBLE);
                    holder.oder_type_menu3.setVisibility(View.GONE);
                    holder.ref_title_text.setText("已驳回退款");
                    holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.yibohui));
                    holder.ref_dec_text.setText(xxsOrderDetails.getRefundDesc());
                }
            }


            //商家异常
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                // A pick-up problem takes over panel menu2 even when a refund status has already
                // set it up. For example, refund status 3 with problem type 1 ends with the
                // problem title, icon and description, not the rejection. fengexian2 is shown only
                // in this refund-plus-problem case.
                holder.oder_type_menu2.setVisibility(View.VISIBLE);
                holder.fengexian2.setVisibility(View.VISIBLE);
                holder.ref_title_text.setText("商家备餐异常");
                holder.left_type_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.beicanyichang));
                holder.ref_dec_text.setText(xxsOrderDetails.getPickUpProblemDesc());
                holder.refundDesc_text.setVisibility(View.GONE);
                // The picture button appears only when there is a picture string. Its listener is
                // reattached on each bind so it passes this record's pictures.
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
                // With no pick-up problem, menu2 stays visible only for a rejected refund (status
                // 3). This also undoes a menu2 left visible by a recycled holder's previous
                // problem row.
                holder.oder_type_menu2.setVisibility(xxsOrderDetails.getRefundStatus() == 3 ? View.VISIBLE : View.GONE);
                holder.fengexian2.setVisibility(View.GONE);
            }
        } else {
            //商家异常
            if (xxsOrderDetails.getPickUpProblemType() == 1) {
                // With no refund, a pick-up problem alone shows the container with only menu2. It
                // explicitly hides the other two panels and fengexian2.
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
                // With neither a refund nor a problem, the whole container is hidden, so its
                // children's visibility doesn't matter.
                holder.oder_type_menu.setVisibility(View.GONE);
            }
        }


        // Receiver type 3 is self-pickup. There is no rider to call, the receiver block is hidden,
        // and the delivery line shows the pick-up code in red via Html.fromHtml.
        if (xxsOrderDetails.getReceiverType() == 3) {//自提

            holder.qs_moblie_call.setVisibility(View.GONE);
            holder.receiver_menu.setVisibility(View.GONE);
            holder.qishou_username.setVisibility(View.VISIBLE);
            holder.qishou_username.setText("顾客已自提");

            String html = "顾客到店自取,取货码<font color='#ff0000'>" + xxsOrderDetails.getPickUpNumber() + "</font>";
            holder.deliveryTime_text.setText(Html.fromHtml(html));


        } else {
            // Any other receiver type is a rider delivery. The call button, receiver block and
            // rider name are all re-shown, because a recycled self-pickup row may have hidden
            // them.
            holder.qishou_username.setText("骑手： " + xxsOrderDetails.getDeliverMemberName());
            holder.qs_moblie_call.setVisibility(View.VISIBLE);
            holder.receiver_menu.setVisibility(View.VISIBLE);
            holder.qishou_username.setVisibility(View.VISIBLE);
            // Zero or more minutes remaining counts as on time; a negative value is overdue by its
            // absolute value, so -12 shows as 12 minutes late. A refunded order (status 2) shows
            // only the estimated time in either case.
            if (xxsOrderDetails.getMinutesRemaining() >= 0) {
                String html;
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    html = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达";
                } else {
                    html = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,正常送达";
                }
                holder.deliveryTime_text.setText(Html.fromHtml(html));
            } else {
                String html;
                if (xxsOrderDetails.getRefundStatus() == 2) {
                    html = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达";
                } else {
                    html = "<font color='#ff0000'>" + xxsOrderDetails.getEstimatedDeliveryTime() + "</font>前送达,超时<font color='#ff0000'>" + Math.abs(xxsOrderDetails.getMinutesRemaining()) + "</font>分钟送达";
                }
                holder.deliveryTime_text.setText(Html.fromHtml(html));
            }
        }
        // Button visibility comes straight from the record's flag. Its click listener is set
        // regardless, but a hidden view can't be tapped.
        if (xxsOrderDetails.isIfShowRefund()) {
            holder.lmdelivey_btn.setVisibility(View.VISIBLE);
        } else {
            holder.lmdelivey_btn.setVisibility(View.GONE);
        }
        //顾客申请同意退款

        holder.lmdelivey_btn.setOnClickListener(new View.OnClickListener() {
            // Each tap builds a new bottom dialog. The close, submit and text-watcher listeners
            // all capture this one dialog's views.
            @Override
            public void onClick(View v) {
                BottomDialog.Builder builder = new BottomDialog.Builder(context);
                builder.setContentView(R.layout.view_turnrefund_layout);
                final BottomDialog bottomDialog = builder.create();

                // Child views are looked up from the dialog's content view after show().
                bottomDialog.show();
                View view = bottomDialog.getContentView();
                ImageView close = (ImageView) view.findViewById(R.id.delect_close_img);
                TextView titleText = (TextView) view.findViewById(R.id.turn_title_text);
                TextView commitBtn = (TextView) view.findViewById(R.id.sbmit_btn);
                titleText.setText("同意退款");
                final TextView edite_number = (TextView) view.findViewById(R.id.edite_number);
                final EditText et_content = (EditText) view.findViewById(R.id.et_content);
                et_content.setHint("请输入退款原因,限50字");

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
                commitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Submit takes the text as typed, empty or not. The record's shop name
                        // goes in the first parameter, its order ID in the second and this text in
                        // the third; then the dialog closes.
                        String orderComments = et_content.getText().toString();
                        listener.editeGoodsRequest(xxsOrderDetails.getShopName(), xxsOrderDetails.getOrderID(), orderComments);
                        bottomDialog.dismiss();
                    }
                });


                //输入框变化
                et_content.addTextChangedListener(new TextWatcher() {
                    // wordNum holds the latest text from onTextChanged; the selection fields hold
                    // the cursor positions read in afterTextChanged.
                    private CharSequence wordNum;
                    private int selectionStart;
                    private int selectionEnd;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        wordNum = s;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selectionStart = et_content.getSelectionStart();
                        selectionEnd = et_content.getSelectionEnd();


                        //总字数
                        int number = s.length();
                        // The counter shows the current length over the limit, for example 37/50.
                        edite_number.setText(number + "/" + 50);

                        // When the text is over the limit and the cursor is past the start, the
                        // character just before the cursor is removed and the text is written
                        // back. setText re-enters this watcher, and once the length is back at 50
                        // this check no longer fires.
                        if (wordNum.length() > num && selectionStart > 0) {
                            s.delete(selectionStart - 1, selectionEnd);
                            int tempSelection = selectionEnd;
                            et_content.setText(s);
                            et_content.setSelection(tempSelection);
                            ToastUtils.showShort("最多输入" + 50 + "个字哦");
                        }
                    }
                });
            }
        });

        //展开收起的详细
        holder.unflod_detalis_text.setText("展开  ");
        // Each bind starts collapsed with the down icon; the toggle below flips from whatever
        // state the details block is currently in.
        Drawable collapsedIcon = context.getResources().getDrawable(R.mipmap.xialaicon);
        // setCompoundDrawables needs the drawable's bounds already set, so they are set to its
        // minimum size first.
        collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
        holder.unflod_detalis_text.setCompoundDrawables(null, null, collapsedIcon, null);
        holder.goods_detalis_menu.setVisibility(View.GONE);
        holder.unflod_detalis_text.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The toggle reads the current visibility, which each bind resets to collapsed.
                if (holder.goods_detalis_menu.getVisibility() == View.VISIBLE) {
                    // Visible, so collapse: the down icon and the expand label come back, and the
                    // details are hidden.
                    holder.unflod_detalis_text.setText("展开  ");
                    Drawable topDrawable =
                            context.getResources().getDrawable(R.mipmap.xialaicon);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    holder.unflod_detalis_text.setCompoundDrawables(null, null, topDrawable, null);
                    holder.goods_detalis_menu.setVisibility(View.GONE);
                } else {
                    // Hidden, so expand: the other icon and the collapse label are shown, and the
                    // details become visible.
                    holder.unflod_detalis_text.setText("收起  ");
                    Drawable topDrawable = context.getResources().getDrawable(R.drawable.shouqi);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                            topDrawable.getMinimumHeight());

                    holder.unflod_detalis_text.setCompoundDrawables(null, null, topDrawable, null);
                    holder.goods_detalis_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        //骑手电话号码
        holder.qs_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE granted, the tap only reaches the permission helper and
                // places no call; the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // ACTION_CALL dials the rider's stored number directly, which is why the
                    // permission check comes first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xxsOrderDetails.getDeliverMemberMolile()));
                    context.startActivity(intent);
                }
            }

        });
        //顾客电话号码
        holder.gk_moblie_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.PermissionCallPhone(context);
                } else {
                    // The customer call goes through MoblieByPrivacyUtils with the order ID and 1,
                    // not through the customer number shown on the card.
                    MoblieByPrivacyUtils.ToByCallMobile(context, xxsOrderDetails.getOrderID(), 1);
                }
            }

        });

    }


    /**
     * The count tracks the shared list's size, so a caller that changes the list must notify the
     * adapter.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches each card's views once at inflation, so binds don't repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView user_icon_img;
        TextView user_name_text;
        TextView user_moblie_text;
        TextView receiverAddress_text, shopAddress_text, shopName_text;
        TextView createDate_text, payment_text, payDate_text;
        TextView productDesc_text, orderComments_text, payPrice_text, pickUpNumber_text, deliveryTime_text;
        TextView qishou_username, lookqs_text_btn;
        RelativeLayout receiver_menu;

        LinearLayout gk_moblie_call, qs_moblie_call;
        ImageView left_type_icon;
        TextView ref_title_text, ref_dec_text, refundDesc_text,unflod_detalis_text;

        LinearLayout oder_type_menu,goods_detalis_menu;
        RelativeLayout oder_type_menu1, oder_type_menu2,oder_type_menu3;
        TextView lmdelivey_btn,newPersonOffAmount_text,platCouponAmount_text,transferFee_text;
        TextView offCutAmount_text, couponAmount_text, totalProductPrice_text;
        ImageView click_toimage_btn, fengexian2,left_type_icon3;

        TextView ref_title_text3,ref_dec_text3;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every field is a cast lookup in the inflated card. If an id is missing from the
            // layout, the field stays null and the first bind that touches it throws.
            transferFee_text = (TextView) itemView.findViewById(R.id.transferFee_text);
            newPersonOffAmount_text = (TextView) itemView.findViewById(R.id.newPersonOffAmount_text);
            platCouponAmount_text = (TextView) itemView.findViewById(R.id.platCouponAmount_text);

            left_type_icon = (ImageView) itemView.findViewById(R.id.left_type_icon);
            ref_title_text = (TextView) itemView.findViewById(R.id.ref_title_text);
            ref_dec_text = (TextView) itemView.findViewById(R.id.ref_dec_text);
            refundDesc_text = (TextView) itemView.findViewById(R.id.refundDesc_text);
            click_toimage_btn = (ImageView) itemView.findViewById(R.id.click_toimage_btn);
            oder_type_menu1 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu1);
            oder_type_menu2 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu2);

            fengexian2 = (ImageView) itemView.findViewById(R.id.fengexian2);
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
            createDate_text = (TextView) itemView.findViewById(R.id.createDate_text);
            payment_text = (TextView) itemView.findViewById(R.id.payment_text);
            payDate_text = (TextView) itemView.findViewById(R.id.payDate_text);

            productDesc_text = (TextView) itemView.findViewById(R.id.productDesc_text);
            orderComments_text = (TextView) itemView.findViewById(R.id.orderComments_text);
            payPrice_text = (TextView) itemView.findViewById(R.id.payPrice_text);
            pickUpNumber_text = (TextView) itemView.findViewById(R.id.pickUpNumber_text);
            // Field names and ids differ here: deliveryTime_text uses DeliveryTime_text, and
            // further down ref_dec_text3 uses refundDesc_text3.
            deliveryTime_text = (TextView) itemView.findViewById(R.id.DeliveryTime_text);
            offCutAmount_text = (TextView) itemView.findViewById(R.id.offCutAmount_text);
            couponAmount_text = (TextView) itemView.findViewById(R.id.couponAmount_text);
            totalProductPrice_text = (TextView) itemView.findViewById(R.id.totalProductPrice_text);

            gk_moblie_call = (LinearLayout) itemView.findViewById(R.id.gk_moblie_call);
            qs_moblie_call = (LinearLayout) itemView.findViewById(R.id.qs_moblie_call);
            qishou_username = (TextView) itemView.findViewById(R.id.qishou_username);
            lookqs_text_btn = (TextView) itemView.findViewById(R.id.lookqs_text_btn);
            oder_type_menu3 = (RelativeLayout) itemView.findViewById(R.id.oder_type_menu3);

            ref_title_text3 = (TextView) itemView.findViewById(R.id.ref_title_text3);
            ref_dec_text3 = (TextView) itemView.findViewById(R.id.refundDesc_text3);

            left_type_icon3 = (ImageView) itemView.findViewById(R.id.left_type_icon3);

            receiver_menu = (RelativeLayout) itemView.findViewById(R.id.receiver_menu);

        }
    }

    /**
     * Sets the text only when s has content. Null or empty leaves the view's current text in
     * place, which on a recycled view is the previous row's text.
     */
    public void setTextContext(TextView textView, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        textView.setText(s);
    }
}
