/*
 * Supplies a list of strings to an AdapterView, one row per string, each row showing the string in
 * a text view. The list is held by reference: updateAdapter swaps in a new list and asks the
 * attached view to redraw. getView reuses recycled rows through a holder stored in the row's tag,
 * so child views are looked up once per inflated row.
 */
package com.vellatix.daxing.xingxiansong.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;

import java.util.List;

public class SearchAutoAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this on every call, so it must be non-null before the adapter is
     * attached.
     */
    private List<String> lists;
    private Context mContext;

    public SearchAutoAdapter(Context context, List<String> resultList) {
        mContext = context;
        lists = resultList;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * 数据的更新
     *
     * @param autoLists
     */
    public void updateAdapter(List<String> autoLists) {
        // Replaces the reference instead of merging, so later changes to the passed list show on
        // the next redraw.
        lists = autoLists;
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id names a slot, not a particular string.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AutoHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a holder on the tag. Otherwise the tag already holds the holder from
        // that first pass.
        if (convertView == null) {
            holder = new AutoHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item, parent, false);
            holder.content = (TextView) convertView.findViewById(R.id.auto_content);
            holder.auto_menu = (LinearLayout) convertView.findViewById(R.id.auto_menu);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }
        final String item = (String) getItem(position);
        holder.content.setText(item);
        return convertView;
    }

    private static class AutoHolder {
        TextView content;
        LinearLayout auto_menu;
    }
}
