/*
 * Caches a list row's inflated view and its child views, so an adapter can fill rows without
 * repeated lookups. The constructor inflates the layout and stores itself as the root view's tag.
 * getInstance either creates a holder or takes it back from a recycled view's tag and updates its
 * position. getView caches findViewById results in a SparseArray keyed by id, and the setters
 * build on it; some of them return the holder so calls can be chained.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Description: ViewHolder通用类
 *
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private int position;
    private View mConvertView;
    private Context context;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how getInstance finds this holder again when the row view is recycled.
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder getInstance(Context context, ViewGroup parent, int layoutId,
                                         View convertView, int position) {
        // A reused view returns its existing holder, updated to the given position.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Requires a convertView that came from this class; a view tagged with anything else
            // fails the cast.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A null result is stored too, but get treats it as absent, so a missing id is looked
            // up again on every call.
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides the type, and a mismatch throws
        // ClassCastException where the result is assigned.
        return (T) view;
    }


    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 设置文本
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        // setText, setTextColor and the two visibility setters skip a missing view; the image,
        // checked, rating and background setters dereference it directly.
        if (tv != null)
            tv.setText(text);
        return this;
    }

    /**
     * 设置图片
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);

        return this;
    }

    /**
     * 为ImageView设置bitmap
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }


    public int getPosition() {
        return position;
    }

    public void setChecked(int viewId, boolean ischecked) {
        ToggleButton tgb = (ToggleButton) getView(viewId);
        tgb.setChecked(ischecked);
    }

    public void setRating(int viewId, float score) {
        RatingBar rab = (RatingBar) getView(viewId);
        rab.setRating(score);
    }

    public void setBackGroundColor(int viewId, int color) {
        View view = (View) getView(viewId);
        // A shape background is recolored in place, so its corners and stroke are kept; any other
        // background is replaced by a plain color.
        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable draw = (GradientDrawable) view.getBackground();
            draw.setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }


    /**
     * 设置字体颜色
     */
    public void setTextColor(int viewId, int color) {
        View view = (View) getView(viewId);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(color);
        }
    }

    /**
     * GONE removes the view from the layout, while setVisibilityINVISIBLE below hides it but keeps
     * its space.
     */
    public void setVisibility(int viewId, boolean isVisiable) {
        View view = getView(viewId);
        if (view == null) {
            return;
        }
        if (isVisiable) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setVisibilityINVISIBLE(int viewId, boolean isVisiable) {
        View view = getView(viewId);
        if (view == null) {
            return;
        }
        if (isVisiable) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
