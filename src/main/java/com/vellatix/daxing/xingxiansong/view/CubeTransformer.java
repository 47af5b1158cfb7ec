package com.vellatix.daxing.xingxiansong.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns pages like the faces of a cube: each page rotates about the edge it shares with its
 * neighbour, up to 90 degrees as it leaves the screen. For a VerticalViewPager the rotation is
 * about the horizontal edge (the page has already been moved vertically).
 */
public class CubeTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 90f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotationX(0);
            page.setRotationY(0);
            return;
        }
        boolean vertical = page.getParent() instanceof VerticalViewPager;
        if (vertical) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(position < 0 ? page.getHeight() : 0f);
            page.setRotationX(-MAX_ROTATION * position);
        } else {
            page.setPivotX(position < 0 ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(MAX_ROTATION * position);
        }
    }
}
