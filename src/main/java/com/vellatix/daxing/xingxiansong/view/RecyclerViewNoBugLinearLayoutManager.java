package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" crash RecyclerView throws when an
 * adapter's list is changed (cleared, replaced) without a matching notify before the next layout.
 * The layout pass is logged and skipped instead; the next notifyDataSetChanged lays out again.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewNoBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RecyclerViewNoBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RecyclerViewNoBug", "layout skipped after an unnotified data change", e);
        }
    }

    /**
     * Predictive animations replay the old positions, which is where the stale-data crash starts.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
