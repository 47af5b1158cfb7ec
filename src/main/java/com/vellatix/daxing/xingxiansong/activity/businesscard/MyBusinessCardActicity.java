/*
 * Shows the user's business card: avatar, display name, a blurred copy of the avatar as
 * background, and a QR code of the member's mall link with the avatar as its centre logo. The
 * share button opens a channel grid that shares the name, avatar and link, and the download button
 * saves a snapshot of the card layout to the gallery.
 */
package com.vellatix.daxing.xingxiansong.activity.businesscard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DealwithPhoto;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.QRCodeUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.view.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.apache.commons.lang3.StringUtils;

public class MyBusinessCardActicity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLinGoBack;
    private LinearLayout mShareBtn;
    private CircleImageView second_head;
    private LinearLayout ll_down_laod_bg;
    private ImageView second_code;
    private TextView user_name;
    private ImageView down_load_bg;
    private Dialog mDialog;
    private ImageView second_bg;
    /**
     * Mall link for this member; it is encoded in the QR code and sent when sharing.
     */
    private String shareUrl;
    /**
     * Stored avatar path, added to the image base URL for both image loads and passed as the share
     * image; null when no avatar is stored.
     */
    private String userImg;
    private String userName;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mLinGoBack = (LinearLayout) findViewById(R.id.menu_back);
        mShareBtn = (LinearLayout) findViewById(R.id.menu_bar_btn);
        ll_down_laod_bg = (LinearLayout) findViewById(R.id.ll_down_laod_bg);
        second_bg = (ImageView)  findViewById(R.id.second_bg);
        second_head = (CircleImageView) findViewById(R.id.second_head);
        user_name = (TextView) findViewById(R.id.user_name);
        second_code = (ImageView)findViewById(R.id.code);
        down_load_bg = (ImageView) findViewById(R.id.down_load_bg);
    }

    @Override
    protected void initData() {
        userImg = Pref.getString(this,"MemberImgURL", null);
        //登陆账户名
        String loginName = Pref.getString(this, "LoginName", "用户名");
        //有实名就展示实名，没有实名就展示登陆名
        String realName = Pref.getString(this, "USER_NAME", "用户名");
        // Only a null or blank stored real name falls back to the login name.
        if (realName == null || StringUtils.isBlank(realName)) {
            //没有实名，用登陆名
            userName = loginName;
        } else {
            //用户名
            userName = realName;
        }
        //用户姓名
        user_name.setText(userName);
        // The QR code is built in this callback so the avatar can serve as its centre logo.
        // shareUrl is read when the image arrives, and is assigned in initEventAndData. If the
        // load fails, onLoadFailed passes a null bitmap on so the app icon is used instead.
        Glide.with(this).load(Consts.getIMG_URL(this)+userImg).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                Bitmap logo = resource;
                if (logo==null){
                   // If the load gave no bitmap, the app icon is decoded instead, so both the
                   // header image and the QR logo still appear.
                   logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                }
                //用户头像
                second_head.setImageBitmap(logo);
                // Draws a 400 by 400 pixel QR code of shareUrl with the logo inside it.
                Bitmap qrBit = QRCodeUtil.createQRImage(shareUrl,400,400,logo);
                second_code.setImageBitmap(qrBit);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                onResourceReady(null, null);
            }
        });


        // A second load of the same avatar, blurred with radius 20, fills the card background.
        Glide.with(this).load(Consts.getIMG_URL(this)+userImg).bitmapTransform(new BlurTransformation(this,20)).into(second_bg);
    }

    @Override
    protected void initListener() {

        mLinGoBack.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        down_load_bg.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {

        shareUrl = "http://dx.shop.example/mall/mallIndex?memberID="+memberId;
    }

    private void shareOrderDialog(){

        // Each tap builds a new dialog; mDialog keeps the latest one so isShowDialog can close it.
        mDialog = DailogUtil.CommonShareDialog(this,R.layout.commen_share_layout);

        GridView gridview = (GridView) mDialog.findViewById(R.id.gridview);

        // The "mall" button set fills the grid; each item is a ShareTitleModel whose title type
        // names the channel.
        final CommenShareAdapter titleadapter = new CommenShareAdapter(this, ShareButtonUtil.getShareButton("mall"));
        gridview.setAdapter(titleadapter);
        mDialog.show();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareTitleModel item = ((ShareTitleModel)titleadapter.getItem(position));//通过适配器获取bean
                String titleType = item.getTitleType();//通过bean获得分享类型
                isShowDialog(titleType);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void isShowDialog(String type) {

        // Shares the display name, avatar path and mall link through the chosen channel, with the
        // id and flag arguments left empty.
        ShareDialogUtil.shareDialogDate(this,"HotKeyShare","",userName,
                userImg,shareUrl,"", type);
        // The null check covers calls made before any share dialog has been opened.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_businesscar_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.menu_back:
                finish();
                break;
            case R.id.menu_bar_btn:
                shareOrderDialog();
                break;
            case R.id.down_load_bg:
                showcodedialog();
                break;
        }
    }

    private void showcodedialog(){
        try {
            // The drawing cache is turned on only to take a bitmap of ll_down_laod_bg and turned
            // off again once the copy is made.
            ll_down_laod_bg.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(ll_down_laod_bg.getDrawingCache());
            ll_down_laod_bg.setDrawingCacheEnabled(false);
            // saveImageToGallery reports success as a boolean, and any exception from the snapshot
            // or the save also ends in the failure toast.
            if (DealwithPhoto.saveImageToGallery(this,bitmap)){
                toast("保存成功，请在相册中查看");
            }else{
                toast("保存失败");
            }
        }catch (Exception e){
            e.printStackTrace();
            toast("保存失败");
        }
    }
}
