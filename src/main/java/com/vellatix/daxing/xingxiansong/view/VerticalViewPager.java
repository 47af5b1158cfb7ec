package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down. Touches are handed to the ViewPager with x and y swapped, and
 * a built-in page transformer turns the horizontal page offset into a vertical one. A transformer
 * set with setPageTransformer runs after that on the already-vertical pages.
 */
public class VerticalViewPager extends ViewPager {

    private ViewPager.PageTransformer mUserTransformer;

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setPageTransformer(true, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        mUserTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer());
    }

    private class VerticalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1 || position > 1) {
                view.setAlpha(0);
                return;
            }
            view.setAlpha(1);
            // Undo the horizontal slide and move the page vertically instead.
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(position * view.getHeight());
            if (mUserTransformer != null) {
                mUserTransformer.transformPage(view, position);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // give the children their own coordinates back
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
