/*
 * One page of local search results: the matched content items, a total count, a flag for whether
 * another page follows, and three Category3 lists holding category counts, county counts and
 * header entries. Every field is private and reached through getters and setters. The lists start
 * null, and each getter returns the stored list rather than a copy.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import app.category.Category3;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalSearchResult implements Serializable {
    private ArrayList<Category3> cateCount;
    private ArrayList<Category3> countyCount;
    /**
     * Read through isHasNext; whether more results exist is taken as given and is not computed
     * from total or from the size of objects.
     */
    private boolean hasNext;
    private ArrayList<Category3> headerList;
    private ArrayList<LocalContentItem> objects;
    /**
     * Total as reported, which is held apart from objects, so objects.size() need not match it.
     */
    private int total;

    public ArrayList<Category3> getCateCount() {
        return this.cateCount;
    }

    public ArrayList<Category3> getCountyCount() {
        return this.countyCount;
    }

    public ArrayList<Category3> getHeaderList() {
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

    public void setCateCount(ArrayList<Category3> cateCount) {
        this.cateCount = cateCount;
    }

    public void setCountyCount(ArrayList<Category3> countyCount) {
        this.countyCount = countyCount;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHeaderList(ArrayList<Category3> headerList) {
        this.headerList = headerList;
    }

    public void setObjects(ArrayList<LocalContentItem> objects) {
        this.objects = objects;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
