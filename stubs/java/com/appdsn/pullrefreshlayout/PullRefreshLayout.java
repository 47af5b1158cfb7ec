// Stand-in for PullRefreshLayout (com.appdsn.pullrefreshlayout), a small stand-in written for this
// project: hosts one content child; pulling it down past the header's height starts a refresh,
// pulling it up past the footer's height starts a load-more.
package com.appdsn.pullrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class PullRefreshLayout extends ViewGroup {

    /** Header/footer style: it stays at the edge and the content moves away to reveal it. */
    public static final int STYLE_FIXED = 1;
    /** Header/footer style: it slides in over the content, which stays still. */
    public static final int STYLE_OVERLAY = 2;
    /** Header/footer style: it slides in together with the content. */
    public static final int STYLE_FOLLOW = 3;

    /** Header/footer position: drawn behind the content. */
    public static final int POSITION_BEHIND = 1;
    /** Header/footer position: drawn in front of the content. */
    public static final int POSITION_FRONT = 2;

    /** Told when a pull-down asks for a refresh and when a pull-up asks for more. */
    public interface OnRefreshListener {
        void onRefresh(PullRefreshLayout layout);

        void onLoadMore(PullRefreshLayout layout);
    }

    /** A header or footer that wants to show the pull's progress (DefaultHeaderView does). */
    public interface OnPullStateListener {
        /** percent: pulled distance / trigger distance (1 or more: releasing starts the work). */
        void onPull(float percent, boolean isFooter);

        void onRefreshing(boolean isFooter);

        void onFinish(boolean success, boolean isFooter);

        void onReset(boolean isFooter);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_FINISHING = 5;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private View contentView;
    private View headerView;
    private View footerView;
    private int headerStyle = STYLE_FOLLOW;
    private int footerStyle = STYLE_FOLLOW;
    private int headerPosition = POSITION_BEHIND;
    private int footerPosition = POSITION_BEHIND;
    private OnRefreshListener onRefreshListener;

    private final int touchSlop;
    private int state = STATE_IDLE;
    /** Positive: pulled down by this many pixels; negative: pulled up. */
    private float offset;
    private float downX;
    private float downY;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean dragging;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Puts this view above the content as the pull-down header, with one of the STYLE_ values. */
    public void setHeaderView(View header, int style) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerStyle = style;
        if (header != null) {
            addEdgeView(header, headerPosition);
        }
        applyOffset(offset);
    }

    /** Puts this view below the content as the pull-up footer, with one of the STYLE_ values. */
    public void setFooterView(View footer, int style) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footerStyle = style;
        if (footer != null) {
            addEdgeView(footer, footerPosition);
        }
        applyOffset(offset);
    }

    /** POSITION_BEHIND or POSITION_FRONT: whether the header is drawn behind or over the content. */
    public void setHeaderPosition(int position) {
        headerPosition = position;
        if (headerView != null) {
            removeView(headerView);
            addEdgeView(headerView, position);
        }
    }

    public void setFooterPosition(int position) {
        footerPosition = position;
        if (footerView != null) {
            removeView(footerView);
            addEdgeView(footerView, position);
        }
    }

    /** Ends a refresh: the header slides away. */
    public void finishRefresh() {
        finish(false, true);
    }

    /** Ends a load-more; success is shown by the footer while it slides away. */
    public void finishLoadMore(boolean success) {
        finish(true, success);
    }

    private void finish(final boolean isFooter, boolean success) {
        boolean busy = isFooter ? state == STATE_LOADING : state == STATE_REFRESHING;
        if (!busy) {
            if (!dragging && state != STATE_FINISHING && offset != 0) {
                animateTo(0, null);
            }
            return;
        }
        state = STATE_FINISHING;
        OnPullStateListener edge = stateListener(isFooter);
        if (edge != null) {
            edge.onFinish(success, isFooter);
        }
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                state = STATE_IDLE;
                OnPullStateListener l = stateListener(isFooter);
                if (l != null) {
                    l.onReset(isFooter);
                }
            }
        });
    }

    private void addEdgeView(View view, int position) {
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (position == POSITION_FRONT) {
            addView(view, -1, lp);
        } else {
            addView(view, 0, lp);
        }
    }

    private View content() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            if (content != null) {
                measureChild(content, widthMeasureSpec, heightMeasureSpec);
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    innerWidth = content.getMeasuredWidth();
                    width = innerWidth + getPaddingLeft() + getPaddingRight();
                }
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    innerHeight = content.getMeasuredHeight();
                    height = innerHeight + getPaddingTop() + getPaddingBottom();
                }
            }
        }
        if (content != null) {
            MarginLayoutParams m = margins(content);
            content.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth - m.leftMargin - m.rightMargin),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - m.topMargin - m.bottomMargin),
                            MeasureSpec.EXACTLY));
        }
        measureEdge(headerView, innerWidth, innerHeight);
        measureEdge(footerView, innerWidth, innerHeight);
        setMeasuredDimension(width, height);
    }

    private static MarginLayoutParams margins(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp : new MarginLayoutParams(0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private void measureEdge(View edge, int innerWidth, int innerHeight) {
        if (edge == null) {
            return;
        }
        LayoutParams lp = edge.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
        edge.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) {
            MarginLayoutParams m = margins(content);
            content.layout(left + m.leftMargin, top + m.topMargin,
                    right - m.rightMargin, bottom - m.bottomMargin);
        }
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            // FIXED waits at the top behind the content; the others start just above it.
            int headerTop = headerStyle == STYLE_FIXED ? top : top - h;
            headerView.layout(left, headerTop, right, headerTop + h);
        }
        if (footerView != null) {
            int h = footerView.getMeasuredHeight();
            int footerTop = footerStyle == STYLE_FIXED ? bottom - h : bottom;
            footerView.layout(left, footerTop, right, footerTop + h);
        }
        applyOffset(offset);
    }

    private void applyOffset(float value) {
        offset = value;
        View content = content();
        float down = Math.max(0, value);
        float up = Math.min(0, value);
        if (headerView != null) {
            headerView.setTranslationY(headerStyle == STYLE_FIXED ? 0 : down);
            headerView.setVisibility(down > 0 ? VISIBLE : INVISIBLE);
        }
        if (footerView != null) {
            footerView.setTranslationY(footerStyle == STYLE_FIXED ? 0 : up);
            footerView.setVisibility(up < 0 ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            float contentShift = 0;
            if (down > 0 && headerStyle != STYLE_OVERLAY) {
                contentShift = down;
            } else if (up < 0 && footerStyle != STYLE_OVERLAY) {
                contentShift = up;
            }
            content.setTranslationY(contentShift);
        }
    }

    private int triggerDistance(boolean isFooter) {
        View edge = isFooter ? footerView : headerView;
        int h = edge != null ? edge.getMeasuredHeight() : 0;
        if (h <= 0) {
            h = (int) (56 * getResources().getDisplayMetrics().density);
        }
        return h;
    }

    private OnPullStateListener stateListener(boolean isFooter) {
        View edge = isFooter ? footerView : headerView;
        return edge instanceof OnPullStateListener ? (OnPullStateListener) edge : null;
    }

    // ---- touch handling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content() == null || state != STATE_IDLE) {
            return false;
        }
        trackForDrag(ev);
        return dragging;
    }

    /** Follows a gesture that is not yet a pull, and starts one when it becomes one. */
    private void trackForDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return;
                }
                float dy = ev.getY(index) - downY;
                float dx = ev.getX(index) - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && headerView != null
                            && !canScroll(content(), -1, (int) downX, (int) downY)) {
                        startDrag(STATE_PULL_DOWN, ev.getY(index));
                    } else if (dy < 0 && footerView != null
                            && !canScroll(content(), 1, (int) downX, (int) downY)) {
                        startDrag(STATE_PULL_UP, ev.getY(index));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
    }

    private void startDrag(int dragState, float y) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        state = dragState;
        lastY = y;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // No child took the gesture: follow it here in case it becomes a pull.
            if (!isEnabled() || content() == null || state != STATE_IDLE) {
                return false;
            }
            trackForDrag(ev);
            if (!dragging) {
                return ev.getActionMasked() != MotionEvent.ACTION_UP
                        && ev.getActionMasked() != MotionEvent.ACTION_CANCEL;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return true;
                }
                float y = ev.getY(index);
                float next = offset + (y - lastY) * DRAG_RATE;
                lastY = y;
                boolean isFooter = state == STATE_PULL_UP;
                float max = Math.max(triggerDistance(isFooter) * 2.5f, getHeight() / 2f);
                if (isFooter) {
                    next = Math.max(-max, Math.min(0, next));
                } else {
                    next = Math.min(max, Math.max(0, next));
                }
                applyOffset(next);
                OnPullStateListener l = stateListener(isFooter);
                if (l != null) {
                    l.onPull(Math.abs(next) / triggerDistance(isFooter), isFooter);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastY = ev.getY(newIndex);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void release(boolean byUser) {
        final boolean isFooter = state == STATE_PULL_UP;
        int trigger = triggerDistance(isFooter);
        if (byUser && Math.abs(offset) >= trigger) {
            state = isFooter ? STATE_LOADING : STATE_REFRESHING;
            OnPullStateListener l = stateListener(isFooter);
            if (l != null) {
                l.onRefreshing(isFooter);
            }
            animateTo(isFooter ? -trigger : trigger, null);
            if (onRefreshListener != null) {
                if (isFooter) {
                    onRefreshListener.onLoadMore(this);
                } else {
                    onRefreshListener.onRefresh(this);
                }
            }
        } else {
            state = STATE_FINISHING;
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    state = STATE_IDLE;
                    OnPullStateListener l = stateListener(isFooter);
                    if (l != null) {
                        l.onReset(isFooter);
                    }
                }
            });
        }
    }

    private void animateTo(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /** Whether the view under (x, y), or a scrolling view inside it there, can still scroll. */
    private boolean canScroll(View view, int direction, int x, int y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect rect = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                child.getHitRect(rect);
                int cx = x - view.getLeft() + view.getScrollX();
                int cy = y - view.getTop() + view.getScrollY();
                if (rect.contains(cx, cy) && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
