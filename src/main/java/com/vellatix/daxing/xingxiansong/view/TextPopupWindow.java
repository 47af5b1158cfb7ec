/*
 * Shows a short line of text in a popup laid over an anchor view, and hides it by itself after
 * five seconds. The constructor builds the styled text view. Each showText call sets the text,
 * places the popup, and swaps in a fresh timer that posts the dismiss back to the UI thread.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.utils.DisplayUitl;

import java.util.Timer;
import java.util.TimerTask;

public class TextPopupWindow extends PopupWindow {
    // 画面内容
    private TextView contentTextView;

    private String content = "";
    private Activity context;
    private Timer mTimer;

    private int onedpSize;
    private int hightPadding;

    @SuppressLint("ResourceAsColor")
    public TextPopupWindow(final Activity context) {
        super(context);
        this.context = context;
        onedpSize = DisplayUitl.dip2px(context, 1);
        hightPadding = DisplayUitl.dip2px(context, 4);
        contentTextView = new TextView(context);
        contentTextView.setTextColor(context.getResources().getColor(
                R.color.black));
        contentTextView.setTextSize(18);
        // The fixed 30dp height is also used by the vertical offset in showText, so change both
        // together.
        contentTextView.setHeight(onedpSize * 30);
        contentTextView.setGravity(Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL);
        contentTextView.setPadding(onedpSize * 10, 0, onedpSize * 10, 0);
        setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.fad145)));
        setContentView(contentTextView);
        setOutsideTouchable(true);
        contentTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event on the content closes the popup and is consumed.
                dismiss();
                return true;
            }
        });
        mTimer = new Timer(content);
    }

    public void showText(String text, View parent) {
        content = text;
        contentTextView.setText(text);
        // The y offset moves the popup up over the anchor and centres it vertically. For example,
        // with 1dp = 2px the popup is 60px tall. On a 100px parent the offset is -100 + (100 - 60)
        // / 2 = -80, so the popup's top sits 20px below the anchor's top.
        showAsDropDown(parent, 0, -parent.getHeight()
                + (parent.getHeight() - (onedpSize * 30)) / 2);
        // 自动隐藏
        if (mTimer != null) {
            // Cancelling the earlier timer stops it from closing newer text early, so each show
            // gets the full five seconds.
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the dismiss is posted to the
                // activity's UI thread.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The popup may already have been closed by an outside touch or a key.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });

            }
        }, 5 * 1000);
    }
}
