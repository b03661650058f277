/*
 * Holds one keyword entry with its images, a SchemeInfo link target, a view count and a prize
 * flag, all as bean accessors.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.List;

public class PribeNexKeywordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /* 关键词 */
    private String keyword = "";
    /**
     * Stored and returned as the same list reference; null until set.
     */
    private List<String> images;
    private SchemeInfo scheme;
    /* 浏览数 and whether the topic carries a prize, as the topic list shows them */
    private int viewNum;
    private boolean hasPrize;

    // Getters and setters
    public List<String> getImages() {
        return images;
    }

    /**
     * keyword defaults to "", so this returns non-null unless setKeyword(null) was called.
     */
    public String getKeyword() {
        return keyword;
    }

    public SchemeInfo getScheme() {
        return scheme;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }
}
