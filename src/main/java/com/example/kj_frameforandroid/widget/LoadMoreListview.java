package com.example.kj_frameforandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.kj_frameforandroid.R;

/**
 * A ListView that asks for the next page when scrolling settles at its bottom: the bottom twin of
 * TopLoadMoreListView. A footer row holds the loading spinner, shown while setNextPage(true) is in
 * effect.
 */
public class LoadMoreListview extends ListView {
    /**
     * True only while setNextPage(true) is in effect; without it reaching the bottom never
     * triggers a load.
     */
    private boolean isNextPage;
    /**
     * Starts true so the first time the bottom is reached can fire onScrollBottom; it is set false
     * on each trigger and must be set back with setLoadComplete(true) after the load.
     */
    private boolean isLoadComplete = true;
    private View loadmore_layout;
    private OnScrollPositionListener onScrollPositionListener;
    private boolean isLeaved;

    public LoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadMoreListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListview(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The footer is the last adapter position, so the last visible item reaching
        // totalItemCount means the spinner row is on screen. It is not counted in
        // getHeaderViewsCount, so item positions stay as the adapter's.
        View bottomLoadMore = LayoutInflater.from(context).inflate(R.layout.loadmore_header, this, false);
        loadmore_layout = bottomLoadMore.findViewById(R.id.loadmore_progress);
        loadmore_layout.setVisibility(GONE);
        addFooterView(bottomLoadMore, null, false);
        this.setItemsCanFocus(false);
        super.setOnScrollListener(getOnScrollListener());
    }

    /**
     * Shows or hides the spinner and enables or disables bottom loading in one call, keeping the
     * two in step.
     */
    public void setNextPage(boolean nextPage) {
        isNextPage = nextPage;
        loadmore_layout.setVisibility(nextPage ? VISIBLE : GONE);
    }

    public boolean isNextPage() {
        return isNextPage;
    }

    public boolean isLoadComplete() {
        return isLoadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        isLoadComplete = loadComplete;
    }

    /**
     * 滚动位置监听
     */
    public interface OnScrollPositionListener {
        /**
         * Scrolling settled at the bottom while a next page exists and no load is running:
         * load the next page, then call setLoadComplete(true).
         */
        void onScrollBottom();

        void onStartMove(); // 开始滚动
    }

    public OnScrollPositionListener getOnScrollPositionListener() {
        return onScrollPositionListener;
    }

    public void setOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
    }

    private OnScrollListener getOnScrollListener() {
        return new OnScrollListener() {
            private boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //空闲状态：到达底部时触发加载 onScrollBottom
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // The flag is cleared before the callback so later idle events cannot
                        // start a second load.
                        if (onScrollPositionListener != null && mLastItemVisible && isLoadComplete) {
                            isLoadComplete = false;
                            onScrollPositionListener.onScrollBottom();
                        }
                        isLeaved = true;
                        break;
                    //手指拖动滚动
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (isLeaved && onScrollPositionListener != null) {
                            isLeaved = false;
                            onScrollPositionListener.onStartMove();
                        }
                        break;
                    //惯性滚动
                    case OnScrollListener.SCROLL_STATE_FLING:
                        isLeaved = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Needs at least one data row besides the footer.
                mLastItemVisible = isLoadComplete && isNextPage && totalItemCount > 1
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && onScrollPositionListener != null) {
            onScrollPositionListener.onStartMove();
        }
        return super.onTouchEvent(event);
    }
}
