package com.vellatix.daxing.xingxiansong.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down on a "send code" button: while it runs the button is disabled and shows the seconds
 * left; at the end its text and state come back.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView textView;
    private final Activity activity;
    private final CharSequence originalText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.activity = activity;
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity != null && activity.isFinishing()) {
            cancel();
            return;
        }
        textView.setClickable(false);
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
