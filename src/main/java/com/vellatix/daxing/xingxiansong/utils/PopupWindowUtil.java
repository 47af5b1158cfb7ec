package com.vellatix.daxing.xingxiansong.utils;

import android.view.View;

/**
 * Where to show a popup next to the view that opened it.
 */
public class PopupWindowUtil {

    /**
     * Screen position {x, y} for showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y) of a
     * popup whose content is contentView: below the anchor when there is room under it, else above
     * it; its right edge lined up with the anchor's right edge (and kept on screen).
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int anchorWidth = anchorView.getWidth();
        int screenHeight = DisplayUitl.getDisplayHeightPixels(anchorView.getContext());
        int screenWidth = DisplayUitl.getDisplayWidthPixels(anchorView.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popHeight = contentView.getMeasuredHeight();
        int popWidth = contentView.getMeasuredWidth();
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < popHeight;
        int[] pos = new int[2];
        pos[0] = anchorLoc[0] + anchorWidth - popWidth;
        if (pos[0] + popWidth > screenWidth) {
            pos[0] = screenWidth - popWidth;
        }
        if (pos[0] < 0) {
            pos[0] = 0;
        }
        pos[1] = showUp ? anchorLoc[1] - popHeight : anchorLoc[1] + anchorHeight;
        if (pos[1] < 0) {
            pos[1] = 0;
        }
        return pos;
    }

    /**
     * True when the anchor sits in the left half of the screen, so the popup should open from the
     * left edge rather than towards the left of the anchor.
     */
    public static boolean isLeftPopWindow(View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int screenWidth = DisplayUitl.getDisplayWidthPixels(anchorView.getContext());
        return anchorLoc[0] + anchorView.getWidth() / 2 < screenWidth / 2;
    }
}
