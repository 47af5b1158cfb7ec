/*
 * Lists OssCountryInfoModel countries in osscuntry_infoitem rows and shows the check image on the
 * row whose country code equals the code given to setCode. getView reads that code on every bind,
 * so setCode has to be called before the list draws rows.
 */
package com.vellatix.daxing.xingxiansong.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.OssCountryInfoModel;

import java.util.List;

/**
 * 国际化运费模板-国家适配器
 *
 */
public class OssCountryInfoAdapter extends BaseAdapter {
    private Context mContext;
    private String code;

    private List<OssCountryInfoModel> data;

    public OssCountryInfoAdapter(Context mContext, List<OssCountryInfoModel> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public void update(List<OssCountryInfoModel> data) {
        this.data = data;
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

    /**
     * Stores the code without redrawing. The new check mark appears on the next redraw, such as
     * after update or notifyDataSetChanged.
     */
    public void setCode(String code){
        this.code = code;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final OssCountryInfoModel item = (OssCountryInfoModel) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.osscuntry_infoitem, null);
            holder = new ViewHolder();
            holder.Txt = (TextView) convertView.findViewById(R.id.tv_cName);
            holder.img = (ImageView) convertView.findViewById(R.id.check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.Txt.setText(item.getCountryName());

        // Compares with equals, so the match is exact and case-sensitive. The check image is set
        // in both branches, so a reused row does not keep another country's mark.
        if(code.equals(item.getCountryCode())){
            holder.img.setVisibility( View.VISIBLE);
        }else{
            holder.img.setVisibility( View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView Txt;
        ImageView img;
    }
}
