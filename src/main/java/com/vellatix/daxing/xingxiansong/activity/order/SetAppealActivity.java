/*
 * Files an appeal against one order. initData shows the order ID and shop name passed in the
 * launching intent. Tapping the type row calls getAppealTypeList, which fetches the appeal types
 * from the server and opens Dialog, a list fed by MyAdapter. Picking a row stores its code and
 * name in dictCodestr and dictNamestr, fills dictcodeName and closes the dialog, so sumbit can
 * read them later. sumbit checks the reason and the type, builds the AppealInfo JSON, signs it
 * with a timestamp and posts it, and closes the screen once the server reports status 0.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

/**
 * 申诉订单
 */
public class SetAppealActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initEventAndData() {

    }

    private LinearLayout mLinGoBack;
    private TextView mTitle;

    private TextView ss_tv;
    private TextView tv_buyer;
    private EditText et;
    private Button btn;

    private String ss_code;
    /**
     * The shop name is only shown on screen and is not part of the submitted appeal.
     */
    private String ss_buyer;

    private LinearLayout dictcodeLayout;
    private TextView dictcodeName;
    /**
     * A new dialog is created by each Dialog call, and the row click listener in MyAdapter
     * dismisses the one held here.
     */
    private Dialog dialog;
    private MyAdapter adapter;
    /**
     * Holds the appeal types parsed from the latest GetAppealTypeList response and is replaced on
     * each fetch.
     */
    private List<ItemChannel> dictlist;

    /**
     * Written by the dialog row click; dictCodestr is sent as AppealType and stays null until a
     * row is picked.
     */
    private String dictCodestr;
    private String dictNamestr;

    @Override
    public int getLayoutId() {
        return R.layout.view_shenshu;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);

        ss_tv = (TextView) findViewById(R.id.ss_code);
        tv_buyer = (TextView) findViewById(R.id.ss_buyer);
        et = (EditText) findViewById(R.id.ss_note);
        btn = (Button) findViewById(R.id.ss_sumbit);

        dictcodeLayout = (LinearLayout) findViewById(R.id.DictcodeLayout);
        dictcodeName = (TextView) findViewById(R.id.DictcodeName);
    }

    @Override
    protected void initData() {

        // The launching screen must supply "orderID" and "buyerName"; orderID is both shown and
        // sent as OrderID in the appeal.
        ss_code = getIntent().getStringExtra("orderID");
        ss_buyer = getIntent().getStringExtra("buyerName");

        ss_tv.setText("订单号：" + ss_code);
        tv_buyer.setText("店铺：" + ss_buyer);

    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        dictcodeLayout.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.DictcodeLayout:
                // The type list is fetched again on every tap, so the dialog shows the server's
                // list as it is at that moment.
                getAppealTypeList();
                break;
            case R.id.ss_sumbit:
                sumbit();
                break;
        }
    }

    /**
     * 提交申诉理由
     */
    private void sumbit() {
        String content = et.getText().toString().trim();
        // Despite its name, dictcode holds the type name shown in dictcodeName, not the code; it
        // is sent as AppealTypeName and stays empty until a type has been picked.
        String dictcode = dictcodeName.getText().toString().trim();

        if (StringUtils.isEmpty(content)) {
            ToastUtil.showShort(this, "请输入申诉理由");
            return;
        }
        if (StringUtils.isEmpty(dictcode)) {
            ToastUtil.showShort(this, "请选择申诉类型");
            return;
        }
        // This one type name sets the code to "1", whatever code the picked row supplied.
        if (dictcode.equals("商品与类型不符")) {
            dictCodestr = "1";
        }
        // The loading dialog is dismissed in both callbacks, on error and on response.
        final Dialog dlg = DailogUtil.showLoadingDialog(this);

        // the free-text reason is JSON-encoded so quotes or line breaks cannot break the payload
        String AppealInfo = "{\"OrderID\":\"" + ss_code + "\",\"MemberID\":\"" + memberId + "\",\"AppealType\":\"" + dictCodestr +
                "\",\"AppealTypeName\":\"" + dictcode + "\",\"AppealComments\":" + JSON.toJSONString(content) + "}";

        LinkedHashMap<String, String> argParam = new LinkedHashMap<>();
        argParam.put("AppealInfo", AppealInfo);

        // One timestamp is both sent as ts and passed to the signer, and AppealInfo is sent as the
        // same string placed in argParam, so the signed values and the sent values match.
        String mTS = CommonUtil.getTimestamp();

        String sign = CommonUtil.createIntnetSign(argParam, mTS);

        OkHttpUtils
                .post()
                .url("https://shop.example/api/Order/SubmitAppeal")
                .addParams("ts", mTS)
                .addParams("sign", sign)
                .addParams("AppealInfo", AppealInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dlg.dismiss();
                        ToastUtil.showShort(SetAppealActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dlg.dismiss();
                        ResponseModel shenshu_response = JSON.parseObject(response, ResponseModel.class);

                        // Only a status of "0" counts as success and closes the screen; any other
                        // status keeps the form open so the user can resubmit.
                        if ("0".equals(shenshu_response.getStatus())) {
                            ToastUtil.showShort(SetAppealActivity.this, "提交成功");
                            finish();
                        } else {
                            ToastUtil.showShort(SetAppealActivity.this, "提交失败，请重新提交");
                        }
                    }
                });
    }

    /**
     * 获取申诉类型
     */
    private void getAppealTypeList() {
        LinkedHashMap<String, String> argParam = new LinkedHashMap<>();

        String mTS = CommonUtil.getTimestamp();

        // The map stays empty, so this request carries only ts and sign.
        String sign = CommonUtil.createIntnetSign(argParam, mTS);

        OkHttpUtils
                .get()
                .url("https://shop.example/api/Order/GetAppealTypeList")
                .addParams("ts", mTS)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(SetAppealActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed as a JSON array whose objects bind to ItemChannel's
                        // dictCode and dictName, and the dialog opens only after parsing returns.
                        dictlist = JSON.parseArray(response, ItemChannel.class);
                        Dialog();
                    }
                });
    }

    private void Dialog() {
        View view = View.inflate(this, R.layout.dialog_listview, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_listview_TxtTitle);
        title.setVisibility(View.GONE);
        ListView listview = (ListView) view.findViewById(R.id.dialog_listview_LV);
        adapter = new MyAdapter(this, dictlist);
        listview.setAdapter(adapter);
        // Each call creates a dialog with the common_dialog style and stores it in the field that
        // the row listener dismisses.
        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Lists the appeal types for the picker, and each row's click writes the chosen type back into
     * the activity's fields.
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {
        List<ItemChannel> data;

        Context mContext;

        MyAdapter(Context context, List<ItemChannel> data) {
            mContext = context;
            this.data = data;
        }

        public void update(List<ItemChannel> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            final ItemChannel titem = (ItemChannel) getItem(position);
            // Rows are inflated once and then recycled through the ViewHolder tag, so findViewById
            // runs only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.country_dialog_item, null);
                viewHolder = new ViewHolder();
                viewHolder.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.Txt.setGravity(Gravity.CENTER);
            // A row shows the code, then the name: dictCode "2" with dictName "Damaged" shows as
            // "2、Damaged".
            viewHolder.Txt.setText(titem.dictCode + "、" + titem.dictName);
            // A new listener is set on every bind so that a recycled row captures the item now at
            // its position, not the item it first showed.
            viewHolder.Txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dictCodestr = titem.dictCode;
                    dictNamestr = titem.dictName;
                    dictcodeName.setText(dictNamestr);
                    dialog.dismiss();
                }
            });

            return convertView;
        }

        @Override
        public void onClick(View v) {

        }

    }

    private static class ViewHolder {
        TextView Txt;
    }

    /**
     * One appeal type from the server. fastjson fills the public fields by name, the form shows
     * only dictName, and dictCode is the value that gets submitted.
     */
    public static class ItemChannel implements Serializable {

        private static final long serialVersionUID = -5973738813661537487L;
        public String dictCode;
        public String dictName;

    }
}
