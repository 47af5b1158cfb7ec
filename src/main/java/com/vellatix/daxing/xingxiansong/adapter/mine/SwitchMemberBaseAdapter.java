/*
 * Shows the switchable accounts as item_switch_member rows, each reused through a ViewHolder kept
 * in the row's tag. Each bind sets the shop name, buyer name, the in-use tick and the avatar. The
 * avatar goes through Glide, with a relative path prefixed by the image host.
 */
package com.vellatix.daxing.xingxiansong.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.model.MemberResultModel;
import com.vellatix.daxing.xingxiansong.utils.Consts;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts the user can switch between: avatar, shop name, buyer name, and a tick on the account
 * in use (selectFlag).
 */
public class SwitchMemberBaseAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's list, not a copy; replaced only through update.
     */
    private List<MemberResultModel> data;

    public SwitchMemberBaseAdapter(Context context, List<MemberResultModel> data) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<MemberResultModel>() : data;
    }

    public void update(List<MemberResultModel> data) {
        this.data = data == null ? new ArrayList<MemberResultModel>() : data;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_switch_member, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.switch_member_avatar);
            holder.nickName = (TextView) convertView.findViewById(R.id.switch_member_nickname);
            holder.buyerName = (TextView) convertView.findViewById(R.id.switch_member_buyername);
            holder.selected = (ImageView) convertView.findViewById(R.id.switch_member_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberResultModel item = data.get(position);
        // TextUtils.isEmpty treats both null and "" as missing and shows "暂无名称". The buyer name
        // falls back to empty text only when it is null.
        holder.nickName.setText(TextUtils.isEmpty(item.getMemberNickName()) ? "暂无名称" : item.getMemberNickName());
        holder.buyerName.setText(item.getBuyerName() == null ? "" : item.getBuyerName());
        // INVISIBLE rather than GONE keeps the tick's space in the layout for accounts not in use.
        holder.selected.setVisibility(item.isSelectFlag() ? View.VISIBLE : View.INVISIBLE);
        String avatar = item.getAvatarPic();
        if (TextUtils.isEmpty(avatar)) {
            // Loading null through Glide into this reused ImageView drops any request still
            // running for the account it showed before. Without it, an older URL could finish and
            // replace the default avatar set next.
            Glide.with(mContext).load((String) null).placeholder(R.drawable.views_avatar_default)
                    .error(R.drawable.views_avatar_default).into(holder.avatar);
            holder.avatar.setImageResource(R.drawable.views_avatar_default);
        } else {
            // "head/1.jpg" is loaded as Consts.getIMG_URL's value followed by "head/1.jpg"; a
            // value starting with "http" is used as given.
            String url = avatar.startsWith("http") ? avatar : Consts.getIMG_URL(mContext) + avatar;
            Glide.with(mContext).load(url).placeholder(R.drawable.views_avatar_default)
                    .error(R.drawable.views_avatar_default).into(holder.avatar);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView buyerName;
        ImageView selected;
    }
}
