/*
 * One tab: a label, a count held as text, and a position. The class also defines the key strings
 * that name tab kinds.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

public class RecommendationTab {
    /**
     * The default key is the empty string, so a null key does not match it under equals.
     */
    public static final String RECOMMENDATION_TAB_DEF = ""; // 默认
    public static final String RECOMMENDATION_TAB_ALL = "all"; // 全部
    public static final String RECOMMENDATION_TAB_DISH = "dish"; // 菜品
    public static final String RECOMMENDATION_TAB_MENU = "menu"; // 菜单
    public static final String RECOMMENDATION_TAB_POST = "post"; // 动态
    public static final String RECOMMENDATION_TAB_VIDEO = "video"; // 视频

    public String name; // 对应label
    /**
     * Kept as a String, so it is shown as given and must be parsed before any arithmetic.
     */
    public String num; // 数量

    /**
     * -1 until a position is assigned.
     */
    public int position = -1;
}
