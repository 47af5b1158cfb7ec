package com.vellatix.daxing.xingxiansong.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds child views of a list row once and keeps them in the row's tag.
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder;
        Object tag = view.getTag();
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
