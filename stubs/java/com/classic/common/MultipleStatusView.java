// Stand-in for MultipleStatusView (com.classic.common), a small stand-in written for this project:
// a FrameLayout that shows either its own content children or a loading, empty or error view.
package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleStatusView extends FrameLayout {

    private static final String DEFAULT_LOADING_TEXT = "加载中...";
    private static final String EMPTY_TEXT = "暂无数据";
    private static final String ERROR_TEXT = "加载失败，点击重试";

    private LinearLayout loadingView;
    private TextView loadingText;
    private TextView emptyView;
    private TextView errorView;
    private OnClickListener onRetryClickListener;
    private final Map<View, Integer> savedVisibility = new HashMap<>();

    public MultipleStatusView(Context context) {
        super(context);
    }

    /**
     * This stub ignores custom attributes in attrs, so the loading, empty and error views are
     * always built in code. The library's constructor reads layout resources for those views from
     * its styleable attributes.
     */
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Clicking the empty or error view calls this listener. */
    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    public void showContent() {
        showOnly(null);
    }

    public void showLoading() {
        showLoading(DEFAULT_LOADING_TEXT);
    }

    /** The loading view with this text under the spinner. */
    public void showLoading(String text) {
        if (loadingView == null) {
            loadingView = new LinearLayout(getContext());
            loadingView.setOrientation(LinearLayout.VERTICAL);
            loadingView.setGravity(Gravity.CENTER);
            loadingView.setClickable(true);
            loadingView.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            loadingText = newMessageView();
            loadingView.addView(loadingText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addStatusView(loadingView);
        }
        loadingText.setText(text);
        loadingText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        showOnly(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = newRetryView(EMPTY_TEXT);
            addStatusView(emptyView);
        }
        showOnly(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = newRetryView(ERROR_TEXT);
            addStatusView(errorView);
        }
        showOnly(errorView);
    }

    private TextView newMessageView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private TextView newRetryView(String text) {
        TextView tv = newMessageView();
        tv.setText(text);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onClick(v);
                }
            }
        });
        return tv;
    }

    private void addStatusView(View view) {
        view.setTag(MultipleStatusView.class);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean isStatusView(View view) {
        return view.getTag() == MultipleStatusView.class;
    }

    /**
     * Shows the given status view alone, or (null) the content children alone. Content children
     * get back the visibility they had when a status view first covered them.
     */
    private void showOnly(View statusView) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        for (View child : children) {
            if (isStatusView(child)) {
                child.setVisibility(child == statusView ? VISIBLE : GONE);
            } else if (statusView == null) {
                Integer saved = savedVisibility.remove(child);
                if (saved != null) {
                    child.setVisibility(saved);
                }
            } else {
                if (!savedVisibility.containsKey(child)) {
                    savedVisibility.put(child, child.getVisibility());
                }
                child.setVisibility(GONE);
            }
        }
    }
}
