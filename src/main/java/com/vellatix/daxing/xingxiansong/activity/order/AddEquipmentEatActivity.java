/*
 * Lets the user write a short problem description for an order, attach pictures, and post both as
 * an abnormal report to a signed HTTP endpoint. Each picked picture gets a random remote name,
 * which is appended to savePath at once. A background task then uploads the picture and drops that
 * name and its thumbnail if the upload fails. On submit, the names in savePath are joined into a
 * JSON condition string, signed with a timestamp and posted. A result code of "0" returns
 * RESULT_OK to the caller and closes the screen. The soft keyboard opens at start, and a layout
 * listener moves the bottom menu while the keyboard covers much of the window.
 */
package com.vellatix.daxing.xingxiansong.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

public class AddEquipmentEatActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout delect_close_img;
    private TextView sbmit_btn;
    private GridView NoScrollGridView;
    /**
     * Request code passed to ImagePicker.start; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQ_CODE = 13;
    private NinePicturesAdapter ninePicturesAdapter;
    private EditText et_content;
    private TextView edite_number;
    /**
     * Length limit that the text watcher enforces; the counter label and the toast use a literal
     * 50 instead, so changing this field alone leaves them out of step.
     */
    private int num = 50;
    private boolean isClickEdit;
    private RelativeLayout et_content_menu;
    private LinearLayout addequip_menu;
    /**
     * Remote object names, kept in the order their pictures were added to the adapter.
     * onDelectById and onPostExecute both rely on that order to remove by position.
     */
    private List<String> savePath   =   new ArrayList<>();
    /**
     * Reused join buffer, cleared with setLength(0) before each submit so earlier names do not
     * carry over.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Read from the "orderId" intent extra in initData; a missing extra ends up concatenated into
     * the condition JSON as the text null.
     */
    private String mOrderId;
    @Override
    public int getLayoutId() {
        // Slide-in from the bottom, paired with the slide-out that finish() sets.
        overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.no_anim);
        return R.layout.view_addequipment_layout;

    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        NoScrollGridView = (GridView) findViewById(R.id.gridview);
        et_content = (EditText)findViewById(R.id.et_content);
        edite_number = (TextView)findViewById(R.id.edite_number);
        delect_close_img = (RelativeLayout)findViewById(R.id.delect_close_img);
        sbmit_btn = (TextView)findViewById(R.id.sbmit_btn);
        et_content_menu = (RelativeLayout)findViewById(R.id.et_content_menu);
        addequip_menu  = (LinearLayout) findViewById(R.id.addequip_menu);
        // showInputManager registers the layout listener before it asks for the keyboard, so the
        // first resize caused by the keyboard is already observed.
        showInputManager(et_content);
    }
    /**
     * 显示输入法
     * @param view 输入框
     */
    public void showInputManager(EditText view){
        et_content_menu.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * Compares the visible window frame with the full decor height to detect the keyboard. For
     * example, a total of 2000 and a visible 1200 give a ratio of 0.6, below 0.7, so the keyboard
     * counts as shown; keyBoardHeight is 800 and the menu moves to -800+500 = -300. At a ratio of
     * 0.7 or above the menu returns to 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            View window = getWindow().getDecorView();
            window.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;
            int totalHeight = window.getHeight();
            int keyBoardHeight = totalHeight - visibleHeight;
            boolean hidden = visibleHeight / (totalHeight + 0.0D) < 0.7D;
            if(hidden){
                // A duration of 0 makes the menu jump at once instead of animating, so it keeps up
                // with repeated layout passes.
                addequip_menu.animate().translationY(-keyBoardHeight+500) .setDuration(0) .start();
            }else {
                addequip_menu.animate().translationY(0).start();
            }
        }
    };

    @Override
    protected void initListener() {
        delect_close_img.setOnClickListener(this);
        sbmit_btn.setOnClickListener(this);
        // The add cell opens the picker. Deleting a picture removes the same index from savePath,
        // which keeps both lists aligned.
        ninePicturesAdapter =new NinePicturesAdapter(this,9,new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int position) {
                callUpSelecter();
            }

            @Override
            public void onDelectById(int position) {
                //移除本地集合照片路径
                savePath.remove(position);
            }
        },true);
        NoScrollGridView.setAdapter(ninePicturesAdapter);

    }

    @Override
    protected void initData() {
        mOrderId = getIntent().getStringExtra("orderId");
        et_content.addTextChangedListener(new TextWatcher() {
            // Set from onTextChanged, which sees the same text that afterTextChanged then trims.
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
                int length = s.length();
                // The counter is refreshed on every edit, including the pass that follows the trim
                // below.
                edite_number.setText(length+"/"+50);
                // Example: typing a 51st character at the end leaves the cursor at 51, so
                // delete(50, 51) removes just that character. setText then triggers the watcher
                // again, and the count settles at 50.
                if (wordNum.length() > num) {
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
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delect_close_img:
                finish();
                break;
            case R.id.sbmit_btn:
                String content = et_content.getText().toString();
                // Only empty text is rejected; a description made only of spaces passes through.
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showShort(this,"异常情况不能为空,请输入");
                    return ;
                }
                // With no names the loop runs zero times and an empty string is sent. One name is
                // sent without a separator. Two names a and b become "a|||b|||", with a separator
                // after every name, the last included.
                if(savePath != null &&savePath.size() >= 0){
                    if(savePath.size() == 1){
                        submitPickUpAbnormalReport(mOrderId,content,savePath.get(0));
                    }else{
                        sb.setLength(0);
                        for (int i = 0; i < savePath.size(); i++) {
                            sb.append(savePath.get(i));
                            sb.append("|||");
                        }
                        submitPickUpAbnormalReport(mOrderId,content,sb.toString());
                    }
                }else{
                    submitPickUpAbnormalReport(mOrderId,content,"");
                }

                break;
        }
    }
    /**
     * 调起图片选择器
     */
    private void callUpSelecter() {
        // Images only, camera allowed, up to nine per pick; the chosen local paths come back
        // through onActivityResult under REQ_CODE.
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick gives a result other than RESULT_OK and changes nothing.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            getVideoResult(data);
        }
    }

    /**
     * 选择图片回调
     * @param data 选择结果
     */
    public void getVideoResult(Intent data){
        if(data == null) return;
        // "selectItems" carries the local file paths of the chosen images.
        List<String> list = data.getStringArrayListExtra("selectItems");
        if(list!=null&&list.size()>0&&ninePicturesAdapter!=null){
            ninePicturesAdapter.addAll(list);
         for (String imgPath : list) {
             // The remote name uses a fixed prefix plus a random UUID, so picking the same file
             // twice still gives two distinct names. The name is added to savePath before its
             // upload starts, which keeps indexes in step with the adapter.
             String fileUrl = "SharePic/BuyerPhoto/ProductPic/"
                     + UUID.randomUUID().toString() + ".png";
             Log.d("mrs","========imagePath=========="+imgPath);
             Log.d("mrs","========urlPath=========="+fileUrl);
             savePath.add(fileUrl);
             ImageLoadTask imageLoadTask = new ImageLoadTask();
             // A separate task is started for each picture. Under AsyncTask.execute on current
             // platforms these tasks run one after another, not in parallel.
             imageLoadTask.execute(imgPath, fileUrl);
            }
        }
    }
    /**
     * 开启线程上传图片
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Set in the background step and read back in onPostExecute on the main thread, to find
         * which entry to drop.
         */
        private String fileUrl;
        /**
         * Starts false, so an exception in compression or upload is treated exactly like a failed
         * upload.
         */
        private boolean uploaded;

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the main thread. It compresses and watermarks the local image, then uploads
            // it under the remote name from getVideoResult. A failed upload drops that name from
            // savePath, and its picture, in onPostExecute.
            fileUrl = params[1];
            try {
                String imagePath = params[0];

                String b = ImageUtil.compressAndAddWatermark(imagePath);
                /**
                 * 上传
                 */
                uploaded = AliyunUpload.upyload(fileUrl,b, AddEquipmentEatActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (!uploaded) {
                // The name is looked up by value rather than by a stored position, because
                // deletions made while the upload ran may have shifted indexes.
                ninePicturesAdapter.remove(savePath.indexOf(fileUrl));
                savePath.remove(fileUrl);
                ToastUtil.showShort(AddEquipmentEatActivity.this, "图片上传失败");
            }
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Slide-out animation; it also runs when a successful submit closes the screen.
        overridePendingTransition(R.anim.no_anim, R.anim.anim_slide_out_bottom);
    }
    /**
     * 提交异常报备
     * @param orderId 订单ID
     * @param pickUpProblemDesc 异常描述
     * @param pickUpProblemPics 异常图片路径
     */
    public void submitPickUpAbnormalReport(String orderId, String pickUpProblemDesc, String pickUpProblemPics) {
        LinkedHashMap<String, String> requParams1 = new LinkedHashMap<String, String>();
        // Built by string concatenation. Only the description goes through JSONObject.quote, which
        // escapes quotes, backslashes and control characters. The order ID, picture names and the
        // memberID read from SPStaticUtils are placed raw inside quotes.
        String condition = "{\"orderID\":\""+orderId+"\",\"pickUpProblemDesc\":"+JSONObject.quote(pickUpProblemDesc)+",\"pickUpProblemPics\":\""+pickUpProblemPics+"\",\"memberID\":\""+SPStaticUtils.getString("memberID")+"\"}";
        Log.i("mrs", "loginInfo===========" + condition);
        requParams1.put("condition", condition);
        String timestamp = CommonUtil.getTimestamp();
        // The signature covers the condition map and the timestamp, so the ts and condition values
        // posted below must be exactly the ones that were signed.
        String sign =CommonUtil.createIntnetSign(requParams1, timestamp);
        Log.d("mrs","==============sign========="+sign);
        OkHttpUtils.post().url("https://api.example/xxs/order/submitPickUpAbnormalReport")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("condition", condition)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs","=======提交异常报备出现错误=========="+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs","========提交异常报备成功=========:"+response);
                        if(!TextUtils.isEmpty(response)){
                            ResponseModel responseModel = GsonUtils.fromJson(response, ResponseModel.class);
                            // Result code "0" shows the server message, returns RESULT_OK and
                            // closes. Any other code shows the message and keeps the form for
                            // another try. An empty response does nothing.
                            if(responseModel != null&&responseModel.getResultCode().equals("0")){
                                ToastUtil.showShort(AddEquipmentEatActivity.this,responseModel.getResultMsg());
                                setResult(RESULT_OK,new Intent());
                                finish();
                            }else {
                                ToastUtil.showShort(AddEquipmentEatActivity.this,responseModel.getResultMsg());
                            }
                        }
                    }
                });
    }
}
