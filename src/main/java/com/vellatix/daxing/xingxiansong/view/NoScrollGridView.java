package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Grid meant to sit inside a scrolling parent. It reports the height of all its rows instead of
 * scrolling itself.
 */
public class NoScrollGridView extends GridView {


    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoScrollGridView(Context context) {
        super(context);

    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    // Measure with the largest AT_MOST height so every row is laid out and the grid does not scroll
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size inside the 30 bits a MeasureSpec leaves beside its mode
        // bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
