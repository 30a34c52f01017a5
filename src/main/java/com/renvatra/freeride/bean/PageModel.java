package com.renvatra.freeride.bean;

/**
 * The page that a list answer holds and how many pages there are.
 */
public class PageModel {

    private int pageIndex;
    private int pageCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
