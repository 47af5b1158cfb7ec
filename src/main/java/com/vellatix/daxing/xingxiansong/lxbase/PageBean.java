package com.vellatix.daxing.xingxiansong.lxbase;

/**
 * Paging state of a list screen: whether the server has a next page, and the page index to ask
 * for next. Pages are numbered from 1.
 */
public class PageBean {

    private boolean nextPage;

    private int requestPageIndex = 1;

    public boolean getNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public int getRequestPageIndex() {
        return requestPageIndex;
    }
}
