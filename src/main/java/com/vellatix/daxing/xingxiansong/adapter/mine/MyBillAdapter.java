/*
 * Shows bill records as list rows, each with a time, a comment, a signed amount, a status label
 * and an expandable breakdown. getView reads the record's flags: getIfHaveDetails controls the
 * arrow and whether a tap reaches the listener, getIfShow chooses the arrow icon and whether the
 * breakdown panel or the divider is visible, and getIfHaveDetailsList decides whether line items
 * are added. The listener is supplied at construction and receives the tapped record, so toggling
 * the expanded state and calling update happens outside this adapter.
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.BillDetailsModel;
import com.vellatix.daxing.xingxiansong.model.BillModel;

import java.util.List;

public class MyBillAdapter extends BaseAdapter {
    public Context mContext;
    public List<BillModel> data;

    public interface OnItemClickListener{
        void onItemClick(BillModel billModel);
    }
     /**
      * Receives the record of a tapped row; only rows whose record reports details trigger it.
      */
     public OnItemClickListener listener;


    public MyBillAdapter(Context mContext, List<BillModel> data, OnItemClickListener listener) {
        this.mContext = mContext;
        this.data = data;
        this.listener = listener;
    }
    public int getCount() {
        return data.size();
    }
    /**
     * Replaces the list reference rather than copying it, then asks the list view to redraw.
     */
    public void update(List<BillModel> data) {
        this.data = data;
        notifyDataSetChanged();//更新adapter里面的数据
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

        // getItem returns data.get(position), so the cast always matches the list's element type.
        final BillModel titem = (BillModel) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_bill_item, null);
            holder = new ViewHolder();
            holder.TxtCode = (TextView) convertView.findViewById(R.id.record_code);
            holder.TxtTime = (TextView) convertView.findViewById(R.id.record_time);
            holder.TxtPay = (TextView) convertView.findViewById(R.id.record_pay);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img_moren);
            holder.lin_continer_1 = convertView.findViewById(R.id.lin_continer_1);
            holder.lin_continer = convertView.findViewById(R.id.lin_continer);
            holder.lin_stateCode = (LinearLayout) convertView.findViewById(R.id.lin_stateCode);
            holder.view_1 = convertView.findViewById(R.id.view_1);

            holder.tv_detailsDesc1 = (TextView) convertView.findViewById(R.id.tv_detailsDesc1);
            holder.tv_totalPrice_name = (TextView) convertView.findViewById(R.id.tv_totalPrice_name);
            holder.tv_record_pay = (TextView) convertView.findViewById(R.id.tv_record_pay);
            holder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.TxtTime.setText(titem.getCreateDate());
        holder.TxtCode.setText(titem.getComments());

        BillDetailsModel detailsInfo = titem.getDetailsInfo();
        // Status codes "1" to "4" each set the label text (traded, frozen, credited, returned) and
        // the colors of the label, the description and the total.
        if("1".equals(titem.getStatusCode())){
            holder.tv_record_pay.setTextColor(mContext.getResources().getColor(R.color.ff38dd9b));
            holder.tv_detailsDesc1.setTextColor(mContext.getResources().getColor(R.color.ffffb252));
            holder.tv_totalPrice.setTextColor(mContext.getResources().getColor(R.color.ff38dd9b));
            holder.tv_record_pay.setText("已成交");
        }else if("2".equals(titem.getStatusCode())){
            holder.tv_record_pay.setTextColor(mContext.getResources().getColor(R.color.ffffb252));
            holder.tv_detailsDesc1.setTextColor(mContext.getResources().getColor(R.color.ffffb252));
            holder.tv_totalPrice.setTextColor(mContext.getResources().getColor(R.color.ffffb252));
            holder.tv_record_pay.setText("冻结中");
        }else if("3".equals(titem.getStatusCode())){
            holder.tv_record_pay.setText("已到账");
            holder.tv_detailsDesc1.setTextColor(mContext.getResources().getColor(R.color.ff999999));
            holder.tv_record_pay.setTextColor(mContext.getResources().getColor(R.color.ff38dd9b));
            holder.tv_totalPrice.setTextColor(mContext.getResources().getColor(R.color.ff38dd9b));
        }else if("4".equals(titem.getStatusCode())){
            holder.tv_record_pay.setTextColor(mContext.getResources().getColor(R.color.ff999999));
            holder.tv_detailsDesc1.setTextColor(mContext.getResources().getColor(R.color.ff999999));
            holder.tv_totalPrice.setTextColor(mContext.getResources().getColor(R.color.ff999999));
            holder.tv_record_pay.setText("已退货");
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without details
        // keep the same layout width.
        if(titem.getIfHaveDetails()){
            holder.mImg.setVisibility(View.VISIBLE);
        }else {
            holder.mImg.setVisibility(View.INVISIBLE);
        }

        if(titem.getIfShow()){
            holder.mImg.setImageResource(R.drawable.zhankai);
        }else {
            holder.mImg.setImageResource(R.drawable.moren_right);
        }

        // When expanded, the breakdown panel shows and the divider hides; collapsed rows show the
        // divider instead.
        if(titem.getIfShow()){
            holder.lin_continer_1.setVisibility(View.VISIBLE);
            holder.view_1.setVisibility(View.GONE);
        }else {
            holder.lin_continer_1.setVisibility(View.GONE);
            holder.view_1.setVisibility(View.VISIBLE);
        }

        // The breakdown texts are filled only when details exist; the total shows the record's pay
        // amount prefixed with ¥, not a sum of the line items.
        if (detailsInfo != null && titem.getIfHaveDetails()) {
            holder.tv_detailsDesc1.setText(detailsInfo.getDetailsDesc());
            holder.tv_totalPrice_name.setText(detailsInfo.getSumFieldNameDesc() + "： ");
            holder.tv_totalPrice.setText("¥" + titem.getPayMoney());

            if(titem.getIfHaveDetailsList()) {
                List<BillDetailsModel.Items> items = detailsInfo.getItems();
                // One LayoutParams object is shared by every line item, each with a 20 pixel
                // bottom margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Clearing first matters because recycled rows keep their added children; without
                // it a row would show line items from an earlier record as well as the new ones.
                holder.lin_continer.removeAllViews();

                for (int i = 0; i < items.size(); i++) {
                    BillDetailsModel.Items items1 = items.get(i);
                    TextView view = new TextView(mContext);
                    //将list中的元素添加到对应的TextView控件中
                    params.setMargins(0, 0, 0, 20);
                    view.setTextSize(12);
                    view.setTextColor(mContext.getResources().getColor(R.color.ff999999));
                    view.setCompoundDrawablePadding(5);
                    // Each line reads as name, full-width colon, ¥ and price; for example, a name
                    // Freight with price 5 gives "Freight： ¥5".
                    view.setText(items1.getName() + "： ¥" + items1.getPrice());
                    view.setLayoutParams(params);
                    //将新建的TextView对象添加到线性布局中
                    holder.lin_continer.addView(view);
                }
            }else {
                // Rows with details but no item list still drop children left over from a previous
                // binding.
                holder.lin_continer.removeAllViews();
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows without details are ignored.
                if(titem.getIfHaveDetails()) {
                    listener.onItemClick(titem);
                }
            }
        });

        // Pay type "1" prefixes a minus and "2" a plus, so 12.5 becomes "-12.5" or "+12.5"; every
        // other type shows the bare amount.
        if("1".equals(titem.getPayType())){
            holder.TxtPay.setText("-" + titem.getPayMoney());
        }else if("2".equals(titem.getPayType())){
            holder.TxtPay.setText("+" + titem.getPayMoney());
        }else if("3".equals(titem.getPayType())){
            holder.TxtPay.setText("" + titem.getPayMoney());
        }else {
            holder.TxtPay.setText("" + titem.getPayMoney());
        }

        // Writes each bound amount to the log under the tag dev.
        Log.i("dev","" + titem.getPayMoney());
        return convertView;
    }
    /**
     * Caches the looked-up child views in the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        LinearLayout lin_continer;
        LinearLayout lin_continer_1;
        LinearLayout lin_stateCode;
        TextView TxtCode;
        TextView TxtTime;
        TextView TxtPay;
        ImageView mImg;
        TextView tv_detailsDesc1;
        TextView tv_totalPrice;
        TextView tv_supplierCost_name;
        TextView tv_orderPrice_name;
        TextView tv_transferFee_name;
        TextView tv_taxFee_name;
        TextView tv_totalPrice_name;
        TextView tv_record_pay;
        View view_1;

    }
}
