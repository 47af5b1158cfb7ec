/*
 * Fills a ListView-style list with one row per room spec, showing its date, its quantity with a
 * rooms suffix, and a formatted price. Rows are reused through a tag-stored holder. update swaps
 * in a new list and refreshes the view.
 */
package com.vellatix.daxing.xingxiansong.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.OrderInfoModel;
import com.vellatix.daxing.xingxiansong.utils.NumberFormatUtils;

import java.util.List;

public class RoomSpecInfoAdapter extends BaseAdapter {

    private Context mContext ;
    private List<OrderInfoModel.RoomSpec> date;

    public RoomSpecInfoAdapter(Context context, List<OrderInfoModel.RoomSpec> list){
        this.mContext = context;
        this.date = list;
    }

    /**
     * Replaces the list reference rather than merging into it, then redraws every row.
     */
    public void update(List<OrderInfoModel.RoomSpec> date){
        this.date=date;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item ID, so IDs are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfoModel.RoomSpec item = (OrderInfoModel.RoomSpec) getItem(position);
        ViewHoler holer;
        // A fresh row is inflated and its three text views are cached in a holder stored as the
        // tag. A reused row gets its holder back from that tag.
        if (convertView ==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.room_spec_item,null);
            holer=new ViewHoler();
            holer.time =convertView.findViewById(R.id.itme_time);
            holer.num =convertView.findViewById(R.id.item_num);
            holer.price =convertView.findViewById(R.id.item_price);
            convertView.setTag(holer);
        }else {
            holer= (ViewHoler) convertView.getTag();
        }
        holer.time.setText(item.getDate());
        holer.num.setText("X" + item.getNum() +"（间）");
        // Only a positive price is formatted with the currency prefix. A zero or negative price
        // clears the text so a reused row does not keep an old price.
        if (0 < item.getPrice()){
            NumberFormatUtils.setTextContext(holer.price, item.getPrice(),"￥ ");
        }else {
            holer.price.setText("");
        }

        return convertView;
    }

    public class ViewHoler{
        TextView time;
        TextView num;
        TextView price;
    }
}
