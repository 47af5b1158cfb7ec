// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib), a small stand-in written for this project:
// a row of dots under a pager; the dot of the current page is drawn larger and darker.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zhengsr.viewpagerlib.bean.PageBean;

public class ZoomIndicator extends View {

    private static final float MAX_SCALE = 1.5f;
    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");
    private static final int SELECTED_COLOR = Color.parseColor("#666666");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float dotGap;
    private int count;
    private int selected;
    private float offset;

    public ZoomIndicator(Context context) {
        this(context, null);
    }

    public ZoomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = 7 * density;
        dotGap = 8 * density;
    }

    /**
     * Shows one dot per item of the bean and follows the pager from now on. A looping pager may
     * report positions past the item count: they are taken modulo the count.
     */
    public void addPagerData(PageBean<?> bean, ViewPager viewPager) {
        count = bean.getDataObjects().size();
        selected = count > 0 && viewPager != null ? viewPager.getCurrentItem() % count : 0;
        offset = 0;
        setVisibility(count > 1 ? VISIBLE : GONE);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (count > 0) {
                        selected = position % count;
                        offset = positionOffset;
                        invalidate();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    setSelectedPosition(position);
                }
            });
        }
        requestLayout();
        invalidate();
    }

    /** Marks the dot of this page (taken modulo the item count). */
    public void setSelectedPosition(int position) {
        if (count > 0) {
            selected = position % count;
            offset = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(count * dotSize + Math.max(0, count - 1) * dotGap
                + dotSize * (MAX_SCALE - 1)) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(dotSize * MAX_SCALE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float rowWidth = count * dotSize + (count - 1) * dotGap;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (innerWidth - rowWidth) / 2f + dotSize / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int next = (selected + 1) % count;
        for (int i = 0; i < count; i++) {
            // Weight 1 for the current page's dot, shifting towards the next dot while scrolling.
            float weight = 0f;
            if (i == selected) {
                weight += 1f - offset;
            }
            if (i == next && next != selected) {
                weight += offset;
            }
            float radius = dotSize / 2f * (1f + (MAX_SCALE - 1f) * weight);
            paint.setColor(blend(NORMAL_COLOR, SELECTED_COLOR, weight));
            canvas.drawCircle(startX + i * (dotSize + dotGap), cy, radius, paint);
        }
    }

    private static int blend(int from, int to, float t) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
