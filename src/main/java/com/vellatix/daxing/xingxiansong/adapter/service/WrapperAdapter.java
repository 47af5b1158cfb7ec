package com.vellatix.daxing.xingxiansong.adapter.service;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for {@link android.support.v7.widget.RecyclerView.Adapter} subclasses that want to supply their own
 * implicitly wrapped source adapter.
 */
public interface WrapperAdapter {
    /**
     * Returns the source adapter that the implementing adapter wraps.
     */
    RecyclerView.Adapter getWrappedAdapter();
}
