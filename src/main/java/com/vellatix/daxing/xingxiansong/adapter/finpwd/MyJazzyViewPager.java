/*
 * A ViewPager that cross-fades adjacent pages while scrolling. FindPwdPagerAdapter registers each
 * page fragment by position through setObjectForPosition. onPageScrolled then looks up the views
 * of the outgoing page and the incoming page, and animateStack sets their alpha from the scroll
 * offset. A position with no registered fragment, or whose fragment has no view yet, gives a null
 * view, and that side is not animated.
 */
package com.vellatix.daxing.xingxiansong.adapter.finpwd;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyJazzyViewPager extends ViewPager {

    private final static float SCALE_MAX = 0.5f;
    /**
     * Views registered by position; they are read only through findViewFromObject.
     */
    private HashMap<Integer, View> mChildrenViews =
            new LinkedHashMap<Integer, View>();
    @SuppressWarnings("rawtypes")
    private HashMap<Integer, Fragment> mChildrenFragments =
            new LinkedHashMap<Integer, Fragment>();
    private float mScale;// 平衡因子，效果差异系数


    private View mLeft;// 各个item不同的view
    private View mRight;

    private float mTrans;// 布局的实际移动的距离

    public MyJazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        // Offsets below 0.0001 snap to 0, so a settled page is fully opaque and its right
        // neighbour fully transparent.
        float effectOffset = isSmall(positionOffset) ? 0 : positionOffset;// 效果偏移
        // 左右布局
        mLeft = findViewFromFragment(position);
        // The page at position + 1 is the one sliding in from the right; if nothing is registered
        // there, right stays null.
        mRight = findViewFromFragment(position + 1);
        // 实现动画
        animateStack(mLeft, mRight, effectOffset, positionOffsetPixels);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    @SuppressWarnings("rawtypes")
    public void setObjectForPosition(Fragment fragment, int position) {
        mChildrenFragments.put(position, fragment);
    }

    public View findViewFromObject(int position) {
        return mChildrenViews.get(position);
    }

    public View findViewFromFragment(int position) {
        if (mChildrenFragments.get(position) == null) {
            return null;
        }
        // Fragment.getView is null before the fragment's view is created and after it is
        // destroyed, so callers must handle null.
        return mChildrenFragments.get(position).getView();
    }


    /**
     * 偏移量绝对值小于0.0001时视为0
     */
    private boolean isSmall(float positionOffset) {
        return Math.abs(positionOffset) < 0.0001;
    }


    protected void animateStack(View left, View right, float positionOffset,
                                int positionOffsetPixels) {
        if (right != null) {// 缩放和透明化
            mScale = (float) SCALE_MAX + (1 - SCALE_MAX) * positionOffset;
            mTrans = -getWidth() - getPageMargin() + positionOffsetPixels;
            // The incoming page's alpha equals the offset: 0 when scrolling starts, 1 when it
            // fully arrives.
            ViewHelper.setAlpha(right, positionOffset);
            right.bringToFront();
        }
        if (left != null) {// 透明化

            // This alpha runs opposite to the right page's, so the two always sum to 1. For
            // example, at offset 0.25 the left page is 0.75 opaque and the right page 0.25.
            ViewHelper.setAlpha(left, 1 - positionOffset);//be phased out 1--->0
            // This view is brought forward after right, so the outgoing page is drawn above the
            // incoming one.
            left.bringToFront();
        }
    }

}
