package com.vellatix.daxing.xingxiansong.view.viewpagerhelper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.ZoomIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Card pager: one page per item of a PageBean, each page inflated from the same layout and
 * filled by the PageHelperListener. The bean's indicator, if any, follows the pages. Neighbour
 * pages stay built so a transformer can show them beside the current card.
 */
public class BannerViewPager<T> extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bean's items.
     *
     * @param bean     items and optional indicator
     * @param layoutId layout of one page
     * @param listener fills a page's view with its item
     */
    public void setPageListener(PageBean<T> bean, int layoutId, PageHelperListener<T> listener) {
        List<T> items = bean.getDataObjects() == null ? new ArrayList<T>() : bean.getDataObjects();
        setOffscreenPageLimit(2);
        setAdapter(new ItemAdapter<>(items, layoutId, listener));
        ZoomIndicator indicator = bean.getIndicator();
        if (indicator != null) {
            indicator.addPagerData(bean, this);
        }
    }

    private static class ItemAdapter<T> extends PagerAdapter {
        private final List<T> items;
        private final int layoutId;
        private final PageHelperListener<T> listener;

        ItemAdapter(List<T> items, int layoutId, PageHelperListener<T> listener) {
            this.items = items;
            this.layoutId = layoutId;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
            if (listener != null) {
                listener.getItemView(view, items.get(position));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
