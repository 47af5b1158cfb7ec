/*
 * Shows one order's details to a distributor, with two message threads, and lets the user post a
 * message or share the order. On startup it reads the order ID and a jump flag from the intent. It
 * then asks the presenter for the order and for both thread lists, keyed by receiver type 2 and 3,
 * and the MyOrderInfoView callbacks fill the views from the JSON results. messageType follows the
 * selected tab and picks who receives a sent message, while sendMessageType keeps that choice from
 * send time so the success callback puts a local copy into the matching list. The parsed order is
 * kept in info for the share button and stays null until the order has loaded.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.MessageAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.OrderDetailsInfoAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.DetailsInfo;
import com.vellatix.daxing.xingxiansong.model.LeaeMessageModel;
import com.vellatix.daxing.xingxiansong.model.OrderInfoModel;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order.MyOrderInfoPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.order.MyOrderInfoView;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.mListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back, send, tab and share controls itself, and is also the view that the
 * presenter reports results to.
 */
public class DistributorOrderInfoActivity extends BaseActivity implements View.OnClickListener, MyOrderInfoView {
    private LinearLayout mLinGoBack, LL_juan, LL_youhui, LL_jian, LL_oderinfo;
    private TextView jian_price, juan_price;
    private ImageView menu_bar_common_btn;
    private Dialog mShare_Dialog;
    private Button Btn_sendmessage;
    private EditText mTxt_Address;
    private mListView mListView_Buyer, mes_Lv, mDatelist;
    /**
     * Messages for receiver type 3, shown in mes_Lv; each load replaces the whole list, and a
     * successful local send inserts at index 0.
     */
    private List<LeaeMessageModel> mMesList = new ArrayList<LeaeMessageModel>();
    /**
     * Messages for receiver type 2, shown in mListView_Buyer; replaced and prepended the same way
     * as mMesList.
     */
    private List<LeaeMessageModel> mMesSupplierList = new ArrayList<LeaeMessageModel>();
    private RelativeLayout mRelLeftSupplier, mRelRightBuyer;
    private TextView mTxtsupplier, mTxtBuyer;
    private TextView mTitle, le_Code, le_Buyer, bill_Time, bill_Type, mTotalnum, mTotalprice;
    /**
     * Both are set from intent extras in initData, and a missing extra leaves null there; a
     * jumpFlag of "view" turns off the automatic scroll.
     */
    private String orderID = "", jumpFlag;
    private TextView mTxtChannel, mSetYunfei, mSetShui;
    private LinearLayout mLLYun, mLLShui, lin_zanwu, lin_zanwu2;
    private EditText mes_talk;
    private MessageAdapter mAdapter;
    private MessageAdapter mBuyerAdapter;
    private MyOrderInfoPresenterImp presenterImp;
    private int messageType = 2;         //留言的类型 2供应商，3买家
    /**
     * Snapshot of messageType taken when Send is pressed, so a tab change while the request is
     * pending does not redirect the local copy.
     */
    private int sendMessageType = 2;
    /**
     * Text of the last send after emoji filtering; the request body, the local copy and the refill
     * on error all read it.
     */
    private String sendMassege;
    /**
     * Loading dialog closed by onLoadSuccess or onLoadError; the message callbacks leave it alone.
     */
    private Dialog dialog;

    /**
     * Stays null until paint parses a loaded order; the share button does nothing while it is
     * null.
     */
    private OrderInfoModel info = null;

    private CommenShareAdapter titleadapter;
    private ScrollView scrollView;
    private TextView youhuiquanTypenameTv;

    @Override
    public int getLayoutId() {
        return R.layout.distributororder_orderinfo_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setVisibility(View.VISIBLE);
        menu_bar_common_btn.setImageResource(R.drawable.shared_grg_img);
        mTitle = (TextView) findViewById(R.id.title_name);

        mTxtBuyer = (TextView) findViewById(R.id.txt_buyer);
        mTxtsupplier = (TextView) findViewById(R.id.txt_supplier);
        mRelLeftSupplier = (RelativeLayout) findViewById(R.id.rel_supplier);
        mRelRightBuyer = (RelativeLayout) findViewById(R.id.rel_buyer);
        youhuiquanTypenameTv = (TextView) findViewById(R.id.youhuiquan_typename_tv);

        lin_zanwu = (LinearLayout) findViewById(R.id.lin_zanwu);
        lin_zanwu2 = (LinearLayout) findViewById(R.id.lin_zanwu2);
        mTxt_Address = (EditText) findViewById(R.id.Txt_Address);
        // With no key listener the field can't be edited from the keyboard, but it still shows the
        // receiver text set in paint.
        mTxt_Address.setKeyListener(null);
        mTxtChannel = (TextView) findViewById(R.id.bill_channel);
        mLLYun = (LinearLayout) findViewById(R.id.LL_yun);
        mLLShui = (LinearLayout) findViewById(R.id.LL_shui);
        mSetYunfei = (TextView) findViewById(R.id.set_Yunfei);
        mSetShui = (TextView) findViewById(R.id.set_Shui);
        Btn_sendmessage = (Button) findViewById(R.id.Btn_sendmessage);
        mes_Lv = (mListView) findViewById(R.id.mes_lv);
        mListView_Buyer = (mListView) findViewById(R.id.mes_buyers_lv);
        mes_talk = (EditText) findViewById(R.id.mes_talk);
        le_Code = (TextView) findViewById(R.id.bill_Code);
        le_Buyer = (TextView) findViewById(R.id.bill_Buyer);
        bill_Time = (TextView) findViewById(R.id.bill_Time);
        bill_Type = (TextView) findViewById(R.id.bill_Type);
        mTotalnum = (TextView) findViewById(R.id.bill_totalnum);
        mTotalprice = (TextView) findViewById(R.id.bill_totalprice);
        mDatelist = (mListView) findViewById(R.id.bill_list);
        LL_youhui = (LinearLayout) findViewById(R.id.LL_youhui);
        LL_jian = (LinearLayout) findViewById(R.id.LL_jian);
        jian_price = (TextView) findViewById(R.id.jian_price);
        LL_juan = (LinearLayout) findViewById(R.id.LL_juan);
        juan_price = (TextView) findViewById(R.id.juan_price);
        scrollView = findViewById(R.id.scrollView);
        LL_oderinfo = findViewById(R.id.ll_oderinfo);

    }

    @Override
    protected void initData() {
        mTitle.setText("订单详情");
        orderID = getIntent().getStringExtra("orderID");
        jumpFlag = getIntent().getStringExtra("jump");
        // Asks the scroll view's parents not to intercept touch events, so its own scrolling gets
        // them.
        scrollView.requestDisallowInterceptTouchEvent(true);

    }

    @Override
    protected void initEventAndData() {

        // The presenter must exist before any load call, and it sends results back through this
        // activity's view callbacks.
        presenterImp = new MyOrderInfoPresenterImp(this);
        presenterImp.loadInfo(orderID, memberId);

        dialog = DailogUtil.showLoadingDialog(DistributorOrderInfoActivity.this);
        // 获取供应商留言的信息
        presenterImp.loadSupplierMessage(getMessgeCondition(2));
        // 获取买家留言的信息
        presenterImp.loadMessage(getMessgeCondition(3));

    }

    /**
     * Builds the body of a thread request, for example
     * {"orderID":"A1","memberID":"m1","receiverType":2}; type 2 fills the supplier list and type 3
     * the buyer list.
     */
    private String getMessgeCondition(int type) {
        JSONObject jo = new JSONObject();

        // A JSONException from put is only logged, so the returned string can lack the keys after
        // the failing one.
        try {
            jo.put("orderID", orderID);
            jo.put("memberID", memberId);
            jo.put("receiverType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Reads messageType and sendMassege when called, so onClick sets both before building this
     * body.
     */
    private String getLeaveMessageCondition() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("orderID", orderID);
            jo.put("memberID", memberId);
            jo.put("receiverType", messageType);
            jo.put("comment", sendMassege);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        Btn_sendmessage.setOnClickListener(this);
        mRelLeftSupplier.setOnClickListener(this);
        mRelRightBuyer.setOnClickListener(this);
        menu_bar_common_btn.setOnClickListener(this);
    }

    @Override
    public void onLoadSuccess(String model) {
        // Closes the loading dialog before painting, so a parse failure inside paint still leaves
        // the screen usable.
        dialog.dismiss();
        paint(model);
    }

    private void paint(String model) {
        // Any exception stops painting where it happens: fields set before it keep their values
        // and later ones keep the layout defaults.
        try {
            info = JSON.parseObject(model, OrderInfoModel.class);
            le_Code.setText("" + info.getOrderID());
            if (StringUtils.isBlank(info.getBuyerName())) {
                le_Buyer.setText("暂 无");
            } else
                le_Buyer.setText("" + info.getBuyerName());
            // The discount section shows if either amount is positive, and each row inside it
            // hides on its own; for example coupon 0 and off-cut 3 shows the section with only the
            // off-cut row, reading "-￥3.0" or similar.
            if (info.getCouponAmount() > 0 || info.getOffCutAmount() > 0) {
                LL_youhui.setVisibility(View.VISIBLE);
                jian_price.setText("-￥" + info.getOffCutAmount());
                // Coupon type 6 shows the amount followed by a 折 suffix instead of a minus price,
                // type 5 and any other type show a minus price, and only the label changes between
                // those two.
                if (info.getCouponType() == 6) {
                    youhuiquanTypenameTv.setText("折扣券");
                    juan_price.setText(info.getCouponAmount() + " 折优惠");
                } else if (info.getCouponType() == 5) {
                    youhuiquanTypenameTv.setText("抵扣券");
                    juan_price.setText("-￥" + info.getCouponAmount());
                } else {
                    youhuiquanTypenameTv.setText("优惠券");
                    juan_price.setText("-￥" + info.getCouponAmount());
                }

                if (info.getOffCutAmount() <= 0) {
                    LL_jian.setVisibility(View.GONE);
                } else {
                    LL_jian.setVisibility(View.VISIBLE);

                }
                if (info.getCouponAmount() <= 0) {
                    LL_juan.setVisibility(View.GONE);

                } else {
                    LL_juan.setVisibility(View.VISIBLE);

                }
            } else {
                LL_youhui.setVisibility(View.GONE);
            }
            bill_Type.setText("" + info.getOrderStatusName());
            mTotalnum.setText("共" + info.getQuantity() + "件商品");
            // Removes ".00" from the price text, so 12.00 shows as "￥12", while 12.5 stays
            // "￥12.5".
            mTotalprice.setText("￥" + ("" + info.getOrderPrice()).replace(".00", ""));
            // The detail rows are built from the order's simple detail list, and the order's sale
            // type is passed to the adapter.
            OrderDetailsInfoAdapter adapter = new OrderDetailsInfoAdapter(DistributorOrderInfoActivity.this, info.getListBuyerOrderSimpleDetailsDTO(), info.getSaleType());
            mDatelist.setAdapter(adapter);
            // createDate must be epoch milliseconds as a numeric string; anything else throws
            // here, and the address, channel and fee rows are then never set.
            bill_Time.setText(DateUtil.ms2Date(Long.parseLong(info.getCreateDate()), "yyyy.MM.dd HH:mm:ss"));
            // Puts the name and mobile on one line, separated by two spaces, and the address on
            // the next.
            mTxt_Address.setText(info.getReceiverName() + "  " + info.getReceiverMobile() + "\n" + info.getReceiverAddress());
            mTxtChannel.setText("" + StringUtil.getToString(info.getTransportModeName()));

            // The freight and tax rows show only when the order sets them separately, and they use
            // the same ".00" trimming as the total price.
            if (info.isIfSetTransferAndTaxFeeSeparately()) {
                mLLYun.setVisibility(View.VISIBLE);
                String mTxt_Yunfei = "￥" + info.getTransferFee();
                mSetYunfei.setText(mTxt_Yunfei.replace(".00", ""));
                mLLShui.setVisibility(View.VISIBLE);
                String mTxt_Shui = "￥" + info.getTaxFee();
                mSetShui.setText(mTxt_Shui.replace(".00", ""));
            } else {
                mLLYun.setVisibility(View.GONE);
                mLLShui.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadError(String msg) {
        dialog.dismiss();
        ToastUtil.showLong(this, msg);
    }

    @Override
    public void onGetMessageSuccess(String result) {
        try {
            // The response must contain a "list" key; without it the JSONException is caught and
            // the earlier list and adapter stay as they were.
            String mList = new JSONObject(result).getString("list");
            mMesList = JSON.parseArray(mList, LeaeMessageModel.class);

            setMessageAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMessageAdapter() {
        // The first result creates the adapter and later results hand the new list to the existing
        // one, so scroll position logic runs only once.
        if (mes_Lv.getAdapter() == null) {
            mAdapter = new MessageAdapter(DistributorOrderInfoActivity.this, mMesList);
            mes_Lv.setAdapter(mAdapter);
            // Selects the last row so the thread opens at its end.
            mes_Lv.setSelection(mes_Lv.getCount() - 1);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.updateList(mMesList);
        }
    }

    @Override
    public void onGetMessageError(String msg) {
        // The presenter's message is ignored and a fixed network error toast is shown.
        ToastUtil.showLong(DistributorOrderInfoActivity.this, "网络错误");
    }

    @Override
    public void onGetSupplierMessageSuccess(String result) {
        try {
            String mList = new JSONObject(result).getString("list");
            mMesSupplierList = JSON.parseArray(mList, LeaeMessageModel.class);

            // The supplier tab is the default (messageType starts at 2), so its panel is shown as
            // soon as its list arrives.
            showSupplier();
            setBuyerMessageAdapter();

            // Unless the screen was opened with jump "view", the page scrolls past the order info
            // block so the messages come into view.
            if (!"view".equals(jumpFlag)) {
                // Posting defers the scroll to a later main-thread turn, after the newly set list
                // content has been laid out, instead of scrolling inside the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //  显示界面自动滑动
                        try {
                            scrollView.smoothScrollTo(0, LL_oderinfo.getMeasuredHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBuyerMessageAdapter() {
        // Uses the adapter field as the first-time test, unlike setMessageAdapter, which checks
        // the list view's adapter.
        if (mBuyerAdapter == null) {
            mBuyerAdapter = new MessageAdapter(DistributorOrderInfoActivity.this, mMesSupplierList);
            mListView_Buyer.setAdapter(mBuyerAdapter);
            mListView_Buyer.setSelection(mListView_Buyer.getCount() - 1);
            mBuyerAdapter.notifyDataSetChanged();
        } else {
            mBuyerAdapter.updateList(mMesSupplierList);
        }
    }

    @Override
    public void onGetSupplierMessageError(String msg) {
        ToastUtil.showLong(DistributorOrderInfoActivity.this, "网络错误");
    }

    @Override
    public void onleaveSuccess(ResponseModel result) {
        String resultCode = result.getResultCode();
        // Only result code "0" adds the local copy. Other codes change nothing on screen.
        if ("0".equals(resultCode)) {
            LeaeMessageModel lmm = new LeaeMessageModel();
            // Sender ID and name fall back to "0" when nothing is stored under those keys.
            String MEMBERID = Pref.getString(DistributorOrderInfoActivity.this, "MEMBERID", "0");
            String USER_NAME = Pref.getString(DistributorOrderInfoActivity.this, "USER_NAME", "0");
            String MemberImg = Pref.getString(DistributorOrderInfoActivity.this, "MemberImgURL", "");
            // A missing MemberImgURL reads as an empty string. The
            // Consts.getIMG_URL prefix is removed before the value goes into the message model.
            String MemberImgURL = MemberImg.replace(Consts.getIMG_URL(DistributorOrderInfoActivity.this), "");

            lmm.setSenderID(MEMBERID);
            lmm.setSenderName(USER_NAME);
            lmm.setAvatarPic(MemberImgURL);
            lmm.setComment(sendMassege);
            // Uses the 24-hour "HH" pattern, like the order time.
            lmm.setCreateDate(DateUtil.doDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            // sendMessageType holds the tab selected when the message was sent, so that tab
            // decides which list receives the local copy.
            if (2 == sendMessageType) {
                // Index 0 puts the new message ahead of the loaded ones.
                mMesSupplierList.add(0, lmm);
                if (mMesSupplierList.size() != 0) {

                    // The panel visibility is refreshed only if the user is still on the tab the
                    // message was sent from; the adapter is updated either way.
                    if (2 == messageType) showSupplier();
                    setBuyerMessageAdapter();
                }
            } else if (3 == sendMessageType) {

                mMesList.add(0, lmm);
                if (mMesList.size() != 0) {

                    if (3 == messageType) showBuyer();
                    setMessageAdapter();
                }
            }
        }

    }

    @Override
    public void onleaveError(String result) {
        // Refills the input only when it is still empty, so text typed after the send is not
        // overwritten.
        if (TextUtils.isEmpty(mes_talk.getText())) {
            mes_talk.setText(sendMassege);
        }
        ToastUtil.showLong(DistributorOrderInfoActivity.this, "网络错误");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.Btn_sendmessage:
                // Emptiness is checked on the raw text before emoji filtering.
                sendMassege = mes_talk.getText().toString();

                if (TextUtils.isEmpty(sendMassege)) {
                    toast("留言信息不能为空");
                    return;
                }
                sendMassege = StringUtil.filterEmoji(sendMassege);
                // Freezes the receiver type for this send so onleaveSuccess can route the local
                // copy.
                sendMessageType = messageType;
                presenterImp.leaveMessage(getLeaveMessageCondition());
                // The input is cleared right after the request is sent, which is why onleaveError
                // may need to restore it.
                mes_talk.setText("");
                break;

            case R.id.rel_supplier:
                messageType = 2;
                // -1 is opaque white as an ARGB int, and 0xff2b2b2b is opaque dark gray; the
                // selected tab gets white text on the title background.
                mTxtsupplier.setTextColor(-1);
                mTxtsupplier.setBackgroundResource(R.drawable.title_img);
                mTxtBuyer.setTextColor(0xff2b2b2b);
                mTxtBuyer.setBackgroundResource(R.color.white);
                showSupplier();
                break;
            case R.id.rel_buyer:
                messageType = 3;
                mTxtBuyer.setTextColor(-1);
                mTxtBuyer.setBackgroundResource(R.drawable.title_img);
                mTxtsupplier.setTextColor(0xff2b2b2b);
                mTxtsupplier.setBackgroundResource(R.color.white);
                showBuyer();

                break;
            case R.id.menu_bar_common_btn: {//分享
                // Sharing needs the parsed order, so taps before the order loads are ignored.
                if (info != null) {
                    shareOrderDialog(info);
                }
            }
            break;
            default:
                break;
        }
    }

    private void shareOrderDialog(final OrderInfoModel bill) {
        // Each tap builds a new share dialog with a grid of buttons from the "comm" set.
        mShare_Dialog = DailogUtil.CommonShareDialog(DistributorOrderInfoActivity.this, R.layout.commen_share_layout);
        GridView gridview = (GridView) mShare_Dialog.findViewById(R.id.gridview);
        titleadapter = new CommenShareAdapter(DistributorOrderInfoActivity.this, ShareButtonUtil.getShareButton("comm"));
        gridview.setAdapter(titleadapter);

        mShare_Dialog.show();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ShareTitleModel titleModel = (ShareTitleModel) titleadapter.getItem(position);
                // The tapped button's title type is passed on as the partner tag that picks the
                // share target.
                isShowDialog(titleModel.getTitleType(), bill);

            }
        });
    }

    public void isShowDialog(String partnerTag, OrderInfoModel bill) {
        // The picture and name come from the first item in the order's detail list.
        String picUrl = ((DetailsInfo) bill.getListBuyerOrderSimpleDetailsDTO().get(0)).getProductPic();
        String productName = ((DetailsInfo) bill.getListBuyerOrderSimpleDetailsDTO().get(0)).getProductName();
        String title = productName;
        // Falls back to the order ID as the title when the first product has no name.
        if (StringUtils.isEmpty(productName)) {
            title = bill.getOrderID();
        }
        String url = "http://share.example/order/orderShare?memberID=" + memberId + "&orderID=" + bill.getOrderID();
        // Passes the "OrderShare" kind, the order ID, title, picture, share URL built from
        // memberId and the order ID, an empty string, and the partner tag.
        ShareDialogUtil.shareDialogDate(DistributorOrderInfoActivity.this, "OrderShare", bill.getOrderID(), title, picUrl, url, "", partnerTag);

        // Closes the grid dialog once the share call has been made.
        if (mShare_Dialog != null) {
            mShare_Dialog.dismiss();
        }


    }

    /**
     * Shows mes_Lv or, when its list is empty, the lin_zanwu placeholder, and hides the other
     * thread and its placeholder so that one panel shows at a time.
     */
    void showBuyer() {
        if (mMesList.size() > 0) {
            mes_Lv.setVisibility(View.VISIBLE);
            lin_zanwu.setVisibility(View.GONE);
        } else {
            mes_Lv.setVisibility(View.GONE);
            lin_zanwu.setVisibility(View.VISIBLE);
        }
        lin_zanwu2.setVisibility(View.GONE);
        mListView_Buyer.setVisibility(View.GONE);
    }

    /**
     * Mirror of showBuyer: shows mListView_Buyer or lin_zanwu2 for the supplier list, and hides
     * mes_Lv and lin_zanwu.
     */
    void showSupplier() {
        if (mMesSupplierList.size() > 0) {
            mListView_Buyer.setVisibility(View.VISIBLE);
            lin_zanwu2.setVisibility(View.GONE);
        } else {
            mListView_Buyer.setVisibility(View.GONE);
            lin_zanwu2.setVisibility(View.VISIBLE);
        }
        lin_zanwu.setVisibility(View.GONE);
        mes_Lv.setVisibility(View.GONE);
    }
}
