/*
 * Clips whatever the image draws to a rounded rectangle covering the whole view, rebuilding the
 * clip path on each draw so that size and radius changes take effect at once.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners (card backgrounds). The corner radius is 8dp unless set with
 * setRadius.
 */
public class FilletImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public FilletImageView(Context context) {
        super(context);
        init();
    }

    public FilletImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilletImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Default radius of 8dp converted to pixels, e.g. 24px at density 3.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * @param radiusPx corner radius in pixels
     */
    public void setRadius(float radiusPx) {
        radius = radiusPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring by count keeps the clip from reaching anything drawn after the
        // image; only onDraw content is clipped, so a background set on the view keeps square
        // corners.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
