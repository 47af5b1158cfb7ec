/*
 * Fills a drop-down list with one text row per string and forces every row's text view to the
 * fixed height passed to the constructor.
 */
package com.vellatix.daxing.xingxiansong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe listPopupWindow适配器
 */

public class ListPopupWindowAdapter extends BaseAdapter {
    private List<String> mStringList = new ArrayList<>();
    private Context mContext;
    private String nowSeleteName;
    private int itemHeight;

    /**
     * screen_h is cut to whole pixels and used as each row's height; the list is kept as passed
     * in.
     */
    public ListPopupWindowAdapter(Context context, List<String> stringList, String nowItemName,float screen_h) {
        mContext = context;
        mStringList = stringList;
        nowSeleteName=nowItemName;
        itemHeight=(int)screen_h;
    }

    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are reused through the tag-stored ViewHolder, so the text view is looked up once
        // per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= View.inflate(mContext, R.layout.item_dropdownlist_layout, null);

            holder.itemTextView= (TextView) convertView.findViewById(R.id.tv_ranking_title_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemTextView.setText(mStringList.get(position));
        // The cast requires the text view's parent in the item layout to be a RelativeLayout; the
        // height is set again on every bind because rows are reused.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.itemTextView.getLayoutParams();
        layoutParams.height=itemHeight;
        holder.itemTextView.setLayoutParams(layoutParams);

        return convertView;
    }

    private class ViewHolder {
        TextView itemTextView;
    }
}
