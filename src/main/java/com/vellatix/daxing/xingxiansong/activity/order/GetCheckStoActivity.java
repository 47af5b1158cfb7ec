/*
 * Shows the inspection-voucher photos of one order and lets the user confirm the order. initData
 * reads the order ID and two flags from the intent and decides whether the photo section and
 * confirm bar are shown. load then requests picture types 2 and 4. Each response fills one row of
 * up to five image views, sized square to a fifth of the usable screen width. Tapping a thumbnail
 * opens the picture browser with that row's full URL list and the tapped index, and submit posts a
 * signed confirmation that closes the screen on success.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.loadImg.BrowsePicAndVideoActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DipUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

/**
 * Description:查看验货凭证
 */

public class GetCheckStoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * First-row thumbnails, filled from picture type 4.
     */
    private ImageView iv1_a, iv1_b, iv1_c, iv1_d, iv1_e;
    /**
     * Second-row thumbnails, filled from every other picture type (here only type 2).
     */
    private ImageView iv2_a, iv2_b, iv2_c, iv2_d, iv2_e;
    private ViewGroup.LayoutParams iva_param, ivb_param;
    /**
     * Parsed server items for the first row; replaced wholesale on each type-4 response.
     */
    private List<ItemImage> iva_list = new ArrayList<>();
    private List<ItemImage> ivb_list = new ArrayList<>();
    /**
     * Index i in this list is the slot for the i-th picture of the first row, so the add order in
     * initViews sets display order.
     */
    private List<ImageView> iv1 = new ArrayList<ImageView>();
    private List<ImageView> iv2 = new ArrayList<ImageView>();
    private TextView mTitle,cs_tv;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mLinGoBack,mLinearLayout;
    /**
     * Screen width in pixels, used to compute thumbnail size.
     */
    private int screenWidth;
    private String cs_code,stateBtnOk;
    /**
     * When the intent has a "flag" extra of "0", both the photo section and the confirm bar stay
     * hidden.
     */
    private String flag = "";
    @Override
    public int getLayoutId() {
        return R.layout.view_checksto;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        cs_tv =(TextView) findViewById(R.id.cs_code);
        iv1_a = (ImageView) findViewById(R.id.iv1_a);
        iv1_b = (ImageView) findViewById(R.id.iv1_b);
        iv1_c = (ImageView) findViewById(R.id.iv1_c);
        iv1_d = (ImageView) findViewById(R.id.iv1_d);
        iv1_e = (ImageView) findViewById(R.id.iv1_e);
        iv2_a = (ImageView) findViewById(R.id.iv2_a);
        iv2_b = (ImageView) findViewById(R.id.iv2_b);
        iv2_c = (ImageView) findViewById(R.id.iv2_c);
        iv2_d = (ImageView) findViewById(R.id.iv2_d);
        iv2_e = (ImageView) findViewById(R.id.iv2_e);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeconfirm_ok);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout01);
        iv1.add(iv1_a);
        iv1.add(iv1_b);
        iv1.add(iv1_c);
        iv1.add(iv1_d);
        iv1.add(iv1_e);
        iv2.add(iv2_a);
        iv2.add(iv2_b);
        iv2.add(iv2_c);
        iv2.add(iv2_d);
        iv2.add(iv2_e);
    }

    @Override
    protected void initData() {
        // The "orderID" extra is the key sent in every request, so it must be read before load
        // runs.
        cs_code = getIntent().getStringExtra("orderID");
        stateBtnOk = getIntent().getStringExtra("stateBtnOk");
        flag =getIntent().getStringExtra("flag");
        // A missing flag (null) is not equal to "0", so the section is shown by default.
        if (!StringUtils.equals("0",flag)){
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        // The confirm bar needs both a non-"0" flag and stateBtnOk of exactly "1".
        if (!StringUtils.equals("0",flag)&&StringUtils.equals("1",stateBtnOk)){
            mRelativeLayout.setVisibility(View.VISIBLE);
        }
        cs_tv.setText("订单号："+cs_code);
        mTitle.setText("查看验货凭证");
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        load();
    }

    private void load() {
        // Steps by 2 from 2 to 4, so exactly two requests are sent: PicType 2 and PicType 4.
        for (int i = 2; i <= 4; i=i+2) {
            showImage(i);
        }
    }
    /**
     * Takes a View so it can serve directly as a click handler.
     */
    public void submit(View view) {
        //提交
        LinkedHashMap<String, String> condition = new LinkedHashMap<>();
        // These map entries feed only the signature; the same values are sent again as form
        // parameters.
        condition.put("OrderID", cs_code);
        condition.put("MemberID", memberId);
        // 获取时间戳
        String timeStamp = CommonUtil.getTimestamp();
        // 生成签名
        String sign = CommonUtil.createIntnetSign(condition, timeStamp);
        // The loading dialog is dismissed in both callbacks, so it closes on success and on
        // failure.
        final Dialog dlg = DailogUtil.showLoadingDialog(this);
        OkHttpUtils.post()
                .url("https://orders.example/api/Order/ConfirmOrderByClient")
                .addParams("ts", timeStamp)
                .addParams("sign", sign)
                .addParams("OrderID",cs_code)
                .addParams("MemberID", memberId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dlg.dismiss();
                        ToastUtil.showShort(GetCheckStoActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dlg.dismiss();
                        ResponseModel base = (ResponseModel) JSON.parseObject(response, ResponseModel.class);
                        // Status "0" means the confirmation succeeded; the screen then finishes,
                        // and any other status leaves it open for a retry.
                        if ("0".equals(base.getStatus())) {
                            ToastUtil.showShort(GetCheckStoActivity.this, "确认成功");
                            finish();
                        }else{
                            ToastUtil.showShort(GetCheckStoActivity.this, "确认失败，请重新操作");
                        }
                    }
                });
    }

    /**
     * 请求获取验货图片
     */

    private void showImage(final int postion) {
        // The signature covers OrderID and PicType in this insertion order, which LinkedHashMap
        // keeps.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("OrderID", cs_code);
        map.put("PicType", String.valueOf(postion));
        // 获取时间戳
        String timeStamp = CommonUtil.getTimestamp();
        // 生成签名
        String sign = CommonUtil.createIntnetSign(map, timeStamp);
        // Each of the two concurrent requests opens its own loading dialog.
        final Dialog dialog = DailogUtil.showLoadingDialog(this);
        OkHttpUtils.post().url("https://orders.example/api/Order/GetOrderPic")
                .addParams("ts", timeStamp)
                .addParams("sign", sign)
                .addParams("OrderID", cs_code)
                .addParams("PicType", String.valueOf(postion))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtil.showShort(GetCheckStoActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();

                        // postion is passed through so the response lands in the row for its
                        // picture type.
                        showImageDate(response, postion);
                    }
                });
    }

    //处理图片数据，类型4显示在第一行，其余显示在第二行，每行最多5张
    private void showImageDate(String response, int postion) {
        // Type 4 goes to the first row; any other type goes to the second.
        if (postion == 4) {
            iva_list = JSON.parseArray(response, ItemImage.class);
            // Capped at 5 because each row has only five image views; extra pictures are neither
            // shown nor browsable.
            int size = iva_list.size() > 5 ? 5 : iva_list.size();
            for (int i = 0; i < size; i++) {
                iv1.get(i).setVisibility(View.VISIBLE);
                iva_param = iv1.get(i).getLayoutParams();
                // Example: a 1080 px screen where 60 dp is 180 px gives (1080 - 180) / 5 = 180 px
                // per side.
                iva_param.height = (screenWidth - DipUtil.dip2px(this, 60)) / 5;
                iva_param.width = (screenWidth - DipUtil.dip2px(this, 60)) / 5;
                // Inserts at index i, so the URL list matches thumbnail order; it stores base URL
                // plus PicURL, the same address loaded into the view.
                imga_list.add(i,Consts.getIMG_URL(this) + iva_list.get(i).PicURL);
                ImageUtil.showPhotoToImageView(this,200,200,iv1.get(i),R.drawable.moren,Consts.getIMG_URL(this) + iva_list.get(i).PicURL);
                // Copies the loop index into a final local so each listener opens its own picture.
                final int num = i;
                iv1.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumptoActivity(num,imga_list);
                    }
                });
            }
        } else {
            // Parsed items for the second row, filled the same way as the first.
            ivb_list = JSON.parseArray(response, ItemImage.class);
            int size = ivb_list.size() > 5 ? 5 : ivb_list.size();
            for (int i = 0; i < size; i++) {
                iv2.get(i).setVisibility(View.VISIBLE);
                ivb_param = iv2.get(i).getLayoutParams();
                ivb_param.height = (screenWidth - DipUtil.dip2px(this, 60)) / 5;
                ivb_param.width = (screenWidth - DipUtil.dip2px(this, 60)) / 5;
                imgb_list.add(i,Consts.getIMG_URL(this) + ivb_list.get(i).PicURL);
                ImageUtil.showPhotoToImageView(this,200,200,iv2.get(i),R.drawable.moren,Consts.getIMG_URL(this) + ivb_list.get(i).PicURL);
                final int num = i;
                iv2.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumptoActivity(num,imgb_list);
                    }
                });
            }
        }
    }
    /**
     * Serialises the URL list to JSON and passes it with the start index to the browser activity.
     */
    private void jumptoActivity(int i, List<String> userCell){
        Intent intent = new Intent();
        final String cell_list = JSON.toJSONString(userCell);
        intent.putExtra("PicUrlInfo_imaurl",cell_list);
        intent.putExtra("index",i);
        intent.setClass(this,BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    /**
     * One picture entry from the server JSON; fastjson fills the public PicURL field by name.
     */
    public static  class ItemImage  implements Serializable{
        private static final long serialVersionUID = -5138035240123973685L;
        public String PicURL;
    }

    /**
     * Full image URLs for the first and second rows, built in showImageDate and read by the
     * thumbnail click listeners.
     */
    public List<String> imga_list = new ArrayList<>();
    public List<String> imgb_list = new ArrayList<>();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;
        }
    }
}
