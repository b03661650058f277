package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

import app.ad.model.SchemeInfo;

/**
 * A topic (hashtag) of the posts: its id and title with its icon and how many use it, as the tag
 * search lists it, and its keyword, views, whether it carries a prize and where it opens, as the
 * hot topic list shows it.
 */
public class TopicTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String logoUrl;
    private int useNum;
    private String keyword;
    private int viewNum;
    private boolean hasPrize;
    private SchemeInfo scheme;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public SchemeInfo getScheme() {
        return scheme;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }
}
