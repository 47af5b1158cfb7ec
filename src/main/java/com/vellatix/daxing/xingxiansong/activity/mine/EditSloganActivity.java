/*
 * Edits text passed in the "text" extra and, depending on the "type" extra, either returns it as a
 * note or saves it as a share slogan. For type "1" the length limit is 200, and Save hands the
 * trimmed text straight back with RESULT_OK. For any other type the limit is 80, blank input is
 * refused, and the text goes as JSON to EditSloganPresenterImp while a loading dialog is shown.
 * saveSuccess or saveError closes that dialog. On success the slogan is also cached in Pref under
 * USER_SLOGAN and returned to the caller.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.EditSloganPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.EditSloganView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.MaxLengthWatcherUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: 修改转发广告语
 */
public class EditSloganActivity extends BaseActivity implements View.OnClickListener,EditSloganView {

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private EditText mEditInfo;
    private TextView mTextLength;
    private Button mBtn;
    private String type = "";
    private Dialog mDialog;
    private EditSloganPresenterImp presenterImp;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView)findViewById(R.id.title_name);
        mEditInfo = (EditText)findViewById(R.id.edit_info);
        mTextLength = (TextView)findViewById(R.id.text_length);
        mBtn = (Button)findViewById(R.id.recommend_release_Save);
    }

    @Override
    protected void initData() {
        // type is null when the extra is absent, and that falls into the slogan branch here and in
        // onClick, because "1".equals(null) is false.
        type = getIntent().getStringExtra("type");
        int length = 80;
        if("1".equals(type)){
            mTitle.setText("备注");
            length = 200;
        }else{
            mTitle.setText("转发广告语");
        }
        mEditInfo.setText(getIntent().getStringExtra("text"));
        // Puts the caret after the prefilled text.
        mEditInfo.setSelection(mEditInfo.length());
        // The counter starts at 0 and shows half the length given to MaxLengthWatcherUtil: 200
        // gives 0/100 and 80 gives 0/40.
        mTextLength.setText("0/" + (length/2));
        // The watcher is attached after setText, so the prefilled text does not pass through it.
        MaxLengthWatcherUtil etUtil = new MaxLengthWatcherUtil(mEditInfo, length);
        etUtil.setCountTV(mTextLength);
        mEditInfo.addTextChangedListener(etUtil);
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mBtn.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp = new EditSloganPresenterImp(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.recommend_release_Save:
                // Note mode skips the blank check and the server, so even an empty result is
                // returned to the caller.
                if("1".equals(type)){
                    intent = new Intent();
                    intent.putExtra("text",mEditInfo.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    String text = mEditInfo.getText().toString().trim();
                    if (StringUtils.isBlank(text)) {
                        toast("请输入转发广告语");
                        return;
                    }
                    // Build the request body with escaping so quotes in the slogan stay valid JSON
                    JSONObject json = new JSONObject(true);
                    // The ordered object built above keeps insertion order, so the body lists
                    // memberID and then slogan; String.valueOf sends the ID as a string.
                    json.put("memberID", String.valueOf(memberId));
                    json.put("slogan", text);
                    String s = json.toJSONString();
                    presenterImp.saveSlogan(s);
                    // Both save callbacks dismiss this dialog when it is set.
                    mDialog = DailogUtil.showLoadingDialog(this);
                }
                break;
        }
    }

    @Override
    public void saveSuccess(String response) {
        if (mDialog != null) { mDialog.dismiss(); }
        try {
            ResponseModel model = JSON.parseObject(response, ResponseModel.class);
            // Only a resultCode of "0" counts as saved. Any other code, or a parse failure caught
            // below, shows the failure toast and keeps the screen open.
            if ("0".equals(model.getResultCode())) {
                ToastUtil.showShort(this, "保存成功");
                // The cached slogan is the same trimmed field text that is returned in the "text"
                // extra, the same result shape as the note branch.
                Pref.putString(this, "USER_SLOGAN", mEditInfo.getText().toString().trim());
                Intent intent = new Intent();
                intent.putExtra("text",mEditInfo.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showShort(this, "保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "保存失败");
        }
    }

    @Override
    public void saveError(String error) {
        if (mDialog != null) { mDialog.dismiss(); }
        ToastUtil.showShort(this,"保存失败");
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_slogan_layout;
    }
}
