package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import category.CategoryCount;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of local search results plus the counts used to build filters.
 */
public class LocalSearchResult implements Serializable {
    private ArrayList<CategoryCount> cateCount;
    private ArrayList<CategoryCount> countyCount;
    /**
     * Tells the caller whether another page exists. total is the full count, not the size of this
     * page.
     */
    private boolean hasNext;
    private ArrayList<CategoryCount> headerList;
    /**
     * Null when the payload omits it; callers must check before iterating.
     */
    private ArrayList<LocalContentItem> objects;
    private int total;

    public ArrayList<CategoryCount> getCateCount() {
        return this.cateCount;
    }

    public ArrayList<CategoryCount> getCountyCount() {
        return this.countyCount;
    }

    public ArrayList<CategoryCount> getHeaderList() {
        return this.headerList;
    }

    public ArrayList<LocalContentItem> getObjects() {
        return this.objects;
    }

    public int getTotal() {
        return this.total;
    }

    public boolean isHasNext() {
        return this.hasNext;
    }

    public void setCateCount(ArrayList<CategoryCount> cateCount) {
        this.cateCount = cateCount;
    }

    public void setCountyCount(ArrayList<CategoryCount> countyCount) {
        this.countyCount = countyCount;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHeaderList(ArrayList<CategoryCount> headerList) {
        this.headerList = headerList;
    }

    public void setObjects(ArrayList<LocalContentItem> objects) {
        this.objects = objects;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
