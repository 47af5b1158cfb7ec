/*
 * Binds a list of order records to rows of a list view, filling each recycled row with shop name,
 * time, status, totals, address or contact details, a recent-message preview and a nested list of
 * the order's items. getView inflates the row layout only for a new row and caches its views in a
 * Viewholder kept as the row's tag. On every call it hides all action buttons, then shows only
 * those that the order's status code and sale type allow. Most clicks are passed to an
 * OnItemClickListener set by the host, with the order or its ID; the complain and confirm buttons
 * start activities straight from the context instead. update swaps in a new list and redraws.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.order.GetAppealActivity;
import com.vellatix.daxing.xingxiansong.activity.order.GetCheckStoActivity;
import com.vellatix.daxing.xingxiansong.activity.order.SetAppealActivity;
import com.vellatix.daxing.xingxiansong.model.LeaeMessageModel;
import com.vellatix.daxing.xingxiansong.model.OrderListModel;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;
import com.vellatix.daxing.xingxiansong.view.mListView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单列表的适配器
 */
public class DistributionOrderListAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start activities, so it must be a context that can start
     * activities.
     */
    private Context mContext;
    /**
     * Backing list read by getCount and getItem; it may be null, which getCount reports as zero
     * rows.
     */
    private List<OrderListModel> date;
    private List<String> proIDs;
    /**
     * Host callback for row actions; it may stay null, and then every click that goes through it
     * does nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public DistributionOrderListAdapter(Context mContext, List<OrderListModel> date) {
        this.mContext = mContext;
        this.date = date;
    }

    /**
     * Keeps the given list reference rather than copying it, then tells the list view to rebuild
     * its visible rows from it.
     */
    public void update(List<OrderListModel> date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never calls getItem or getView and never
        // reads the null list.
        return date == null ? 0 : date.size();
    }

    @Override
    public Object getItem(int i) {
        return date.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row IDs are just positions, so an ID refers to a different order after the list changes.
        return i;
    }

    public void setProIDs(List<String> proIDs) {
        this.proIDs = proIDs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Captured as final so that each click listener below acts on the order bound at this
        // position, even after the row is later recycled.
        final OrderListModel bill = (OrderListModel) getItem(position);
        // A new row is inflated only when the list view has no recycled row to give; its looked-up
        // views are cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_orderinfo_item, parent, false);
            viewholder.bill_Look = (Button) convertView.findViewById(R.id.bill_look);
            viewholder.bill_Complain = (Button) convertView.findViewById(R.id.bill_complain);
            viewholder.bill_Share_Order = (Button) convertView.findViewById(R.id.bill_share_order);
            viewholder.bill_Cancle = (Button) convertView.findViewById(R.id.bill_cancle);
            viewholder.bill_Delete = (Button) convertView.findViewById(R.id.bill_delete);
            viewholder.bill_Other = (Button) convertView.findViewById(R.id.bill_other);
            viewholder.bill_Confirm = (Button) convertView.findViewById(R.id.bill_confirm);
            viewholder.bill_Update_Address = (Button) convertView.findViewById(R.id.bill_update_address);
            viewholder.mLLMyAddress = (LinearLayout) convertView.findViewById(R.id.ll_my_address);
            viewholder.bill_Code = (TextView) convertView.findViewById(R.id.bill_Code);
            viewholder.message = (LinearLayout) convertView.findViewById(R.id.message);
            viewholder.bill_Buyer = (TextView) convertView.findViewById(R.id.bill_Buyer);
            viewholder.bill_Time = (TextView) convertView.findViewById(R.id.bill_Time);
            viewholder.bill_Type = (TextView) convertView.findViewById(R.id.bill_Type);
            viewholder.mTxt_Address = (EditText) convertView.findViewById(R.id.Txt_Address);
            viewholder.mTxt_Address_0 = (TextView) convertView.findViewById(R.id.txt_address_0);
            viewholder.PayComments = (TextView) convertView.findViewById(R.id.txt_PayComments);
            viewholder.mSinglePerson = (TextView) convertView.findViewById(R.id.txt_SinglePerson);
            viewholder.mTxtCard = (TextView) convertView.findViewById(R.id.Txt_idcard);
            viewholder.mLLshowMsg = (LinearLayout) convertView.findViewById(R.id.LL_showmsg);
            viewholder.mTxtmsgCount = (TextView) convertView.findViewById(R.id.tv_showmgscount);
            viewholder.mLvshowMsg = (mListView) convertView.findViewById(R.id.lv_showmsg);
            viewholder.mTotalnum = (TextView) convertView.findViewById(R.id.bill_totalnum);
            viewholder.mTotalprice = (TextView) convertView.findViewById(R.id.bill_totalprice);
            viewholder.mDatelist = (mListView) convertView.findViewById(R.id.bill_list);
            viewholder.mEssge_ToBuyer = (TextView) convertView.findViewById(R.id.messge_tobuyer);
            viewholder.mShow_Dot = (ImageView) convertView.findViewById(R.id.show_mdot);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Recycled rows keep the visibility of the order they showed before, so every action
        // button is hidden first and then shown again only by the rules below.
        viewholder.bill_Look.setVisibility(View.GONE);
        viewholder.bill_Complain.setVisibility(View.GONE);
        viewholder.bill_Cancle.setVisibility(View.GONE);
        viewholder.bill_Delete.setVisibility(View.GONE);
        viewholder.bill_Other.setVisibility(View.GONE);
        viewholder.bill_Confirm.setVisibility(View.GONE);
        viewholder.bill_Update_Address.setVisibility(View.GONE);
        viewholder.bill_Share_Order.setVisibility(View.GONE);
        // Removing the key listener makes the address field read-only to the keyboard while it can
        // still show text.
        viewholder.mTxt_Address.setKeyListener(null);
        // Exceptions here, such as a null message list, are caught and printed, so the row is
        // still filled with the remaining fields.
        try {
            viewholder.mEssge_ToBuyer.setText("联系卖家");
            List<LeaeMessageModel> leaeMessageModelList = bill.getLeavingMessages();
            // The preview only appears when at least one message exists; it gets a new adapter on
            // each bind so it never shows a recycled row's messages.
            if (leaeMessageModelList.size() != 0) {//没有消息不显示
                viewholder.mLLshowMsg.setVisibility(View.VISIBLE);
                viewholder.mTxtmsgCount.setText("留言板（最近3条）：");
                LeavingThreeMsgAdapter msgAdapter = new LeavingThreeMsgAdapter(mContext, leaeMessageModelList);
                viewholder.mLvshowMsg.setAdapter(msgAdapter);
            } else {
                viewholder.mLLshowMsg.setVisibility(View.GONE);
            }
            // Item details get a new adapter per bind, and the sale type is passed along so that
            // adapter can draw items by kind.
            OrderDetailsInfoAdapter orderDetailsInfoAdapter = new OrderDetailsInfoAdapter(mContext, bill.getLstBuyerOrderDetailsInfo(), bill.getSaleType());
            viewholder.mDatelist.setAdapter(orderDetailsInfoAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sale type 1 shows the receiver's name, phone and address when there is no post ID and an
        // address exists; with a post ID it shows only the contact name and phone.
        if (1 == bill.getSaleType()) {
            if (StringUtils.isBlank(bill.getPostID())) {
                if (StringUtils.isNotBlank(bill.getReceiverAddress())) {
                    viewholder.mTxt_Address_0.setText("收货地址");
                    viewholder.mLLMyAddress.setVisibility(View.VISIBLE);
                    viewholder.mTxt_Address.setText(bill.getReceiverName() + "  " + bill.getReceiverTel() + "  " + bill.getReceiverAddress());
                } else {
                    viewholder.mLLMyAddress.setVisibility(View.GONE);
                }
            } else {
                viewholder.mTxt_Address_0.setText("联系人");
                viewholder.mLLMyAddress.setVisibility(View.VISIBLE);
                viewholder.mTxt_Address.setText(bill.getReceiverName() + "  " + bill.getReceiverTel());
            }
        } else if (2 == bill.getSaleType() || 3 == bill.getSaleType()) {
            viewholder.mLLMyAddress.setVisibility(View.VISIBLE);
            viewholder.mTxt_Address_0.setText("联系人");
            viewholder.mTxt_Address.setText(bill.getReceiverName() + "  " + bill.getReceiverTel());
        }
        // The dot needs both flags: an order with messages but zero new ones, such as newMsgNum 0,
        // shows no dot.
        if (bill.isHasMsg()) {
            if (bill.getNewMsgNum() > 0) {
                viewholder.mShow_Dot.setVisibility(View.VISIBLE);
            } else {
                viewholder.mShow_Dot.setVisibility(View.GONE);
            }
        } else {
            viewholder.mShow_Dot.setVisibility(View.GONE);
        }
        // Text is cleared as well as hidden so a recycled row cannot keep the previous order's
        // comment.
        if (StringUtils.isEmpty(bill.getPayComments())) {
            viewholder.PayComments.setVisibility(View.GONE);
            viewholder.PayComments.setText("");
        } else {
            viewholder.PayComments.setVisibility(View.VISIBLE);
            viewholder.PayComments.setText(bill.getPayComments());
        }
        // 只有状态"4"显示取消按钮，其余状态按销售类型决定是否显示查看物流
        switch (bill.getOrderStatusCode()) {
            case "4":
                viewholder.bill_Cancle.setVisibility(View.VISIBLE);
                break;
            case "5":
                isShowLook(viewholder, bill.getSaleType());
                break;
            case "6":
            case "7":
            case "9":
                isShowLook(viewholder, bill.getSaleType());
                break;
            // These listed codes and any code not listed all take the same path as the default
            // branch.
            case "22":
            case "23":
            case "24":
            case "13":
            case "10":
            case "18":
            case "19":
            case "20":
            case "12":
            default:
                isShowLook(viewholder, bill.getSaleType());
                break;
        }
        if (StringUtils.isNotBlank(bill.getBuyerName())) {
            viewholder.bill_Buyer.setText("店铺：" + bill.getBuyerName());
        } else {
            viewholder.bill_Buyer.setText("店铺：暂 无");
        }
        // When a creation date is present, characters 6 through 18 are parsed as a 13-digit
        // millisecond value; a shorter string or a non-digit in that range throws, and nothing
        // here catches it.
        if (StringUtils.isNotBlank(bill.getCreateDate())) {
            // 取出日期字符串中第6到19位的毫秒数
            Long date = Long.parseLong(bill.getCreateDate().substring(6, 19));
            viewholder.bill_Time.setText(DateUtil.ms2Date(date, "yyyy.MM.dd HH:mm:ss"));
        } else {
            viewholder.bill_Time.setText("");
        }
        viewholder.bill_Type.setText("" + bill.getOrderStatusName());
        viewholder.bill_Code.setText("" + bill.getOrderID());
        // The wording of the unit follows the sale type: 1 counts goods, 2 counts sheets, and
        // every other type counts rooms.
        if (1 == bill.getSaleType()) {
            viewholder.mTotalnum.setText("共" + bill.getQuantity() + "件商品");
        } else if (2 == bill.getSaleType()) {
            viewholder.mTotalnum.setText("共" + bill.getQuantity() + "张");
        } else {//民宿
            viewholder.mTotalnum.setText("共" + bill.getQuantity() + "间房间");
        }
        // Any ".00" in the price's string form is removed, so "12.00" shows as "￥12", while
        // "12.50" stays unchanged.
        viewholder.mTotalprice.setText("￥" + ("" + bill.getOrderPrice()).replace(".00", ""));
        //是否包含身份证图片
        if (bill.isHasIDCardPic()) {
            viewholder.mTxtCard.setText("身份证已上传");
            viewholder.mTxtCard.setVisibility(View.VISIBLE);
        } else {
            viewholder.mTxtCard.setText("");
            viewholder.mTxtCard.setVisibility(View.GONE);
        }
        // The submitter line is cleared and hidden when there is no mobile number, so recycled
        // rows don't keep an old one.
        if (StringUtils.isNotBlank(bill.getOrderSubmitterMobile())) {
            viewholder.mSinglePerson.setVisibility(View.VISIBLE);
            viewholder.mSinglePerson.setText("下单人：" + bill.getOrderSubmitterMobile());
        } else {
            viewholder.mSinglePerson.setText("");
            viewholder.mSinglePerson.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind because the row may now show a different order;
        // each one closes over this call's bill.
        viewholder.bill_Update_Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.updateAddress(bill.getOrderID());
                }
            }
        });
        // A tap on a message preview entry, on an item in the detail list, or on the whole row
        // opens the order in "view" mode; only the message area below uses "message" mode.
        viewholder.mLvshowMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoMessage(bill, "view");
            }
        });
        viewholder.mDatelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoMessage(bill, "view");
            }
        });
        viewholder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMessage(bill, "message");
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMessage(bill, "view");
            }
        });
        // Opens the appeal screen directly, passing the order ID and shop name as extras, without
        // going through the host listener.
        viewholder.bill_Complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("orderID", bill.getOrderID());
                intent.putExtra("buyerName", bill.getBuyerName());
                intent.setClass(mContext, SetAppealActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Opens the check screen directly with the order ID and a "stateBtnOk" extra of "1".
        viewholder.bill_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("orderID", bill.getOrderID());
                intent.putExtra("stateBtnOk", "1");
                intent.setClass(mContext, GetCheckStoActivity.class);
                mContext.startActivity(intent);
            }
        });
        viewholder.bill_Look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.lookLogistics(bill.getOrderID());
                }
            }
        });
        // Cancel, delete and share pass the whole order object, while address update and logistics
        // pass only its ID.
        viewholder.bill_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.cancelBill(bill);
                }
            }
        });
        viewholder.bill_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.deleteBill(bill);
                }
            }
        });
        viewholder.bill_Share_Order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.shareOrder(bill);
                }
            }
        });
        return convertView;
    }

    //签收订单
    private void signOrder(String orderID) {
        // Shows a confirm dialog built by DailogUtil and looks up its confirm button by ID, so
        // that layout must contain del_per_dia_sure.
        final Dialog dialog = DailogUtil.CommonDialog(mContext, "是否确认签收？");
        Button buyConfirmBill = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        // The host is told only on confirm; the dialog is dismissed after the callback whether or
        // not a listener is set.
        buyConfirmBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.signOrder(orderID);
                }
                dialog.dismiss();
            }
        });
    }

    //是否显示修改地址
    private void isShowAddress(Viewholder holder, int saleType) {
        // Only sale type 1 gets the address-change button; other types have it hidden.
        if (1 == saleType) {
            holder.bill_Update_Address.setVisibility(View.VISIBLE);
        } else {
            holder.bill_Update_Address.setVisibility(View.GONE);
        }
    }

    //是否显示查看物流
    private void isShowLook(Viewholder holder, int saleType) {
        // Logistics can be viewed only for sale type 1; for other types the button is hidden,
        // which also undoes a state left over from a recycled row.
        if (1 == saleType) {
            holder.bill_Look.setVisibility(View.VISIBLE);
        } else {
            holder.bill_Look.setVisibility(View.GONE);
        }
    }

    //查看申诉
    private void lookQuestion(String orderID) {
        // Starts the appeal-viewing screen with the order ID as its only extra.
        Intent intent = new Intent();
        intent.putExtra("orderID", orderID);
        intent.setClass(mContext, GetAppealActivity.class);
        mContext.startActivity(intent);
    }

    //查看订单详情，留言板
    private void gotoMessage(OrderListModel bill, String type) {
        // Single path for detail and message navigation; the type string tells the host which view
        // to open.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.message(bill, type);
        }
    }

    /**
     * Replaces any earlier listener; rows already bound pick up the new one on their next click,
     * since their listeners read this field when clicked.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks the host implements to run order actions; this adapter only raises them and
     * changes no data itself.
     */
    public interface OnItemClickListener {
        void message(OrderListModel bill, String type);

        void signOrder(String orderID);

        void updateAddress(String orderID);

        void lookLogistics(String orderID);

        void cancelBill(OrderListModel orderdata);

        void deleteBill(OrderListModel orderdata);

        void shareOrder(OrderListModel orderdata);

    }

    /**
     * Holds the views of one inflated row so rebinding a recycled row needs no lookups; one
     * instance lives in each row's tag.
     */
    public class Viewholder {
        public Button bill_Complain;
        public Button bill_Look;
        public Button bill_Cancle;
        public Button bill_Delete;
        public Button bill_Other;
        public Button bill_Confirm;
        public Button bill_Update_Address;
        public Button bill_Share_Order;
        private LinearLayout mLLMyAddress;
        private TextView bill_Code;
        public mListView mDatelist;
        private TextView bill_Buyer;
        private TextView bill_Time;
        private TextView bill_Type;
        public TextView mTxt_Address, mTxt_Address_0;
        public ImageView mShow_Dot;
        private TextView mTotalnum;
        private TextView mTotalprice;
        private LinearLayout message;
        public TextView mEssge_ToBuyer;
        private TextView PayComments;
        private TextView mSinglePerson;
        private TextView mTxtCard;
        private TextView mTxtmsgCount;
        private LinearLayout mLLshowMsg;
        public mListView mLvshowMsg;

    }
}
