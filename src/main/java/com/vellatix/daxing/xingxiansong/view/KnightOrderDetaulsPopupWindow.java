/*
 * Shows a full-width popup listing the delivery tracking entries of one order. The constructor
 * inflates the layout, wires three ways to dismiss (the root view, the close text and the close
 * image), then starts an asynchronous request for the order's tracking records. When a non-empty
 * JSON array comes back, a new adapter is built over it and attached to the vertical list. Until
 * then, or after an error or empty reply, the list stays empty and only a log line records the
 * outcome.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.OrderDetailsAdapter;
import com.vellatix.daxing.xingxiansong.model.OrderTrackingModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class KnightOrderDetaulsPopupWindow extends PopupWindow {
    private OrderDetailsAdapter orderDetailsAdapter;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by the parsed response, so it only reflects the latest successful fetch.
     */
    private List<OrderTrackingModel> orderTrackingModel = new ArrayList<>();
    private TextView close_btn;
    private ImageView delect_close_img;


    public KnightOrderDetaulsPopupWindow(Context context, String orderId) {
        super(context);
        Log.d("mrs", "==========KnightOrderDetaulsPopupWindow创建==========");
        mContext = context;

        // 加载弹窗的布局
        View v = LayoutInflater.from(context).inflate(R.layout.view_oderdtypedetlis_layout, null);

        // A tap that reaches the root view closes the popup, in addition to the two explicit close
        // controls below.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 导入布局

        setContentView(v);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_list);
        // LinearLayoutManager defaults to a vertical list, so tracking entries stack top to
        // bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        close_btn = (TextView) v.findViewById(R.id.close_btn);

        delect_close_img = (ImageView) v.findViewById(R.id.delect_close_img);
//事件
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        delect_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The request only starts here; its result lands later in the callback, so the size and
        // background set below are in place before any data is shown.
        getOrderTrackingByOrderID(orderId);
        // 设置负载合适的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        // The background drawable comes from a colour resource.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.dialog_bg_color));


    }
    /**
     * Builds a signature over the single orderID parameter plus a fresh timestamp, then sends ts,
     * sign and orderID as GET query parameters; the sign is only computed over orderID and the
     * same ts value.
     */
    public void  getOrderTrackingByOrderID(String orderId){
        // LinkedHashMap keeps insertion order for whatever order the signing helper walks the
        // entries in.
        LinkedHashMap<String, String> mapParams = new LinkedHashMap<>();
        String ts = CommonUtil.getTimestamp();


        mapParams.put("orderID", orderId);
        // 1.获取签名
        String timest = CommonUtil.createIntnetSign(mapParams, ts);
        Log.d("mrs", "==============sign=========" + timest);
        Log.d("mrs", "==============orderId=========" + orderId);
        // 2.调用http接口
        OkHttpUtils.get()
                .url("https://api.example/xxs/order/getOrderTrackingByOrderID")
                .addParams("ts", ts)
                .addParams("sign", timest)

                .addParams("orderID", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; no adapter is set, so the popup stays open
                        // with an empty list.
                        Log.d("mrs", "=======获取订单配送明细出现错误==========" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========获取订单配送明细成功=========" + ":" + response);
                        // An empty body is skipped entirely, leaving any earlier adapter in place.
                        if (!TextUtils.isEmpty(response)) {
                            // The body must be a top-level JSON array; each element maps onto one
                            // OrderTrackingModel.
                            orderTrackingModel = JSONArray.parseArray(response  , OrderTrackingModel.class);
                            Log.d("mrs", "========a=======" + (orderTrackingModel == null ? 0 : orderTrackingModel.size()));
                            // Example: a body of "[]" parses to a list of size 0, so nothing is
                            // attached and the list stays blank.
                            if (orderTrackingModel != null && orderTrackingModel.size() > 0) {
                                // A fresh adapter is created on every successful call rather than
                                // updating an existing one.
                                orderDetailsAdapter = new OrderDetailsAdapter( orderTrackingModel,mContext);
                                recyclerView.setAdapter(orderDetailsAdapter);


                            }
                        }
                    }
                });
    }

}
