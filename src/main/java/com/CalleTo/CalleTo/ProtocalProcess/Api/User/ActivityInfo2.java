package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexKeywordInfo;

/**
 * Activity entry; type is compared against the string constants below and may hold other values or
 * null.
 */
public class ActivityInfo2 extends PribeNexKeywordInfo {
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
     * As an entry of the community explore page's activity strip (the hot activities answer) and of
     * the topic list (a keyword with its pictures and where a click goes): its place in the strip.
     */
    private int tagSequence;

    public String getType() {
        return type;
    }

    public int getTagSequence() {
        return tagSequence;
    }

    public void setTagSequence(int tagSequence) {
        this.tagSequence = tagSequence;
    }
}
