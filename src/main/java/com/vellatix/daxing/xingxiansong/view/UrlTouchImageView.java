/*
 * Three children are stacked in the frame: the zoomable picture, a centred spinner and a hidden
 * centred error text. setUrl shows the spinner and has Glide load into a SimpleTarget; on success
 * the drawable goes to the inner TouchImageView and the spinner hides, on failure the spinner
 * gives way to the error text. TouchImageView draws through two matrices, a base one that fits the
 * picture to the view and a user one that pinch, double-tap and drag change. applyMatrix joins
 * them, pulls the picture back so no gap shows at its edges, and sets the result as the image
 * matrix.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Full-screen picture for the photo viewer: shows a spinner while the picture (a URL or a local
 * path) loads, then the picture fitted to the screen. Pinch or double-tap zooms (up to 4x), a
 * zoomed picture can be dragged; at 1x horizontal swipes go to the pager holding it.
 */
public class UrlTouchImageView extends FrameLayout {

    private final TouchImageView imageView;
    private final ProgressBar progressBar;
    private final TextView errorView;

    public UrlTouchImageView(Context context) {
        this(context, null);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The picture is added first, so the spinner and error text, added later, are drawn over
        // it.
        imageView = new TouchImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setText("图片加载失败");
        errorView.setTextColor(Color.WHITE);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The caller's params object itself is changed to MATCH_PARENT before it is stored; passing
     * null throws a NullPointerException.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The viewer fills its page whatever size it is given.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        super.setLayoutParams(params);
    }

    /**
     * Loads and shows the picture at {@code url} (http(s) URL or local file path).
     */
    public void setUrl(String url) {
        // Both indicators are reset first, so a later call for another picture starts clean even
        // after a failed load.
        progressBar.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        // Loading into a SimpleTarget rather than the ImageView sends the drawable through
        // TouchImageView.setImageDrawable, which clears the zoom and refits.
        Glide.with(getContext()).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                progressBar.setVisibility(GONE);
                imageView.setImageDrawable(resource);
                // start() runs the animation of an animated drawable such as a GIF.
                resource.start();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                progressBar.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * ImageView with matrix zoom and pan.
     */
    private static class TouchImageView extends ImageView {
        /**
         * Limit for the user matrix's scale, relative to the fitted size; pinching keeps it
         * between 1 and this value.
         */
        private static final float MAX_SCALE = 4f;

        /**
         * baseMatrix fits the picture to the view, drawMatrix holds the user's zoom and pan on top
         * of it, and values is scratch space for reading the scale.
         */
        private final Matrix baseMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private final float[] values = new float[9];
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        TouchImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float current = currentScale();
                    float factor = detector.getScaleFactor();
                    // Example: current 3, pinch factor 1.5 gives 4.5, clamped to 4, so the factor
                    // applied becomes 4/3 and the scale lands exactly on 4; at scale 1 a factor of
                    // 0.8 becomes 1, so the picture never shrinks below its fit.
                    float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                    factor = target / current;
                    drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // The 1.01 margin lets float rounding that leaves the scale just above 1 still
                    // count as unzoomed; a zoomed double-tap returns to the fit.
                    if (currentScale() > 1.01f) {
                        drawMatrix.reset();
                    } else {
                        // Doubles around the tap point; applyMatrix then pulls any edge gap
                        // closed.
                        drawMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    }
                    applyMatrix();
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (currentScale() > 1.01f) {
                        // dx and dy are the scroll distances since the last event, opposite in
                        // sign to the finger's travel, so they are negated to make the picture
                        // follow the finger.
                        drawMatrix.postTranslate(-dx, -dy);
                        applyMatrix();
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // Cleared before fitting so each new picture starts unzoomed.
            drawMatrix.reset();
            fitBase();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The fit depends on the view size, so it is rebuilt on resize; the user zoom is kept.
            fitBase();
        }

        private void fitBase() {
            Drawable d = getDrawable();
            // Before layout, or for a drawable with no intrinsic size, fitting is skipped and the
            // base matrix stays as it was.
            if (d == null || getWidth() == 0 || getHeight() == 0
                    || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return;
            }
            // CENTER scales evenly so the whole picture fits, centred: a 1000x500 picture in a
            // 500x800 view becomes 500x250 with 275 pixels above it.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            applyMatrix();
        }

        private float currentScale() {
            drawMatrix.getValues(values);
            // Zoom always scales x and y by the same factor, so the x scale of the user matrix
            // alone gives the zoom, not counting the fit.
            return values[Matrix.MSCALE_X];
        }

        /**
         * Keeps the zoomed picture covering the view (no empty gaps at its edges) and shows it.
         */
        private void applyMatrix() {
            Drawable d = getDrawable();
            Matrix total = new Matrix(baseMatrix);
            // postConcat applies the user matrix after the fit, so gesture focus points work in
            // view coordinates.
            total.postConcat(drawMatrix);
            if (d != null) {
                RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                total.mapRect(rect);
                float dx = 0, dy = 0;
                if (rect.width() <= getWidth()) {
                    // Narrower than the view: centre it. Example: view 500 wide, picture 400 wide
                    // at left 30 gives dx = 50 - 30 = 20.
                    dx = (getWidth() - rect.width()) / 2f - rect.left;
                } else if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < getWidth()) {
                    dx = getWidth() - rect.right;
                }
                if (rect.height() <= getHeight()) {
                    dy = (getHeight() - rect.height()) / 2f - rect.top;
                } else if (rect.top > 0) {
                    dy = -rect.top;
                } else if (rect.bottom < getHeight()) {
                    dy = getHeight() - rect.bottom;
                }
                // The correction goes into drawMatrix so it persists into the next gesture, then
                // the total is rebuilt from it.
                drawMatrix.postTranslate(dx, dy);
                total.set(baseMatrix);
                total.postConcat(drawMatrix);
            }
            setImageMatrix(total);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // A second finger counts as zoomed too, so a pinch that starts at 1x is kept from the
            // pager.
            boolean zoomed = currentScale() > 1.01f || event.getPointerCount() > 1;
            // While zoomed the pager must not take the gesture for a page swipe.
            getParent().requestDisallowInterceptTouchEvent(zoomed);
            // Every event is consumed so the detectors see the whole gesture through to the finger
            // lifting.
            return true;
        }
    }
}
