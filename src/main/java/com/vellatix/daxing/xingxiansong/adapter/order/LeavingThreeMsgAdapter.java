/*
 * Lists board messages in a BaseAdapter, showing each comment with its creation date formatted as
 * year, month and day, and colouring both texts by message type. Rows are recycled through a
 * holder kept in the view's tag.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.LeaeMessageModel;
import com.vellatix.daxing.xingxiansong.utils.DateUtil;

import java.util.List;

/*
留言板列表
 */

public class LeavingThreeMsgAdapter extends BaseAdapter {
    private Context mcontext;
    private List<LeaeMessageModel> data;

    public LeavingThreeMsgAdapter(Context mcontext, List<LeaeMessageModel> data) {
        this.mcontext = mcontext;
        this.data = data;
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
        ViewHoler holer;
        LeaeMessageModel leaeMessageModel = (LeaeMessageModel) getItem(position);
        // Views are inflated only when no recycled row is passed in. The holder stored as the tag
        // spares the lookups on reuse.
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the item's root are not
            // applied.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.leaveing_3msg_item, null);
            holer = new ViewHoler();
            holer.mTxtcontent = (TextView) convertView.findViewById(R.id.txt_content);
            holer.mTxtdate = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        holer.mTxtcontent.setText(leaeMessageModel.getComment());
        //时间处理
        String createDate = leaeMessageModel.getCreateDate().substring(6, leaeMessageModel.getCreateDate().length() - 7);
        // createDate drops six leading and seven trailing characters and must leave only digits.
        // For example, a 26-character value keeps indices 6 to 18, which is 13 digits. A value
        // under 13 characters makes substring throw, and non-digits make parseLong throw.
        String date = DateUtil.ms2Date(Long.parseLong(createDate), "yyyy年MM月dd日");
        holer.mTxtdate.setText(date);

        // Type 2 is drawn in opaque grey, and every other type in the yellow colour. Both texts
        // get a colour on each bind, so recycled rows never keep the old one.
        if (2 == leaeMessageModel.getType()) {
            holer.mTxtcontent.setTextColor(0xffa3a3a3);
            holer.mTxtdate.setTextColor(0xffa3a3a3);
        } else {
            holer.mTxtcontent.setTextColor(0xfffad145);
            holer.mTxtdate.setTextColor(0xfffad145);
        }
        return convertView;
    }

    public class ViewHoler {
        TextView mTxtcontent;
        TextView mTxtdate;
        public View mLine;
    }


}
