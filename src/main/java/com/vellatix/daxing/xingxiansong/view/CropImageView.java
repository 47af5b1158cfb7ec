/*
 * Keeps two rectangles in view coordinates, the fitted picture and the crop frame, plus the
 * view-to-bitmap scale. layoutImage and resetFrame rebuild them whenever the bitmap, view size,
 * mode or rotation changes. Touches pick a corner or the interior through hitTest and then resize
 * or move the frame within the picture. The methods that change the bitmap, scale or frame are
 * synchronized, so getCroppedBitmap can copy a matching set from another thread before mapping the
 * frame back to bitmap pixels.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop frame over it. The frame can be moved by
 * dragging inside it and resized by dragging a corner; in a fixed-ratio mode it keeps its ratio.
 * {@link #getCroppedBitmap()} returns the part of the picture inside the frame at the picture's
 * own resolution (a circle on a transparent square in {@link CropMode#CIRCLE} mode).
 */
public class CropImageView extends View {

    /**
     * ratioX:ratioY is the frame's width to height; 0:0 in RATIO_FREE turns the ratio off, and
     * CIRCLE uses a square frame.
     */
    public enum CropMode {
        RATIO_1_1(1, 1), RATIO_8_5(8, 5), RATIO_16_9(16, 9), CIRCLE(1, 1), RATIO_FREE(0, 0);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;
    private final float density;
    private float minFrameSize;
    private final float handleSize;

    /** Where the picture is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates, always inside imageRect. */
    private final RectF frameRect = new RectF();
    /**
     * View pixels per bitmap pixel, set by layoutImage; getCroppedBitmap divides by it to get back
     * to bitmap pixels.
     */
    private float scale = 1f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int touchArea = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        minFrameSize = 50 * density;
        handleSize = 14 * density;
        overlayPaint.setColor(Color.argb(0xAA, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Before the first layout the view has no size, so layoutImage and resetFrame do nothing here
     * and onSizeChanged sets them up later.
     */
    public synchronized void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        resetFrame();
        invalidate();
    }

    public synchronized void setCropMode(CropMode mode) {
        // A null mode falls back to the free ratio; any mode change recentres the frame and drops
        // the user's crop.
        cropMode = mode == null ? CropMode.RATIO_FREE : mode;
        resetFrame();
        invalidate();
    }

    /**
     * Smallest frame side the user can resize to, in dp.
     */
    public void setMinFrameSizeInDp(int minDp) {
        minFrameSize = minDp * density;
    }

    /**
     * Turns the picture clockwise; the frame starts again in the middle.
     */
    public synchronized void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        // The rotated copy replaces the bitmap; a 90 or 270 degree turn swaps width and height, so
        // layout and frame are rebuilt.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        layoutImage();
        resetFrame();
        invalidate();
    }

    /**
     * @return the framed part of the picture, or null when no picture is set. Safe to call from a
     * worker thread.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source;
        float scale;
        RectF frame;
        float imageLeft;
        float imageTop;
        CropMode mode;
        // All state is copied under the lock, so the crop below works on one consistent set even
        // if the view changes meanwhile.
        synchronized (this) {
            source = bitmap;
            scale = this.scale;
            frame = new RectF(frameRect);
            imageLeft = imageRect.left;
            imageTop = imageRect.top;
            mode = cropMode;
        }
        if (source == null || scale <= 0) {
            return null;
        }
        // Frame edges map to bitmap pixels by subtracting the picture's offset and dividing by
        // scale. With imageRect.left 40, scale 0.5 and frame.left 140, left is (140 - 40) / 0.5 =
        // 200. The clamps keep every edge inside the bitmap and the result at least one pixel wide
        // and high.
        int left = clampInt(Math.round((frame.left - imageLeft) / scale), 0, source.getWidth() - 1);
        int top = clampInt(Math.round((frame.top - imageTop) / scale), 0, source.getHeight() - 1);
        int right = clampInt(Math.round((frame.right - imageLeft) / scale), left + 1, source.getWidth());
        int bottom = clampInt(Math.round((frame.bottom - imageTop) / scale), top + 1, source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        if (mode != CropMode.CIRCLE) {
            return cropped;
        }
        // In circle mode the result is a square of the shorter side; the circle is drawn opaque
        // first, then SRC_IN keeps the bitmap's pixels only where the circle is, leaving the
        // corners transparent.
        int size = Math.min(cropped.getWidth(), cropped.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, new Rect(0, 0, size, size), new Rect(0, 0, size, size), paint);
        return circle;
    }

    private static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
        resetFrame();
    }

    private void layoutImage() {
        // With no bitmap or no size, nothing is laid out; an imageRect that was never set stays
        // empty, which makes resetFrame skip too.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fit-centre: the smaller scale factor makes the whole picture fit. A 2000×1000 picture in
        // a 1080×1080 view without padding gets scale 0.54, a 1080×540 rect and top (1080 - 540) /
        // 2 = 270.
        scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availW - w) / 2f;
        float top = getPaddingTop() + (availH - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
    }

    /**
     * Largest frame of the mode's ratio that fits the picture, shrunk a little and centred.
     */
    private void resetFrame() {
        if (imageRect.isEmpty()) {
            return;
        }
        float w = imageRect.width();
        float h = imageRect.height();
        // The frame takes the mode's ratio from the limiting side, then shrinks to 80%. For a
        // 1080×540 picture in RATIO_1_1, w / h = 2 > 1, so w becomes 540 and the frame ends up
        // 432×432 in the centre.
        if (cropMode.ratioX > 0) {
            float ratio = (float) cropMode.ratioX / cropMode.ratioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        w *= 0.8f;
        h *= 0.8f;
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        frameRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);

        // Dim everything outside the frame.
        Path outside = new Path();
        // Under the even-odd rule the region covered by both shapes, the frame, is left out, so
        // only the picture outside the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addCircle(frameRect.centerX(), frameRect.centerY(),
                    Math.min(frameRect.width(), frameRect.height()) / 2f, Path.Direction.CW);
        } else {
            outside.addRect(frameRect, Path.Direction.CW);
        }
        canvas.drawPath(outside, overlayPaint);

        if (cropMode == CropMode.CIRCLE) {
            canvas.drawCircle(frameRect.centerX(), frameRect.centerY(),
                    Math.min(frameRect.width(), frameRect.height()) / 2f, framePaint);
        }
        canvas.drawRect(frameRect, framePaint);
        float r = handleSize / 2f;
        canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (touchArea != NONE) {
                    // Keeps a scrolling parent from taking over once the frame is grabbed; a touch
                    // that hits nothing returns false and goes to the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchArea != NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (touchArea == MOVE) {
                    moveFrame(dx, dy);
                } else if (touchArea != NONE) {
                    resizeFrame(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        // Corners are tested before the interior, each reaching 28 dp (twice handleSize) in x and
        // y, so on a small frame a touch near a corner resizes instead of moving; where corners
        // overlap the earlier test wins.
        float reach = handleSize * 2;
        if (near(x, y, frameRect.left, frameRect.top, reach)) return LEFT_TOP;
        if (near(x, y, frameRect.right, frameRect.top, reach)) return RIGHT_TOP;
        if (near(x, y, frameRect.left, frameRect.bottom, reach)) return LEFT_BOTTOM;
        if (near(x, y, frameRect.right, frameRect.bottom, reach)) return RIGHT_BOTTOM;
        if (frameRect.contains(x, y)) return MOVE;
        return NONE;
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
    }

    private synchronized void moveFrame(float dx, float dy) {
        // The step is clamped so the frame stops at the picture's edges: with imageRect.left 40
        // and frameRect.left 50, a step of -30 becomes -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /**
     * Moves the touched corner to (x, y); the opposite corner stays put.
     */
    private synchronized void resizeFrame(float x, float y) {
        boolean left = touchArea == LEFT_TOP || touchArea == LEFT_BOTTOM;
        boolean top = touchArea == LEFT_TOP || touchArea == RIGHT_TOP;
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;
        // Largest size the picture allows in the dragged direction.
        float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // Each side is first held between minFrameSize and the room left in the dragged direction;
        // the ratio and the picture limits are applied afterwards, so they take precedence over
        // the minimum.
        float w = Math.max(minFrameSize, Math.min(maxW, Math.abs(x - anchorX)));
        float h = Math.max(minFrameSize, Math.min(maxH, Math.abs(y - anchorY)));
        if (cropMode.ratioX > 0) {
            float ratio = (float) cropMode.ratioX / cropMode.ratioY;
            // The ratio is kept by shortening the side that is too long. In RATIO_16_9 with w 300
            // and h 100, w / h = 3 > 16 / 9, so w becomes 100 × 16 / 9 ≈ 177.8; the two checks
            // below cut both sides again if one exceeds its room.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        } else {
            w = Math.min(w, maxW);
            h = Math.min(h, maxH);
        }
        // A left or top corner grows away from the anchor, so that edge is the anchor minus the
        // size; otherwise the anchor is the left or top edge.
        float newLeft = left ? anchorX - w : anchorX;
        float newTop = top ? anchorY - h : anchorY;
        frameRect.set(newLeft, newTop, newLeft + w, newTop + h);
    }
}
