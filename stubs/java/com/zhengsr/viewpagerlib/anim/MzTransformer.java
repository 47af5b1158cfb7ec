// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib), a small stand-in written for this project:
// a page transformer that shrinks the pages beside the current one.
package com.zhengsr.viewpagerlib.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MzTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // position: 0 = centred, -1/1 = one page to the left/right.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setPivotX(position < 0 ? page.getWidth() : (position > 0 ? 0 : page.getWidth() / 2f));
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
