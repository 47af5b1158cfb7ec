// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib), a small stand-in written for this project:
// what a banner pager shows (its items) and the indicator that follows it.
package com.zhengsr.viewpagerlib.bean;

import com.zhengsr.viewpagerlib.indicator.ZoomIndicator;

import java.util.ArrayList;
import java.util.List;

public class PageBean<T> {

    private final List<T> dataObjects;
    private final ZoomIndicator indicator;

    private PageBean(Builder<T> builder) {
        this.dataObjects = builder.dataObjects != null
                ? new ArrayList<>(builder.dataObjects) : new ArrayList<T>();
        this.indicator = builder.indicator;
    }

    /** The items, one per page. */
    public List<T> getDataObjects() {
        return dataObjects;
    }

    /** The indicator to keep in step with the pager, or null. */
    public ZoomIndicator getIndicator() {
        return indicator;
    }

    public static class Builder<T> {

        private List<T> dataObjects;
        private ZoomIndicator indicator;

        public Builder<T> setDataObjects(List<T> dataObjects) {
            this.dataObjects = dataObjects;
            return this;
        }

        public Builder<T> setIndicator(ZoomIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public PageBean<T> builder() {
            return new PageBean<>(this);
        }
    }
}
