/*
 * Shows a QR code that encodes a share link carrying the inherited memberId, with the app icon
 * drawn into it by QRCodeUtil, and closes when the back bar is tapped. initData fills the views
 * that initViews looks up, so it needs those lookups done first.
 */
package com.vellatix.daxing.xingxiansong.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.QRCodeUtil;

/**
 * Description: APP下载二维码
 */

public class APPDownloadCodeActivity extends BaseActivity {

    private ImageView mQRImg;
    private Bitmap bitmaplogo;
    private LinearLayout mLinGoBack;
    private TextView mTitle;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView)findViewById(R.id.title_name);
        mQRImg = (ImageView)findViewById(R.id.app_QR_Img);
    }

    @Override
    protected void initData() {
        mTitle.setText("APP下载二维码");
        // The member ID is appended as it stands as the memberID query value, so the QR content
        // differs per member.
        String url = "http://www.shop.example/home/shareJPJ?memberID=" + memberId;
        bitmaplogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        // The QR image is 200 by 200 pixels and uses the decoded app icon as its logo.
        Bitmap bitmap = QRCodeUtil.createQRImage(url, 200, 200, bitmaplogo);
        mQRImg.setImageBitmap(bitmap);
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APPDownloadCodeActivity.this.finish();
            }
        });
    }

    /**
     * Left empty because all setup for this screen happens in initViews, initData and
     * initListener.
     */
    @Override
    protected void initEventAndData() {
    }


    public int getLayoutId() {
        return R.layout.app_download_layout;
    }
}
