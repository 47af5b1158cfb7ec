/*
 * Shows a splash image with a countdown, then opens the main or login screen. A Timer fires every
 * second, starting at once, lowers secondsRemaining and posts the new value to handler. handler
 * runs on the main thread, updates the label, and at 0 cancels the timer and calls main. Tapping
 * the countdown area cancels the timer and goes to main straight away.
 */
package com.vellatix.daxing.xingxiansong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import java.util.Timer;
import java.util.TimerTask;

import qiu.niorgai.StatusBarCompat;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    
    private ImageView mImageView;
    private LinearLayout mLinear;
    private TextView mText;
    /**
     * Counts down from 5. The first tick fires at once with 4, so 0 arrives about 4 seconds after
     * start.
     */
    private int secondsRemaining = 5;
    Timer timer = new Timer();
    private String isLogin = "";
    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarCompat.translucentStatusBar(this);
        mImageView = findViewById(R.id.spalsh_img);
        mText = findViewById(R.id.second_txt);
        mLinear = findViewById(R.id.lin_second);

    }

    @Override
    protected void initData() {
        isLogin = Pref.getString(this,"ISLOGIN","NO");
        String picUrl = getIntent().getStringExtra("PromotionPicUrl");
        // The promotion path from the intent is appended to Consts.getIMG_URL to form the image
        // address.
        ImageUtil.showPhotoToImageView(this, 400, 400, mImageView, R.drawable.wel_new, Consts.getIMG_URL(SplashActivity.this) + picUrl);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                --secondsRemaining;
                Message message = new Message();
                message.what = secondsRemaining;
                handler.sendMessage(message);
            }
        }, 0, 1000);
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initListener() {
        mLinear.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_second:
                timer.cancel();
                main();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            String s = "" + i;
            mText.setText(s);
            mText.invalidate();
            if (i == 0) {
                timer.cancel();
                main();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Stopping the timer and clearing queued messages keeps a late tick from starting
        // navigation after the activity is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void main() {
        try {
            Intent intent = new Intent();
            // Only an ISLOGIN value of "YES" opens MainActivity; null, the default "NO" or any
            // other value opens LoginActivity.
            if (isLogin == null){
                intent.setClass(SplashActivity.this,LoginActivity.class);
            }else if ("YES".equals(isLogin)){
                intent.setClass(SplashActivity.this,MainActivity.class);
            }else {
                intent.setClass(SplashActivity.this,LoginActivity.class);
            }
            // merchantType from SPStaticUtils is passed on as usertype to whichever screen opens.
            intent.putExtra("usertype", SPStaticUtils.getInt("merchantType"));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
