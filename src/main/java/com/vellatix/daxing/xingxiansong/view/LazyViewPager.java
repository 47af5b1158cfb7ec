package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for tab fragments that load their data only when shown. The order tabs mark
 * themselves {@link LazyFragmentPagerAdapter.Laziable}; they load in setUserVisibleHint, which a
 * {@link LazyFragmentPagerAdapter} (a FragmentPagerAdapter) calls when a page becomes current.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fragment pager adapter for pages whose fragments load lazily.
     */
    public abstract static class LazyFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Marker for fragments that load their data when their page becomes visible.
         */
        public interface Laziable {
        }

        public LazyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
