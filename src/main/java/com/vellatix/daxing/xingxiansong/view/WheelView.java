/*
 * One float, offset, holds the wheel's position, and drawing, selection and scrolling all derive
 * from it. Dragging changes offset directly; on release a Scroller either flings with its end
 * rounded to an item or scrolls to the nearest item in 200 ms, and computeScroll steps offset
 * along until the scroller stops, then snaps to the item and calls endSelect. reportSelecting
 * calls selecting only when the rounded index differs from lastReported. setData, resetData and
 * setDefault stop any motion and set offset without calling the listener.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.vellatix.daxing.xingxiansong.model.StringItemModel;

import java.util.ArrayList;

/**
 * Vertical picker wheel over a list of StringItemModel names. The selected item sits in the
 * middle between two lines, the others fade towards the edges. Dragging or flinging moves the
 * wheel; when it settles on an item the OnSelectListener's endSelect is called, and selecting is
 * called whenever the middle item changes on the way.
 */
public class WheelView extends View {

    public interface OnSelectListener {
        /** The wheel has stopped on item {@code id}. */
        void endSelect(int id, String text);

        /** Item {@code id} passes the middle while the wheel moves. */
        void selecting(int id, String text);
    }

    /**
     * The wheel asks to be this many rows tall; the value also sets the width of the dark middle
     * band in onDraw.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final ArrayList<StringItemModel> items = new ArrayList<>();
    private OnSelectListener onSelectListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * 40dp rows and 15sp text: at density 2 a row is 80 pixels and five rows 400.
     */
    private final float itemHeight;
    private final float textSize;
    /** Scroll offset in pixels: item i is in the middle when offset == i * itemHeight. */
    private float offset = 0;
    private float lastY;
    /**
     * Index last passed to selecting, -1 when empty; resetData and setDefault set it so moving off
     * their item reports and staying on it does not.
     */
    private int lastReported = -1;
    /**
     * True from the finger lifting until the scroller stops, so computeScroll calls endSelect once
     * per release.
     */
    private boolean settling = false;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        itemHeight = 40 * density;
        textSize = 15 * scaled;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * Fills the wheel and selects the first item. The list is copied.
     */
    public void setData(ArrayList<StringItemModel> data) {
        resetData(data);
    }

    /**
     * Replaces the items and selects the first one, without calling the listener.
     */
    public void resetData(ArrayList<StringItemModel> data) {
        // Stopping the scroller and clearing settling keeps a running fling from calling endSelect
        // on the new list.
        scroller.forceFinished(true);
        settling = false;
        items.clear();
        // Null data leaves the wheel empty.
        if (data != null) {
            items.addAll(data);
        }
        offset = 0;
        lastReported = items.isEmpty() ? -1 : 0;
        invalidate();
    }

    /**
     * Selects item {@code index} without calling the listener.
     */
    public void setDefault(int index) {
        // An out-of-range index leaves the selection unchanged.
        if (index < 0 || index >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        settling = false;
        offset = index * itemHeight;
        lastReported = index;
        invalidate();
    }

    /**
     * @return index of the item in the middle, or -1 when the wheel is empty
     */
    public int getSelected() {
        if (items.isEmpty()) {
            return -1;
        }
        // Rounds to the nearest row: with 80-pixel rows, offset 130 gives 1.625, so item 2.
        int index = Math.round(offset / itemHeight);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    /**
     * @return name of the item in the middle, or "" when the wheel is empty
     */
    public String getSelectedText() {
        int index = getSelected();
        if (index < 0) {
            return "";
        }
        String name = items.get(index).getName();
        return name == null ? "" : name;
    }

    public int getListSize() {
        return items.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is whatever the parent offers; height asks for five rows plus padding, and
        // resolveSize keeps it inside the parent's limit.
        int wantedHeight = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this shift puts the text's vertical middle on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Rows that can reach the view, plus one spare each side: half-height 200, 80-pixel rows
        // and offset 160 give indices -2 to 6, then clamped to the list.
        int first = (int) Math.floor((offset - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((offset + centerY) / itemHeight) + 1;
        for (int i = Math.max(0, first); i <= Math.min(items.size() - 1, last); i++) {
            float y = centerY + i * itemHeight - offset;
            // 0 in the middle, 1 at the top or bottom edge; rows beyond are skipped.
            float distance = Math.abs(y - centerY) / (getHeight() / 2f);
            if (distance > 1) {
                continue;
            }
            // At the edge the text is 75% size and its alpha about 76 of 255.
            float scale = 1f - 0.25f * distance;
            textPaint.setTextSize(textSize * scale);
            int alpha = (int) (255 * (1f - 0.7f * distance));
            // 0.5 / 5 * 2 = 0.2 of the half-height: with a five-row-tall wheel that is half a row,
            // so only the middle row is dark.
            textPaint.setColor(distance < 0.5f / VISIBLE_ITEMS * 2
                    ? Color.argb(alpha, 0x33, 0x33, 0x33) : Color.argb(alpha, 0x99, 0x99, 0x99));
            String name = items.get(i).getName();
            canvas.drawText(name == null ? "" : name, centerX, y + baselineShift * scale, textPaint);
        }
        // Restores the base size for the next frame.
        textPaint.setTextSize(textSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel swallows touches without moving.
        if (items.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Moving the finger down lowers offset, bringing earlier items to the middle;
                // clamp keeps it between the first and last item.
                offset = clamp(offset - dy);
                reportSelecting();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300) {
                    // Velocity is negated because offset moves against the finger; the fling's end
                    // is rounded to a row and clamped: final 530 with 80-pixel rows becomes row 7,
                    // offset 560.
                    scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                    int target = Math.round(scroller.getFinalY() / itemHeight);
                    scroller.setFinalY((int) (clampIndex(target) * itemHeight));
                } else {
                    // A slow release snaps to the nearest row in 200 ms.
                    int target = clampIndex(Math.round(offset / itemHeight));
                    scroller.startScroll(0, (int) offset, 0, (int) (target * itemHeight - offset), 200);
                }
                settling = true;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Called while drawing; invalidate keeps frames coming until the scroller ends.
            offset = clamp(scroller.getCurrY());
            reportSelecting();
            invalidate();
        } else if (settling) {
            settling = false;
            int index = getSelected();
            offset = index * itemHeight;
            invalidate();
            if (onSelectListener != null && index >= 0) {
                onSelectListener.endSelect(index, getSelectedText());
            }
        }
    }

    private void reportSelecting() {
        int index = getSelected();
        if (index != lastReported) {
            lastReported = index;
            if (onSelectListener != null && index >= 0) {
                onSelectListener.selecting(index, getSelectedText());
            }
        }
    }

    private float maxOffset() {
        // The max keeps an empty list at 0 instead of one row negative.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private float clamp(float value) {
        return Math.max(0, Math.min(maxOffset(), value));
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(items.size() - 1, index));
    }
}
