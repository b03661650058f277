package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import java.io.Serializable;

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
}
