package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.vellatix.daxing.xingxiansong.adapter.common.DragAdapter;

/**
 * Grid whose cells can be dragged to a new place. With {@link #DRAG_BY_LONG_CLICK} (model 1) a
 * cell is picked up after a long press, with {@link #DRAG_WHEN_TOUCH} (model 0) as soon as the
 * finger moves. While a cell is carried, a copy follows the finger and each time it passes over
 * another cell the adapter's onDataModelMove(from, to) is called and the grid redrawn, so the
 * other cells make room. Taps still reach the cells' own click listeners. Also grows to show all
 * its rows, like NoScrollGridView, since it sits in scrolling screens.
 */
public class DragSortGridView extends GridView {

    public static final int DRAG_WHEN_TOUCH = 0;
    public static final int DRAG_BY_LONG_CLICK = 1;

    private int dragModel = DRAG_BY_LONG_CLICK;

    private final int touchSlop;
    private final Paint shadowPaint = new Paint();

    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private boolean dragging = false;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragOffsetX, dragOffsetY;
    private float touchX, touchY;

    private final Runnable startDragRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setAlpha(200);
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setAlpha(200);
    }

    /**
     * @param model {@link #DRAG_BY_LONG_CLICK} (1) or {@link #DRAG_WHEN_TOUCH} (0)
     */
    public void setDragModel(int model) {
        dragModel = model;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private DragAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
    }

    /**
     * Follows the finger until a drag starts: remembers the pressed cell, starts the long-press
     * timer, and in touch mode starts the drag once the finger has moved.
     */
    private void trackBeforeDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchX = downX;
                touchY = downY;
                downPosition = pointToPosition((int) downX, (int) downY);
                removeCallbacks(startDragRunnable);
                if (dragModel == DRAG_BY_LONG_CLICK && downPosition != INVALID_POSITION && dragAdapter() != null) {
                    postDelayed(startDragRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                if (!dragging && Math.hypot(touchX - downX, touchY - downY) > touchSlop) {
                    removeCallbacks(startDragRunnable);
                    if (dragModel == DRAG_WHEN_TOUCH && downPosition != INVALID_POSITION && dragAdapter() != null) {
                        startDrag();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDragRunnable);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragging) {
            trackBeforeDrag(ev);
        } else {
            // The event taken from the cells here does not reach onTouchEvent by itself.
            return onTouchEvent(ev);
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Reached when no cell took the touch, so the intercept above does not see the moves.
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                trackBeforeDrag(ev);
            }
            if (!dragging) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                int over = pointToPosition((int) touchX, (int) touchY);
                DragAdapter adapter = dragAdapter();
                if (adapter != null && over != INVALID_POSITION && over != dragPosition
                        && over < adapter.getCount()) {
                    adapter.onDataModelMove(dragPosition, over);
                    dragPosition = over;
                    adapter.notifyDataSetChanged();
                    hideDraggedCellLater();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        if (dragging || downPosition == INVALID_POSITION) {
            return;
        }
        View cell = getChildAt(downPosition - getFirstVisiblePosition());
        if (cell == null) {
            return;
        }
        dragging = true;
        dragPosition = downPosition;
        getParent().requestDisallowInterceptTouchEvent(true);
        cell.setPressed(false);
        dragBitmap = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()),
                Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(dragBitmap));
        dragOffsetX = downX - cell.getLeft();
        dragOffsetY = downY - cell.getTop();
        cell.setVisibility(INVISIBLE);
        performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        // The cells should not see the rest of this gesture as a tap.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).dispatchTouchEvent(cancel);
        }
        cancel.recycle();
        invalidate();
    }

    private void hideDraggedCellLater() {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    int position = getFirstVisiblePosition() + i;
                    getChildAt(i).setVisibility(dragging && position == dragPosition ? INVISIBLE : VISIBLE);
                }
            }
        });
    }

    private void stopDrag() {
        dragging = false;
        dragPosition = INVALID_POSITION;
        downPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - dragOffsetX, touchY - dragOffsetY, shadowPaint);
        }
    }
}
