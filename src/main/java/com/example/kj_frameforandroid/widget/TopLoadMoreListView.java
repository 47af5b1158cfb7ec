/*
 * A ListView with a fixed header row holding a progress view, which asks its listener for older
 * items when the user scrolls to the top and the list comes to rest. The scroll listener installed
 * by each constructor records in onScroll whether the header is the first visible row while more
 * pages exist and no load is pending. onScrollStateChanged acts on that flag when scrolling goes
 * idle. Callers use setNextPage to show or hide the progress view, and must call
 * setLoadComplete(true) after each load, or no further onScrollTop will fire.
 */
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
 * 类说明   滑到顶部时加载更多的ListView
 *
 */
public class TopLoadMoreListView extends ListView {
    /**
     * True when another page may be loaded; it gates the top trigger and starts false, so nothing
     * loads until setNextPage(true) is called.
     */
    private boolean isNextPage;
    /**
     * Starts true so the first arrival at the top can trigger a load; the idle handler sets it
     * false and only setLoadComplete(true) reopens it.
     */
    private boolean isLoadComplete = true;
    private View loadmore_layout;

    public TopLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header is inflated without a parent and added here, before any adapter can be
        // attached, so it always sits at position 0.
        View topLoadMore = LayoutInflater.from(context).inflate(R.layout.loadmore_header, null);
        loadmore_layout = topLoadMore.findViewById(R.id.loadmore_progress);
        addHeaderView(topLoadMore);
        // Keeps focusable children inside rows from taking focus, so clicks and key selection go
        // to the rows themselves.
        this.setItemsCanFocus(false);
        this.setOnScrollListener(getOnScrollListener());
    }

    public TopLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View topLoadMore = LayoutInflater.from(context).inflate(R.layout.loadmore_header, null);
        loadmore_layout = topLoadMore.findViewById(R.id.loadmore_progress);
        addHeaderView(topLoadMore);
        this.setItemsCanFocus(false);
        this.setOnScrollListener(getOnScrollListener());
    }

    public TopLoadMoreListView(Context context) {
        super(context);
        View topLoadMore = LayoutInflater.from(context).inflate(R.layout.loadmore_header, null);
        loadmore_layout = topLoadMore.findViewById(R.id.loadmore_progress);
        addHeaderView(topLoadMore);
        this.setItemsCanFocus(false);
        this.setOnScrollListener(getOnScrollListener());
    }


    private OnScrollPositionListener onScrollPositionListener;
    /**
     * Set on idle and fling and cleared on the first drag, so the scroll listener calls
     * onStartMove once per new drag rather than on every touch-scroll state change.
     */
    private boolean isLeaved;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);//尺寸变化时滚动到列表末尾
        // getCount includes the header row, so with one header and five items the selection goes
        // to position 5, the last item; with no items it selects the header.
        setSelection(getCount() - 1);
    }


    public void setNextPage(boolean nextPage) {
        isNextPage = nextPage;
        if (nextPage) {
            loadmore_layout.setVisibility(VISIBLE);
        } else {
            loadmore_layout.setVisibility(GONE);
        }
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
        void onScrollTop();

        void onDown();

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
            private boolean mFirstItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                    switch (scrollState) {
                    //空闲状态：到达顶部时触发加载 onScrollTop
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // mFirstItemVisible reflects the last onScroll call, so the load fires
                        // only when the list comes to rest with the header showing.
                        if (onScrollPositionListener != null && mFirstItemVisible && isLoadComplete) {
                            // Cleared before the callback so repeated idle events at the top
                            // cannot start a second load while one is running.
                            isLoadComplete = false;
                            onScrollPositionListener.onScrollTop();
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
                // Counts include the header: header plus two items gives 3 and qualifies, header
                // plus one item gives 2 and does not.
                if (isLoadComplete && isNextPage && totalItemCount > 2 && firstVisibleItem == 0) {
                    mFirstItemVisible = true;
                } else {
                    mFirstItemVisible = false;
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onScrollPositionListener != null) {
                    // Fires on every finger down, in addition to the drag-start call from the
                    // scroll listener, so one gesture can call onStartMove twice.
                    onScrollPositionListener.onStartMove();
                }
                break;
            default:
                break;
        }
        // Passing the event on keeps normal ListView scrolling and clicks working.
        return super.onTouchEvent(event);
    }
}
