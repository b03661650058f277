package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import java.io.Serializable;
import java.util.List;

import app.ad.model.SchemeInfo;

/**
 * Activity entry; type is compared against the string constants below and may hold other values or
 * null.
 */
public class ActivityInfo2 implements Serializable {
    /**
     * 年度报告
     */
    public static final String ACTIVITY_TYPE_ANNUAL_REPORT = "annual_report";
    /**
     * 2021 生日
     */
    public static final String ACTIVITY_TYPE_BIRTHDA = "birthday_2021";
    /**
     * 活动图片链接
     */
    public String imageUrl;
    /**
     * 活动页面链接
     */
    public String activityUrl;
    /**
     * 活动类型
     */
    public String type;

    /*
     * As an entry of the community explore page's activity strip (the hot activities answer): its
     * title, its pictures, where a click goes, its place in the strip and whether it has prizes.
     */
    private String keyword;
    private List<String> images;
    private SchemeInfo scheme;
    private int tagSequence;
    private boolean hasPrize;

    public String getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public SchemeInfo getScheme() {
        return scheme;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public int getTagSequence() {
        return tagSequence;
    }

    public void setTagSequence(int tagSequence) {
        this.tagSequence = tagSequence;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }
}
