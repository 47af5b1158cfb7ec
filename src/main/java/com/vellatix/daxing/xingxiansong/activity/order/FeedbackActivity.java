/*
 * Collects a feedback text of up to 500 characters and pictures, then posts them as one signed
 * request. Picked pictures come back through onActivityResult, where each gets a random cloud
 * object key that is added to savePath at once while an ImageLoadTask compresses, watermarks and
 * uploads the file in the background. pendingUploads counts uploads still running, and the submit
 * click refuses to send while it is above zero. On submit the keys in savePath are joined into
 * picUrls, and a response with resultCode "0" returns RESULT_OK and closes the screen.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.order.NinePicturesAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.m7.imkfsdk.utils.ToastUtils;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.upload.AliyunUpload;
import com.vellatix.daxing.xingxiansong.view.GlideLoader;
import com.lcw.library.imagepicker.ImagePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements  View.OnClickListener{
    private RelativeLayout delect_close_img;
    private  LinearLayout mLinGoBack;
    private EditText et_content;
    private TextView edite_number;
    private TextView mTitle,sbmit_btn;
    public final static int REQ_CODE = 13;
    /**
     * Character limit checked by the TextWatcher; the counter text and the toast use the same 500
     * as literals.
     */
    private int num = 500;
    private GridView NoScrollGridView;
    private RelativeLayout et_content_menu;
    private LinearLayout addequip_menu;
    private NinePicturesAdapter ninePicturesAdapter;
    /**
     * Kept in the same order as the pictures given to the adapter, since getVideoResult appends
     * both in one loop and removals use a matching position or key.
     */
    private List<String> savePath = new ArrayList<String>();// 图片在云端的保存地址集合
    /**
     * Incremented in getVideoResult for each started ImageLoadTask and decremented in that task's
     * onPostExecute, so both changes happen on the main thread.
     */
    private int pendingUploads = 0;
    /**
     * Reused builder for the joined picture keys; it is cleared before each submit so a second tap
     * does not repeat earlier keys.
     */
    private StringBuffer sb = new StringBuffer();
    private String mOrderId;
    @Override
    public int getLayoutId() {
        // Sets a white status bar as a side effect before the layout id is returned.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.about_feedback_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        NoScrollGridView =  findViewById(R.id.gridview);
        et_content = findViewById(R.id.et_content);
        edite_number = findViewById(R.id.edite_number);
        delect_close_img = findViewById(R.id.delect_close_img);
        sbmit_btn = findViewById(R.id.sbmit_btn);
        et_content_menu = findViewById(R.id.et_content_menu);
        addequip_menu = findViewById(R.id.addequip_menu);

        mLinGoBack=findViewById(R.id.menu_bar_back);
        mTitle=findViewById(R.id.title_name);
    }

    @Override
    protected void initData() {
        mTitle.setText("意见反馈");

        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                wordNum = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                edite_number.setText(number + "/500");
                selectionStart = et_content.getSelectionStart();
                selectionEnd = et_content.getSelectionEnd();
                // wordNum holds the text that onTextChanged saw, so this compares the new length
                // with 500. Worked case: typing a 501st character at the end leaves the cursor at
                // 501, so delete(500, 501) removes that character and the text is back to 500
                // before it is set again and a toast is shown.
                if (wordNum.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                    ToastUtils.showShort("最多输入500个字哦");
                }
            }
        });

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        delect_close_img.setOnClickListener(this);
        sbmit_btn.setOnClickListener(this);
        //  图片 adapter
        ninePicturesAdapter = new NinePicturesAdapter(this, 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int nowTotalSelect) {
                callUpSelecter();
            }
            @Override
            public void onDelectById(int entryId) {
                // entryId is used as a position in savePath, which only matches the adapter's
                // picture because both lists grow in the same order.
                savePath.remove(entryId);
            }
        }, true);
        NoScrollGridView.setAdapter(ninePicturesAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bar_back:
                finish();
                break;

            case R.id.sbmit_btn:
                // 提交服务器

                String et_content_str = et_content.getText().toString();
                if (TextUtils.isEmpty(et_content_str)) {
                    ToastUtil.showShort(this, "建议内容不能为空哦,请输入");
                    return;
                }
                // Waiting for uploads keeps picUrls from naming an object whose upload could still
                // fail and be taken out of savePath.
                if (pendingUploads > 0) {
                    ToastUtil.showShort(this, "图片上传中,请稍候");
                    return;
                }
                if (savePath != null && savePath.size() >= 0) {
                    // One key is sent bare; otherwise each key is followed by "|||", so keys a and
                    // b give "a|||b|||", and an empty list leaves the cleared builder empty and
                    // sends an empty string.
                    if (savePath.size()==1){
                        submitPickUpAbnormalReport(et_content_str,savePath.get(0));
                    }else {
                        sb.setLength(0);
                        for(int i = 0 ; i < savePath.size(); i++) {
                            sb.append(savePath.get(i)+"|||");
                        }
                        submitPickUpAbnormalReport(et_content_str,sb.toString());
                    }
                } else {
                    submitPickUpAbnormalReport(et_content_str,"");
                }

                break;
        }
    }
    private void callUpSelecter() {

        // Opens the picker for images only, with the camera allowed and up to nine selections per
        // pick; the chosen local paths come back to onActivityResult under REQ_CODE.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setSingleType(true)
                .setMaxCount(9)
                .setImageLoader(new GlideLoader())
                .start(this, REQ_CODE);
    }

    /**
     * 上传图片
     */

    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * urlPath and uploaded are written on the background thread and read in onPostExecute;
         * uploaded stays false when compression or upload throws, which is then handled the same
         * as a failed upload.
         */
        private String urlPath;
        private boolean uploaded;

        @Override
        protected Bitmap doInBackground(String... params) {
            urlPath = params[1];
            try {
                // params[0] is the local file path and params[1] is the cloud object key. A
                // failed upload drops the path from savePath, and its picture, in onPostExecute.
                String imagePath = params[0];
                String imagebyte = ImageUtil.compressAndAddWatermark(imagePath);
                uploaded = AliyunUpload.upyload(urlPath, imagebyte, FeedbackActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread once the task finishes, whether or not the upload worked, so
            // each finished task lowers the counter.
            pendingUploads--;
            if (!uploaded) {
                // indexOf is taken before the key is removed so that the adapter loses the picture
                // at the matching position.
                ninePicturesAdapter.remove(savePath.indexOf(urlPath));
                savePath.remove(urlPath);
                ToastUtil.showShort(FeedbackActivity.this, "图片上传失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code is ignored.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            getVideoResult(data);
        }
    }

    public void getVideoResult(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
        if (selectItems != null && selectItems.size() > 0) {
            if (ninePicturesAdapter != null) {
                ninePicturesAdapter.addAll(selectItems);
                for (String str : selectItems) {
                    // A fresh UUID per picture keeps keys unique, so savePath.remove(urlPath) and
                    // indexOf in ImageLoadTask find exactly this entry.
                    String urlPath = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
                    Log.d("mrs", "========imagePath==========" + str);
                    Log.d("mrs", "========urlPath==========" + urlPath);
                    // The cloud path is recorded before the background upload runs. Submitting
                    // waits until every pending upload has finished.
                    savePath.add(urlPath);// 云端的 保存地址
                    pendingUploads++;
                    new ImageLoadTask().execute(str, urlPath);// 上传到阿里云相关
                }
            }
        }
    }



    // 提交意见反馈
    public void submitPickUpAbnormalReport(String et_content_str, String urlPath) {

        // Only condition goes into the map used for signing; the same condStr, together with ts
        // and sign, is then posted as form fields.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        String helperId= SPStaticUtils.getString("memberID");
        // The JSON is built by concatenation: content goes through GsonUtils.toJson, which yields
        // a quoted and escaped string literal, while the other values are placed between quotes as
        // they are. buyerId and memberID both carry the stored memberID.
        String condStr = "{\"buyerId\":" + "\"" + helperId + "\","
                + "\"mobile\":" + "\"" + SPStaticUtils.getString("loginmoblie") + "\","
                + "\"content\":" + GsonUtils.toJson(et_content_str) + ","
                + "\"memberID\":" + "\"" + helperId + "\","
                + "\"picUrls\":" + "\"" + urlPath + "\","
                + "\"questionTypeCode\":" + "\"" + "0" + "\"}";
        Log.i("mrs", "loginInfo===========" + condStr);
        params.put("condition", condStr);

        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);

        Log.d("mrs", "==============sign=========" + sign);

        OkHttpUtils.post().url("https://api.vendor.example/xxs/helper/addShopHelperFeedBack")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", condStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "=======提交意见反馈出现错误==========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "========提交意见反馈成功=========:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            ResponseModel model = GsonUtils.fromJson(response, ResponseModel.class);
                            // Only resultCode "0" closes the screen with RESULT_OK; any other
                            // parsed result shows its message and keeps the input, and an empty
                            // body does nothing.
                            if (model != null && "0".equals(model.getResultCode())) {
                                ToastUtil.showShort(FeedbackActivity.this, model.getResultMsg());
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else if (model != null) {
                                ToastUtil.showShort(FeedbackActivity.this, model.getResultMsg());
                            }
                        }
                    }
                });
    }
}
