package com.vellatix.daxing.xingxiansong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down choice list under a filter bar (e.g. the product category filter). The list fills
 * the screen width below the anchor; with the shadow on, the rest of the screen below it is
 * dimmed and tapping there closes the list. Picking an entry marks it in the adapter, tells the
 * OnListCkickListence and closes the list.
 */
public class DropDownMenu {

    /**
     * Told which entry was picked: the adapter's item and its position.
     */
    public interface OnListCkickListence {
        void search(Object object, int position);
    }

    /** Rows shown before the list scrolls, when the caller asks for a limited height. */
    private static final int MAX_VISIBLE_ROWS = 6;

    private final Context context;
    private final OnListCkickListence listener;
    private int indexColorRes = 0;
    private boolean showShadow = false;
    private PopupWindow popupWindow;

    private DropDownMenu(Context context, OnListCkickListence listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A new menu for this screen.
     */
    public static DropDownMenu getInstance(Context context, OnListCkickListence listener) {
        return new DropDownMenu(context, listener);
    }

    /**
     * Colour resource for the picked entry and the row dividers.
     */
    public void setIndexColor(int colorRes) {
        this.indexColorRes = colorRes;
    }

    /**
     * Dim the screen below the list while it is open.
     */
    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    /**
     * Opens the list under {@code anchor}.
     *
     * @param screenWidth   width of the list
     * @param screenHeight  screen height, bounds the dimmed area
     * @param adapter       the entries
     * @param listLayout    inflated list layout; its ListView shows the entries (one is added
     *                      when it has none)
     * @param itemLayout    an inflated row, measured for the row height
     * @param anchor        the list opens below this view
     * @param limitHeight   true: show at most six rows and scroll the rest
     */
    public void showSelectList(int screenWidth, int screenHeight, final Madapter adapter, View listLayout,
                               View itemLayout, View anchor, boolean limitHeight) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        detach(listLayout);
        ListView listView = findListView(listLayout);
        View listHolder = listLayout;
        if (listView == null) {
            listView = new ListView(context);
            if (listLayout instanceof ViewGroup) {
                ((ViewGroup) listLayout).addView(listView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                listHolder = listView;
            }
        }
        listHolder.setBackgroundColor(Color.WHITE);

        if (indexColorRes != 0) {
            int color = ContextCompat.getColor(context, indexColorRes);
            adapter.setSelectColor(color);
            listView.setDivider(new ColorDrawable(color));
            listView.setDividerHeight(1);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.search(adapter.getItem(position), position);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int spaceBelow = Math.max(0, screenHeight - location[1] - anchor.getHeight());

        int listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (limitHeight) {
            int rowHeight = measureHeight(itemLayout, screenWidth);
            if (rowHeight > 0) {
                listHeight = Math.min(spaceBelow, rowHeight * MAX_VISIBLE_ROWS + MAX_VISIBLE_ROWS);
            }
        }

        View content;
        int popupHeight;
        if (showShadow) {
            FrameLayout shade = new FrameLayout(context);
            shade.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
            shade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Taps on the list itself must not reach the shade.
            listHolder.setClickable(true);
            shade.addView(listHolder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
            content = shade;
            popupHeight = spaceBelow > 0 ? spaceBelow : ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            content = listHolder;
            popupHeight = listHeight;
        }

        popupWindow = new PopupWindow(content, screenWidth, popupHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int measureHeight(View row, int width) {
        if (row == null) {
            return 0;
        }
        if (row.getLayoutParams() == null) {
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }
}
