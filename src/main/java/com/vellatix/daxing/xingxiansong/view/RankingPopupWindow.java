package com.vellatix.daxing.xingxiansong.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list of names (e.g. currencies) shown under a view. The entry equal to the current
 * choice is highlighted; tapping an entry reports its position, makes it the current choice and
 * closes the list.
 */
public class RankingPopupWindow extends PopupWindow {

    public interface Listener {
        /** Entry {@code position} of the list was tapped. */
        void onItemClickListener(int position);

        /** The list was closed. */
        void onPopupWindowDismissListener();
    }

    private final List<String> names;
    private String current;
    private final ArrayAdapter<String> adapter;

    /**
     * @param names    entries to show
     * @param current  the entry shown as chosen
     * @param listener told about taps and closing; may be null
     * @param title    optional line above the entries; null for none
     */
    public RankingPopupWindow(Activity activity, List<String> names, String current,
                              final Listener listener, String title) {
        super(activity);
        this.names = names;
        this.current = current;
        final float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            titleView.setTextColor(Color.parseColor("#999999"));
            int pad = (int) (12 * density);
            titleView.setPadding(pad, pad, pad, pad / 2);
            root.addView(titleView);
        }
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setGravity(Gravity.CENTER_VERTICAL);
                boolean chosen = getItem(position) != null && getItem(position).equals(RankingPopupWindow.this.current);
                view.setTextColor(chosen ? Color.parseColor("#FF6A00") : Color.parseColor("#333333"));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankingPopupWindow.this.current = RankingPopupWindow.this.names.get(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
                dismiss();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // At most about six rows; longer lists scroll.
        int maxHeight = (int) (6 * 48 * density);
        setHeight(names.size() > 6 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth((int) (140 * density));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupWindowDismissListener();
                }
            }
        });
    }
}
