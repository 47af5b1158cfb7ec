/*
 * Shows one order's details and its message thread, and lets the member post a message or share
 * the order. initData reads the order ID and jump flag from the intent, then initEventAndData asks
 * MyOrderInfoPresenterImp to load the order and the messages. The presenter answers through the
 * MyOrderInfoView callbacks. onLoadSuccess hands the JSON to paint, which parses it into the info
 * field and fills the sections, choosing the layout by sale type. The message callbacks share
 * mMesList and the lazily created mAdapter, and a posted message is kept in sendMassege so the
 * success callback can insert it and the error callback can restore it.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.MessageAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.OrderDetailsInfoAdapter;
import com.vellatix.daxing.xingxiansong.adapter.order.RoomSpecInfoAdapter;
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

public class MyOrderInfoActivity extends BaseActivity implements View.OnClickListener,MyOrderInfoView{
    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private mListView mDatelist;
    private mListView mes_Lv;//留言list
    /**
     * Text of the last message sent. It is set in onClick and read later by onleaveSuccess and
     * onleaveError, so it must stay unchanged between sending and the callback.
     */
    private String sendMassege;

    private EditText mTxt_Address;
    private TextView mSetYunfei;
    private TextView mSetShui;
    private LinearLayout mLLYun;
    private LinearLayout mLLShui;
    private TextView mTxtChannel;//订单来源渠道
    private TextView mTotalnum;
    private TextView mTotalprice;
    private EditText mes_talk;
    Button Btn_sendmessage;

    /**
     * Message list shared by onGetMessageSuccess, which replaces it, and onleaveSuccess, which
     * inserts at its head; it is null until either runs.
     */
    private List<LeaeMessageModel> mMesList;

    /**
     * Created by whichever of the two message callbacks runs first; later calls only pass the new
     * list to updateList.
     */
    private MessageAdapter mAdapter;
    private MyOrderInfoPresenterImp presenterImp;
    private CommenShareAdapter titleadapter;
    private Dialog dialog,mShare_Dialog;
    private TextView le_Buyer,le_Code,jian_price,juan_price,le_BuyerName,bill_Type;
    private ImageView menu_bar_common_btn;
    private LinearLayout lin_CoMacketOrderID;
    private TextView tv_CoMacketOrderID;
    private String orderID="";
    /**
     * Parsed order, which stays null until paint parses it; the share button checks it before
     * opening the dialog.
     */
    private OrderInfoModel info=null;
    private LinearLayout LL_youhui;
    private LinearLayout LL_jian;
    private LinearLayout LL_Address;
    private TextView Txt_Address_name;
    private LinearLayout LL_oderinfo;
    private TextView bill_Time;
    /**
     * Intent extra "jump"; the value "view" suppresses the automatic scroll after messages load.
     */
    private String jumpFlag;

    private TextView youhuiquanTypenameTv;//代金券名
    private LinearLayout LL_juan;
    private View view_address;
    private RoomSpecInfoAdapter roomSpecAdapter;
    private LinearLayout ll_room_spec;
    private ScrollView scrollView;
    private CheckBox show_spec_list;
    private mListView room_spec_date;
    private LinearLayout lin_zanwu;
    private LinearLayout LL_deduction_volume;//等值券
    private TextView deduction_volume_name;
    private TextView deduction_volume_price;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack= (LinearLayout) findViewById(R.id.menu_bar_back);
        view_address = findViewById(R.id.view_address);
        lin_CoMacketOrderID = (LinearLayout) findViewById(R.id.lin_CoMacketOrderID);
        tv_CoMacketOrderID = (TextView) findViewById(R.id.tv_CoMacketOrderID);
        mTitle= (TextView) findViewById(R.id.title_name);
        menu_bar_common_btn= (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setImageResource(R.drawable.shared_grg_img);
        lin_zanwu= (LinearLayout) findViewById(R.id.lin_zanwu);
        mTxt_Address= (EditText)findViewById(R.id.Txt_Address);
        // Removing the key listener stops keyboard editing of the address field while it still
        // displays text.
        mTxt_Address.setKeyListener(null);
        youhuiquanTypenameTv=(TextView)findViewById(R.id.youhuiquan_typename_tv);
        mTxtChannel= (TextView) findViewById(R.id.bill_channel);
        Btn_sendmessage= (Button) findViewById(R.id.Btn_sendmessage);
        mLLYun= (LinearLayout) findViewById(R.id.LL_yun);
        mLLShui= (LinearLayout) findViewById(R.id.LL_shui);
        mSetYunfei= (TextView) findViewById(R.id.set_Yunfei);
        mSetShui= (TextView) findViewById(R.id.set_Shui);
        mes_Lv= (mListView) findViewById(R.id.mes_lv);
        mes_talk= (EditText) findViewById(R.id.mes_talk);
        le_Code= (TextView) findViewById(R.id.bill_Code);
        le_Buyer= (TextView) findViewById(R.id.bill_Buyer);
        le_BuyerName= (TextView) findViewById(R.id.bill_BuyerName);
        bill_Time= (TextView) findViewById(R.id.bill_Time);
        bill_Type= (TextView) findViewById(R.id.bill_Type);
        mTotalnum= (TextView) findViewById(R.id.bill_totalnum);
        mTotalprice= (TextView) findViewById(R.id.bill_totalprice);
        mDatelist= (mListView) findViewById(R.id.bill_list);
        LL_youhui= (LinearLayout) findViewById(R.id.LL_youhui);
        LL_jian= (LinearLayout) findViewById(R.id.LL_jian);
        LL_Address= (LinearLayout) findViewById(R.id.LL_Address);
        Txt_Address_name= (TextView) findViewById(R.id.Txt_Address_name);
        jian_price= (TextView) findViewById(R.id.jian_price);
        LL_juan= (LinearLayout) findViewById(R.id.LL_juan);
        juan_price= (TextView) findViewById(R.id.juan_price);
        scrollView=(ScrollView) findViewById(R.id.scrollView);

        ll_room_spec=(LinearLayout)findViewById(R.id.ll_room_spec);
        show_spec_list=(CheckBox)findViewById(R.id.show_spec_list);
        room_spec_date=(mListView) findViewById(R.id.room_spec_date);

        LL_deduction_volume=(LinearLayout)findViewById(R.id.LL_deduction_volume);
        deduction_volume_name=(TextView)findViewById(R.id.deduction_volume_name);
        deduction_volume_price=(TextView)findViewById(R.id.deduction_volume_price);
    }

    @Override
    protected void initData() {
        mTitle.setText("订单详情");
        // Either extra is null if the caller omitted it, and orderID then overwrites its empty
        // default with null.
        orderID=getIntent().getStringExtra("orderID");
        jumpFlag=getIntent().getStringExtra("jump");
        // Asks the scroll view's parents not to intercept touch events.
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void initEventAndData() {
        // Order details and messages are requested back to back, and each has its own success and
        // error callback.
        presenterImp=new MyOrderInfoPresenterImp(this);
        presenterImp.loadInfo(orderID,memberId);
        // onLoadSuccess and onLoadError dismiss this dialog, so it must be assigned before either
        // runs.
        dialog= DailogUtil.showLoadingDialog(this);

        // 加载Message数据
        presenterImp.loadMessage(getMessgeCondition());
    }

    /**
     * Builds the query body from the order ID and memberId, which comes from the base class, as
     * {"orderID":…,"memberID":…}. A JSONException is only printed, and the object built so far is
     * returned.
     */
    private String getMessgeCondition() {

        JSONObject object = new JSONObject();
        try {
            object.put("orderID", orderID);
            object.put("memberID",memberId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void initListener() {

        mLinGoBack.setOnClickListener(this);
        Btn_sendmessage.setOnClickListener(this);
        menu_bar_common_btn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_orderinfo_layout;
    }

    @Override
    public void onLoadSuccess(String data) {
        // Dismissing before parsing means a failing parse cannot leave the loading dialog up.
        dialog.dismiss();
        paint(data);
    }
    /**
     * Any exception thrown in paint, such as from parsing createDate, stops the remaining fields
     * from being set and is only printed.
     */
    private void paint(String result) {

        try {
            info = JSON.parseObject(result, OrderInfoModel.class);
            le_Code.setText(""+info.getOrderID());

            if (StringUtils.isBlank(info.getBuyerName())){
                le_Buyer.setText("暂 无");
            }else {
                String tel = info.getBuyerName();
                // 手机号中间四位打码
                if (StringUtil.isMobile(tel)) {
                    String mPhone1 = tel.substring(0, 3);
                    String mPhone2 = tel.substring(7, tel.length());
                    tel = mPhone1 + "****" + mPhone2;
                }
                le_Buyer.setText("" + tel);
            }


            // The discount block appears when either the coupon or the cut amount is positive;
            // each row inside is then shown only for its own positive amount.
            if (info.getCouponAmount() > 0||info.getOffCutAmount()>0){
                LL_youhui.setVisibility(View.VISIBLE);
                if (info.getOffCutAmount()>0){
                    LL_jian.setVisibility(View.VISIBLE);
            }else {
                    LL_jian.setVisibility(View.GONE);
                }
                if (info.getCouponAmount()>0){
                    LL_juan.setVisibility(View.VISIBLE);
            }else {
                    LL_juan.setVisibility(View.GONE);
                }
                jian_price.setText("-￥ " + info.getOffCutAmount());
                // Coupon type 6 prints the amount as a rate followed by a suffix instead of a
                // minus sum. Type 5 and all other types share the minus format and differ only in
                // label.
                if (info.getCouponType()==6) {
                    youhuiquanTypenameTv.setText("折扣券");
                    juan_price.setText(info.getCouponAmount() + " 折优惠");
                }else  if (info.getCouponType()==5){
                    youhuiquanTypenameTv.setText("抵扣券");
                    juan_price.setText("-￥ " + info.getCouponAmount());
                }else{
                    youhuiquanTypenameTv.setText("优惠券");
                    juan_price.setText("-￥ " + info.getCouponAmount());
                }
                // The coin row is checked only inside this branch, so its visibility stays as laid
                // out when neither the coupon nor the cut amount is positive.
                if (info.getConsumeCoin()>0){
                    LL_deduction_volume.setVisibility(View.VISIBLE);
                    deduction_volume_name.setText(""+info.getCoinName());
                    deduction_volume_price.setText("-￥ " + info.getConsumeCoin());
                }
            }else {
                LL_youhui.setVisibility(View.GONE);
            }

            bill_Type.setText(""+info.getOrderStatusName());
            mTotalnum.setText("共" + info.getQuantity() + "件商品");
            // Stripping ".00" drops whole-number cents, so a price rendered as 25.00 shows as ￥25
            // while 25.50 stays unchanged.
            mTotalprice.setText("￥" + (""+info.getOrderPrice()).replace(".00",""));

            OrderDetailsInfoAdapter mDateAdapter = new OrderDetailsInfoAdapter(this,info.getListBuyerOrderSimpleDetailsDTO(),info.getSaleType());
            mDatelist.setAdapter(mDateAdapter);

            // createDate holds epoch milliseconds as text; it is parsed to a long and formatted as
            // year.month.day hours:minutes:seconds.
            bill_Time.setText(DateUtil.ms2Date(Long.parseLong(info.getCreateDate()), "yyyy.MM.dd HH:mm:ss"));

            if (StringUtils.isNotBlank(info.getCoMacketOrderID())){
                lin_CoMacketOrderID.setVisibility(View.VISIBLE);
                tv_CoMacketOrderID.setText(info.getCoMacketOrderID());
            }else {
                lin_CoMacketOrderID.setVisibility(View.GONE);
            }

            // Sale type 1 shows the share button, the address when present, and optional separate
            // transfer and tax fees. Other types always show the contact row; type 2 counts items
            // in another unit, and any remaining type shows the room spec list.
            if (1==info.getSaleType()){
                menu_bar_common_btn.setVisibility(View.VISIBLE);

                if (StringUtils.isNotBlank(info.getReceiverAddress())) {
                    LL_Address.setVisibility(View.VISIBLE);
                    view_address.setVisibility(View.VISIBLE);
                    // When a post ID is present, the row is relabelled as a contact and the
                    // address line is left out.
                    if (StringUtils.isNotBlank(info.getPostID())) {
                        Txt_Address_name.setText("联系人");
                        mTxt_Address.setText(info.getReceiverName()+"  "+info.getReceiverMobile());
                    }else {
                        mTxt_Address.setText(info.getReceiverName()+"  "+info.getReceiverMobile()+"\n"+ info.getReceiverAddress());
                    }
                }
                // Overwrites the count text set above to append the total label.
                mTotalnum.setText("共" + info.getQuantity() + "件商品" + "      合计：");
                if (info.isIfSetTransferAndTaxFeeSeparately()) {
                    mLLYun.setVisibility(View.VISIBLE);
                    String transferFee="￥" + info.getTransferFee();
                    // Applies the same ".00" stripping as the order total, once to each fee
                    // string.
                    transferFee=transferFee.replace(".00","");
                    mSetYunfei.setText(transferFee);
                    mLLShui.setVisibility(View.VISIBLE);
                    String taxFee="￥" + info.getTaxFee();
                    taxFee=taxFee.replace(".00","");
                    mSetShui.setText(taxFee);
                }else{
                    mLLYun.setVisibility(View.GONE);
                    mLLShui.setVisibility(View.GONE);
                }
            }else{
                LL_Address.setVisibility(View.VISIBLE);
                view_address.setVisibility(View.VISIBLE);
                mLLYun.setVisibility(View.GONE);
                mLLShui.setVisibility(View.GONE);
                Txt_Address_name.setText("联系人");
                mTxt_Address.setText( info.getReceiverName()+"  "+info.getReceiverMobile());
                if (2==info.getSaleType()){
                    mTotalnum.setText("共" + info.getQuantity() + "张" + "      合计：");
                }else{
                    ll_room_spec.setVisibility(View.VISIBLE);
                    mTotalnum.setText("共" + info.getQuantity() + "间房间" + "      " );
                    // The room spec adapter is attached only when the response includes that list;
                    // otherwise the expandable section stays empty.
                    if (info.getListBuyerOrderHomestayDetailsSimpleDTO()!=null) {
                        roomSpecAdapter=new RoomSpecInfoAdapter(this,info.getListBuyerOrderHomestayDetailsSimpleDTO());
                        room_spec_date.setAdapter(roomSpecAdapter);
                    }
                }
            }

            // The checkbox expands or collapses the room spec list, and the listener is set anew
            // on each paint.
            show_spec_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        room_spec_date.setVisibility(View.VISIBLE);
                    }else {
                        room_spec_date.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onLoadError(String error) {
        dialog.dismiss();
        ToastUtil.showLong(this,error);
    }

    @Override
    public void onGetSupplierMessageSuccess(String data) {

    }

    @Override
    public void onGetSupplierMessageError(String error) {

    }

    @Override
    public void onGetMessageSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // The response is an object whose "list" field holds the message array.
            mMesList =JSON.parseArray(object.getString("list"),LeaeMessageModel.class);

            // Shows the placeholder layout instead of the list when no message came back, and the
            // list otherwise.
            if (mMesList.size() > 0) {
                lin_zanwu.setVisibility(View.GONE);
                mes_Lv.setVisibility(View.VISIBLE);

            } else {
                lin_zanwu.setVisibility(View.VISIBLE);
                mes_Lv.setVisibility(View.GONE);
            }

            // The first load creates the adapter and selects the last row; later loads only hand
            // the new list to updateList.
            if (mAdapter == null) {
                mAdapter = new MessageAdapter(this, mMesList);
                mes_Lv.setAdapter(mAdapter);
                mes_Lv.setSelection(mes_Lv.getCount() - 1);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.updateList(mMesList);
            }
            // The "view" jump flag leaves the scroll position alone. Any other value, including
            // null, scrolls down to the order info block's height.
            if ("view".equals(jumpFlag)) {

            }else {
                // ScrollView滚动到订单信息下方
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            scrollView.smoothScrollTo(0, LL_oderinfo.getMeasuredHeight());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onGetMessageError(String error) {
        // Every message-load error shows the same fixed toast text and ignores the error string.
        ToastUtil.showLong(this,"发送失败");
    }

    @Override
    public void onleaveSuccess(ResponseModel data) {
        // Result code "0" means the message was accepted. A local entry is then inserted at index 0
        // instead of reloading the thread.
        if ("0".equals(data.getResultCode())) {

            // 创建mModel对象为插入新的评论做数据填充
            // mModel是在指定位置向list添加新的数据对象

            LeaeMessageModel mModel = new LeaeMessageModel();
            // The sender falls back to "0" when no member ID is cached.
            mModel.setSenderID(Pref.getString(this,"MEMBERID","0"));
            // Removes the image base URL prefix from the cached avatar URL before storing it on
            // the entry.
            mModel.setAvatarPic(Pref.getString(this, "MemberImgURL", "").replace(Consts.getIMG_URL(this),""));
            mModel.setComment(sendMassege);

            long now = System.currentTimeMillis();
            // The timestamp is the local clock when this callback runs, not a value from the
            // server.
            String content = DateUtil.doDate(now,"yyyy-MM-dd HH:mm:ss");
            mModel.setCreateDate(content);

            // The list is still null if messages were never loaded successfully.
            if (mMesList == null) {
                mMesList = new ArrayList<>();
            }
            mMesList.add(0, mModel);

            if (mAdapter == null) {
                mAdapter = new MessageAdapter(this, mMesList);
                mes_Lv.setAdapter(mAdapter);
            } else {
                mAdapter.updateList(mMesList);
            }

            // At least one entry now exists, so the placeholder is hidden.
            lin_zanwu.setVisibility(View.GONE);
            mes_Lv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onleaveError(String error) {
        // onClick clears the input as soon as it sends. The failed text is therefore put back only
        // if the box is still empty and a message was actually sent.
        if (TextUtils.isEmpty(mes_talk.getText()) && sendMassege != null) {
            mes_talk.setText(sendMassege);
        }
        ToastUtil.showLong(this,error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.menu_bar_common_btn:
                if (info!=null) {
                    shareOrderDialog(info);
                }
                break;
            case R.id.Btn_sendmessage:    //发送留言信息
                // Stored in the field because both leave callbacks read it later.
                sendMassege = mes_talk.getText().toString();
                if(TextUtils.isEmpty(sendMassege)){
                    toast("留言信息不能为空");
                    return ;
                }
                //如果输入为中文表情 过滤掉
                sendMassege= StringUtil.filterEmoji(sendMassege);
                // The emoji filter runs after the empty check, and the filtered text is what
                // getLeaveMessageCondition sends.
                presenterImp.leaveMessage(getLeaveMessageCondition());

                // Clears the box at once without waiting for the result; onleaveError restores it
                // on failure.
                mes_talk.setText("");
                break;
        }
    }

    /**
     * Same body as the message query plus the filtered comment text.
     */
    private String getLeaveMessageCondition() {
        JSONObject object = new JSONObject();
        try {
            object.put("orderID", orderID);
            object.put("memberID",memberId);
            object.put("comment",sendMassege);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
    /********** 分享订单  ********/
    private void shareOrderDialog(final OrderInfoModel bill) {

        // Opens a share dialog whose grid lists the "comm" share buttons. Tapping one passes its
        // title type and the captured order to isShowDialog.
        mShare_Dialog = DailogUtil.CommonShareDialog(this, R.layout.commen_share_layout);
        GridView grid_share = (GridView) mShare_Dialog.findViewById(R.id.gridview);
        titleadapter = new CommenShareAdapter(this, ShareButtonUtil.getShareButton("comm"));
        grid_share.setAdapter(titleadapter);
        mShare_Dialog.show();
        grid_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareTitleModel item = (ShareTitleModel) titleadapter.getItem(position);
                isShowDialog(item.getTitleType(), bill);
            }
        });
    }

    /**
     * Takes the picture and name from the first detail item and falls back to the order ID when
     * the name is empty. It builds the share link from memberId and the order ID, then hands
     * everything to ShareDialogUtil with the chosen type.
     */
    public void isShowDialog(String type, OrderInfoModel bill) {
        String url=((DetailsInfo)bill.getListBuyerOrderSimpleDetailsDTO().get(0)).getProductPic();
        String productName=((DetailsInfo)bill.getListBuyerOrderSimpleDetailsDTO().get(0)).getProductName();
        if(StringUtils.isEmpty(productName)){
            productName=bill.getOrderID();
        }
        String share_url = "http://shop.example/order/orderShare?memberID="+memberId+"&orderID="+bill.getOrderID();

        ShareDialogUtil.shareDialogDate(this,"OrderShare",bill.getOrderID(),productName, url,share_url,"", type);

        // The share dialog is closed after the share call has been made.
        if (mShare_Dialog != null) {
            mShare_Dialog.dismiss();
        }
    }
}
