package com.CalleTo.CalleTo.ProtocalProcess.Api.Log;

/**
 * The names the log requests (addLog) carry: what happened to a deal or a page, and where on the
 * page it was touched. The touched places are the ones EventTracker sends ("title_img", ...).
 */
public class APILog {
    // What happened
    public static final String DEAL_VIEW = "deal_view";
    public static final String DEAL_DETAIL = "deal_detail";
    public static final String DEAL_CLICK = "deal_click";
    public static final String DEAL_SHARE = "deal_share";
    public static final String DEAL_COMMENT = "deal_comment";
    public static final String DEAL_FAV = "deal_fav";
    public static final String DEAL_HOME = "deal_home";
    public static final String LOCAL_HOME = "local_home";
    public static final String LOCAL_AD_CLICK = "local_ad_click";
    public static final String CATEGORY_LIST = "category_list";

    // Where it was touched
    public static final String TITLE_IMG = "title_img";
    public static final String TITLE_LINK = "title_link";
    public static final String DEAL_CONTENT = "deal_content";
    public static final String TXT_IMG_BUTTON = "txt_img_button";
    public static final String BUY_BUTTON = "buy_button";
    public static final String RECOMMENDATIONS = "recommendations";
}
