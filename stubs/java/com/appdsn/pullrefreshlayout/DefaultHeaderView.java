// Stand-in for PullRefreshLayout's DefaultHeaderView (com.appdsn.pullrefreshlayout), a small
// stand-in written for this project: a header (or footer) with a spinner and a line of text that
// follows the pull.
package com.appdsn.pullrefreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DefaultHeaderView extends LinearLayout implements PullRefreshLayout.OnPullStateListener {

    private final ProgressBar progressBar;
    private final TextView textView;

    public DefaultHeaderView(Context context) {
        this(context, null);
    }

    public DefaultHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (56 * density));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * density)));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        LayoutParams barParams = new LayoutParams((int) (20 * density), (int) (20 * density));
        barParams.rightMargin = (int) (8 * density);
        addView(progressBar, barParams);

        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onReset(false);
    }

    @Override
    public void onPull(float percent, boolean isFooter) {
        progressBar.setVisibility(GONE);
        if (isFooter) {
            textView.setText(percent >= 1 ? "释放加载更多" : "上拉加载更多");
        } else {
            textView.setText(percent >= 1 ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void onRefreshing(boolean isFooter) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(isFooter ? "正在加载..." : "正在刷新...");
    }

    @Override
    public void onFinish(boolean success, boolean isFooter) {
        progressBar.setVisibility(GONE);
        if (isFooter) {
            textView.setText(success ? "加载完成" : "加载失败");
        } else {
            textView.setText(success ? "刷新完成" : "刷新失败");
        }
    }

    @Override
    public void onReset(boolean isFooter) {
        progressBar.setVisibility(GONE);
        textView.setText(isFooter ? "上拉加载更多" : "下拉刷新");
    }
}
