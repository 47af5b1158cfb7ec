/*
 * Changes the tab views inside a TabLayout's first child, which must be a LinearLayout strip, so
 * that the indicator spans less than the full tab. Each tab gets equal side margins and,
 * optionally, the width of its title. The work is posted, so the call returns before anything
 * changes.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Narrows a TabLayout's indicator line: each tab gets marginDp on both sides, so the line (drawn
 * under the tab's width) becomes shorter.
 */
public class TabLayoutLine {

    /**
     * fitText: when true each tab is also made as wide as its title, so the line matches the text.
     */
    public static void setLine(final TabLayout tabLayout, final Context context, final boolean fitText, final int marginDp) {
        if (tabLayout == null || context == null) {
            return;
        }
        // Runs later on the view's message queue, after the tabs have been added. A TabLayout with
        // no children, or whose first child is not a LinearLayout, is left as it is.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
                    return;
                }
                LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
                // marginDp is converted once for all tabs; 8 dp at density 3.0 gives 24 px on each
                // side.
                int margin = DisplayUitl.dip2px(context, marginDp);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tabView = strip.getChildAt(i);
                    // Padding is cleared so that a fitted width equals the title's width.
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    if (fitText) {
                        TextView title = findTextView(tabView);
                        if (title != null) {
                            CharSequence text = title.getText();
                            // Measured with the title's own paint and rounded up, so 95.3 px
                            // becomes 96. Weight 0 stops the strip from stretching the tab back to
                            // an equal share. An empty title measures 0 and keeps its old width.
                            int textWidth = (int) Math.ceil(title.getPaint().measureText(text == null ? "" : text.toString()));
                            if (textWidth > 0) {
                                params.width = textWidth;
                                params.weight = 0;
                            }
                        }
                    }
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }

    /**
     * Depth-first search that returns the first TextView it meets, including the view itself, or
     * null.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
