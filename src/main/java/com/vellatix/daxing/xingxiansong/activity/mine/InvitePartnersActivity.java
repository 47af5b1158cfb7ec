/*
 * Runs an invite-partner screen with two panels: the invitation view and a code-entry panel, with
 * inputCodeFlag recording which one is showing. The direct share button opens the share-platform
 * grid at once. The code button switches to the entry panel, where the submit button sends the
 * entered code to the presenter. A reply with resultCode "0" raises a confirm dialog whose OK
 * opens the same grid; other replies toast the server message. Picking a platform builds the
 * invite link from memberId and the entered code and passes it to ShareDialogUtil. The back bar
 * and the hardware back key both go through goBack.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine.InvitePartnersPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.InvitePartnersView;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 *
 * 邀请合伙人
 */
public class InvitePartnersActivity extends BaseActivity implements InvitePartnersView, View.OnClickListener {
    private LinearLayout mLinGoBack;
    private LinearLayout immediate_invitation_bg;
    private RelativeLayout input_memerid_share_bg;

    private ImageView image_share;
    private ImageView image_code_share;
    private ImageView mBtnShare;
    private EditText mTtiltText;

    /**
     * True only while the code-entry panel is visible; goBack uses it to decide between switching
     * panels and finishing.
     */
    private boolean inputCodeFlag = false;

    private String mShareUrl;
    private String mShareTitle;
    private CommenShareAdapter titleadapter;
    private Dialog shareDialog;
    /**
     * Holds the latest share-grid dialog so isShowDialog can close it after a platform is picked.
     */
    private Dialog mDialog;

    private InvitePartnersPresenterImp presenterImp;

    @Override
    protected void initViews(Bundle savedInstanceState) {
     mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
     immediate_invitation_bg = (LinearLayout) findViewById(R.id.immediate_invitation_bg);
     input_memerid_share_bg = (RelativeLayout) findViewById(R.id.input_memerid_share_bg);
     image_share = (ImageView) findViewById(R.id.image_share);
     image_code_share = (ImageView) findViewById(R.id.image_code_share);
     mBtnShare = (ImageView) findViewById(R.id.btn_share);
     mTtiltText = (EditText) findViewById(R.id.tilt_text);
    }

    @Override
    protected void initData() {
        mTtiltText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线文本
    }

    @Override
    protected void initListener() {
      mLinGoBack.setOnClickListener(this);
      mBtnShare.setOnClickListener(this);
      image_share.setOnClickListener(this);
      image_code_share.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        presenterImp=new InvitePartnersPresenterImp(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                goBack();
                break;
            case R.id.image_share:
                mShareTitle = "邀请您加入";
                mShareUrl = "http://www.invite.example:8686/";
                // "invitationcode" selects the button set ShareButtonUtil offers here; the confirm
                // dialog uses "comm" instead.
                shareOrderDialog("invitationcode");
                break;
            case R.id.image_code_share:
                // Swaps panels and sets the flag, so the next back press returns to the invitation
                // view instead of closing.
                immediate_invitation_bg.setVisibility(View.GONE);
                input_memerid_share_bg.setVisibility(View.VISIBLE);
                inputCodeFlag = true;
                break;
            case R.id.btn_share:
                String buyerID = mTtiltText.getText().toString().trim();
                // An empty or whitespace-only code is refused locally. The -100 is passed as the
                // operater argument, which both callbacks here ignore.
                if(StringUtils.isEmpty(buyerID)){
                    ToastUtil.showShort(this, "请输入邀请码！");
                }else{
                    presenterImp.selectByBuyerID(buyerID,-100);
                }
                break;
        }
    }

    private void goBack() {
        if(inputCodeFlag){
            input_memerid_share_bg.setVisibility(View.GONE);
            immediate_invitation_bg.setVisibility(View.VISIBLE);
            inputCodeFlag = false;
        }else{
            finish();
        }
    }

    /**
     * The back key is consumed (true) so the system never finishes the activity directly; goBack
     * decides. Every other key is left to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化分享内容
     *
     * @param callType
     */
    private void shareOrderDialog(String callType) {
        // A new dialog and adapter are created on each call, and mDialog now points to the newest
        // one.
        mDialog = DailogUtil.CommonShareDialog(InvitePartnersActivity.this, R.layout.commen_share_layout);
        GridView title_gridview = (GridView) mDialog.findViewById(R.id.gridview);
        titleadapter = new CommenShareAdapter(this, ShareButtonUtil.getShareButton(callType));
        title_gridview.setAdapter(titleadapter);
        mDialog.show();
        //item的点击事件
        title_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //得到对应position的data
                ShareTitleModel data = (ShareTitleModel) titleadapter.getItem(position);
                // The tapped entry's type names the share platform; isShowDialog builds the link
                // and closes this grid.
                isShowDialog(data.getTitleType());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 展示分享框
     *
     * @param type
     */
    public  void isShowDialog(String type) {
        //邀请链接
        String shareUrl ="http://dx.partner.example/account/applyJpjPartner?memberID=" + memberId+"&buyerID="+mTtiltText.getText().toString().trim();
        // The link is built at tap time from memberId and whatever the code field holds then,
        // which is empty when the user shared directly without entering a code.
        ShareDialogUtil.shareDialogDate(this, "InvitePartners", "","邀请您加入", "",shareUrl, "", type);
        // Guarded because isShowDialog is public and could run before any grid dialog exists.
        if (mDialog != null) {
           mDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_partners_layout;
    }

    /**
     * jason解析
     *
     * @param message
     */
    @Override
    public void onGetSuccess(String message, int operater) {
        // JSONObject.optString yields an empty string if a key is absent, so a reply without
        // resultCode, memberNickName or resultMsg still reaches the prompt or the toast.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String resultCode = jsonObject.optString("resultCode");
            String memberNickName = jsonObject.optString("memberNickName");
            String resultMsg = jsonObject.optString("resultMsg");
            // Only "0" counts as success. The prompt names the merchant by nickname, or by the
            // entered code when the nickname is empty. Otherwise the server's resultMsg is
            // toasted, which may be blank.
            if ("0".equals(resultCode)) {
                //正确返回结果
                String buyerID = StringUtils.isEmpty(memberNickName) ?  mTtiltText.getText().toString().trim() : memberNickName;
                String tipsStr = "鲸品商家“" + buyerID +"”已为您的伙伴准备好了专属商城，立即邀请吧";
                tipsDialog(tipsStr);
            } else {
                ToastUtil.showShort(InvitePartnersActivity.this, resultMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetError(String error, int operater) {
        // Every request failure shows the same network error, whatever the error text.
        ToastUtil.showShort(InvitePartnersActivity.this, "网络错误！");
    }

    private void tipsDialog(String tip) {
        final Dialog dialog = DailogUtil.CommonDialog(this, tip);
        Button butCancle = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        Button butOk = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        View line = (View) dialog.findViewById(R.id.View2);
        butOk.setText("确定");
        butCancle.setText("取消");
        // OK closes the prompt before opening the share grid, so the two dialogs never overlap.
        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭Dialog
                dialog.dismiss();
                mShareTitle = "邀请您加入";
                mShareUrl = "http://www.invite.example:8686/";
                shareOrderDialog("comm");
            }
        });

        butCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭Dialog
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
