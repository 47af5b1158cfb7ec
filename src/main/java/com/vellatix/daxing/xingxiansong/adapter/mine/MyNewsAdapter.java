/*
 * Fills item_my_news rows from NewsModel messages and keeps the looked-up text views in a
 * ViewHolder tag, so reused rows skip findViewById. A missing title falls back to "系统消息", and a
 * missing text to empty. The date string goes through formatDate before it is shown.
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.NewsModel;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages: title, text and date of each message.
 */
public class MyNewsAdapter extends BaseAdapter {

    private final Context mContext;
    private List<NewsModel> data;

    public MyNewsAdapter(Context context, List<NewsModel> data) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<NewsModel>() : data;
    }

    /**
     * Swaps in the caller's list without copying it; null gives an empty list, then the list
     * redraws.
     */
    public void update(List<NewsModel> data) {
        this.data = data == null ? new ArrayList<NewsModel>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and tagged; a reused one gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_news, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.my_news_title);
            holder.content = (TextView) convertView.findViewById(R.id.my_news_content);
            holder.date = (TextView) convertView.findViewById(R.id.my_news_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsModel item = data.get(position);
        holder.title.setText(item.getTitle() == null ? "系统消息" : item.getTitle());
        holder.content.setText(item.getContent() == null ? "" : item.getContent());
        // A null date shows as empty text.
        holder.date.setText(formatDate(item.getCreateDate()));
        return convertView;
    }

    /**
     * Dates come either as "/Date(1546300800000+0800)/" or as plain text; the first is shown as
     * yyyy-MM-dd HH:mm, the second as is.
     */
    private static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        // The guard needs 19 characters because the millisecond digits sit at indexes 6 to 18. For
        // "/Date(1546300800000+0800)/", substring(6, 19) is "1546300800000", which is parsed and
        // formatted; the "+0800" part is not read. A shorter form such as "/Date(0)/" is shown
        // unchanged.
        if (date.startsWith("/Date(") && date.length() >= 19) {
            try {
                return DateUtil.ms2Date(Long.parseLong(date.substring(6, 19)), "yyyy-MM-dd HH:mm");
            } catch (NumberFormatException e) {
                // Non-digit text in that range is shown as it came.
                return date;
            }
        }
        return date;
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView date;
    }
}
