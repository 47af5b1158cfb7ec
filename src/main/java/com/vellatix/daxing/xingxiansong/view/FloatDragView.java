/*
 * Builds a floating round button. addFloatDragView creates an ImageView whose bitmap drawButton
 * paints from labelFor and colorFor. It adds the view to the RelativeLayout, places it once layout
 * has run, and attaches a touch listener that uses the touch slop to tell a drag from a tap.
 * Position is set with setX/setY over a top-left layout rule, so x and y are offsets inside the
 * container.
 */
package com.vellatix.daxing.xingxiansong.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Round floating button laid over a screen. It starts at the right edge, two thirds down, can be
 * dragged anywhere inside its container, and snaps back to the nearer side edge when released.
 * A tap without dragging runs the click listener.
 */
public class FloatDragView {

    private FloatDragView() {
    }

    /**
     * Adds the button to {@code container} and returns it.
     *
     * @param tag     what the button does: "kefu" (customer service), "switchmall" (switch
     *                seller), "supplyMemberSwitchShop" (switch VIP / normal products); sets its
     *                label and colour, and is kept as the view's tag
     * @param onClick run when the button is tapped
     */
    public static ImageView addFloatDragView(Activity activity, final RelativeLayout container,
                                             String tag, final View.OnClickListener onClick) {
        final float density = activity.getResources().getDisplayMetrics().density;
        // Size and margin scale with density, e.g. 168px and 36px at density 3.
        final int size = (int) (56 * density);
        final int margin = (int) (12 * density);

        final ImageView button = new ImageView(activity);
        button.setTag(tag);
        button.setImageBitmap(drawButton(size, labelFor(tag), colorFor(tag)));
        button.setContentDescription(labelFor(tag));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        // Anchoring to the top-left makes the view's left and top 0, so setX and setY equal its
        // position in the container.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        button.setLayoutParams(lp);
        container.addView(button);

        // Place it once the container has been measured.
        container.post(new Runnable() {
            @Override
            public void run() {
                // E.g. container 1080x1800, size 168, margin 36: x = 876 and y = 1200 - 84 = 1116,
                // which centres the button at two thirds of the height.
                button.setX(container.getWidth() - size - margin);
                button.setY(container.getHeight() * 2f / 3f - size / 2f);
            }
        });

        final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        button.setOnTouchListener(new View.OnTouchListener() {
            // Gesture state for this one button: the finger's screen position and the button's
            // position at ACTION_DOWN.
            private float downRawX, downRawY, startX, startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view moves under the finger,
                        // so its own coordinates would shift on every move.
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downRawX;
                        float dy = event.getRawY() - downRawY;
                        // Once the finger passes the slop the gesture stays a drag until the next
                        // down; smaller jitter still counts as a tap.
                        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                            dragging = true;
                        }
                        if (dragging) {
                            // Clamped so the whole button stays inside the container.
                            v.setX(clamp(startX + dx, 0, container.getWidth() - v.getWidth()));
                            v.setY(clamp(startY + dy, 0, container.getHeight() - v.getHeight()));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            // Snaps horizontally to the nearer side and keeps the vertical
                            // position, e.g. width 1080 and centre 500 (< 540) gives x = margin.
                            float center = v.getX() + v.getWidth() / 2f;
                            float targetX = center < container.getWidth() / 2f
                                    ? margin : container.getWidth() - v.getWidth() - margin;
                            v.animate().x(targetX).setDuration(200).start();
                        } else if (onClick != null) {
                            onClick.onClick(v);
                        }
                        return true;
                    // A cancelled gesture neither snaps nor clicks, so the button stays where it
                    // was left.
                    case MotionEvent.ACTION_CANCEL:
                        return true;
                    default:
                        return false;
                }
            }
        });
        return button;
    }

    private static float clamp(float value, float min, float max) {
        // When the container is narrower or shorter than the button, it is pinned to the left or
        // top edge.
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }

    private static String labelFor(String tag) {
        if ("kefu".equals(tag)) {
            return "客服";
        } else if ("switchmall".equals(tag)) {
            return "切换";
        } else if ("supplyMemberSwitchShop".equals(tag)) {
            return "VIP";
        }
        // An unknown tag is shown as its own text; null gives an empty label.
        return tag == null ? "" : tag;
    }

    private static int colorFor(String tag) {
        if ("kefu".equals(tag)) {
            return Color.parseColor("#2E8B57");
        } else if ("supplyMemberSwitchShop".equals(tag)) {
            return Color.parseColor("#C9A227");
        }
        // "switchmall" and unknown tags share this default colour.
        return Color.parseColor("#FF6A00");
    }

    private static Bitmap drawButton(int size, String label, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // setColor resets alpha from the colour, so the slight translucency must be set after it.
        paint.setAlpha(230);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // E.g. 168px button gives 48px text.
        paint.setTextSize(size / 3.5f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so their mean is the text's middle relative to
        // the baseline; e.g. -30 and 8 give -11, putting the baseline 11px below centre.
        float baseline = size / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(label, size / 2f, baseline, paint);
        return bitmap;
    }
}
