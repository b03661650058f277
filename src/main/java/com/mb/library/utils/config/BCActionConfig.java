/*
 * Broadcast action names and key strings shared by senders and receivers. Implementing
 * ImplBroadcast also exposes that interface's permission and WeChat action constants through this
 * class.
 */
package com.mb.library.utils.config;

public class BCActionConfig implements ImplBroadcast{

    //编辑文章，点击右上角完成，发送广播
    public static final String ARTICLEFINISH = "finish_edit_article";

    //编辑文章，点击右上角保存，发送广播
    public static final String ARTICLESAVE = "save_edit_article";

    //编辑文章，点击右上角X，发送广播
    public static final String ARTICLECANCEL = "cancel_edit_article";

    //编辑文章，从本地读取草稿，发送广播
    public static final String EDIT_ART_PUBLIC_TEST_ID_FINISH = "edit.Article.PublicTestid.finish";


    /**
     * Not final, unlike the other constants here, so any code can reassign it and every later
     * reader sees the new value.
     */
    public static String ARTICLE_CONTINUE = "article_continue";

    public static final String CLEAR_SHOPPING_GUIDE_TOP_ID = "CLEAR.SHOPPING.GUIDE.TOP.ID";

    public static final String HOME_CATEGORY_CITY_CHANGE = "HOME.CATEGORY.CITY.CHANGE";
    public static final String HOME_CATEGORY_CITY_ADD = "HOME.CATEGORY.CITY.ADD";

    public static final String HOME_SEARCH_CITY_CHANGE = "HOME.SEARCH.CITY.CHANGE";
    public static final String HOME_CATEGORY_HIDE_LOCAL_IS_CHANGED = "HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED";

    public static final String SRC_HOME_TAB_CREATE_ARTICLE = "src.home.tab.create.article";
    /**
     * These two values are key names rather than actions.
     */
    public static final String BC_REQ_SRC_KEY = "bc.request.src.key";
    public static final String BC_REQ_RESULT_DATA = "bc.request.result.data";

    public static final String WECHAT_SDK_STATE_LOGIN_ACT = "wechat_sdk_loginact";
    public static final String WECHAT_SDK_STATE_REG_ACT = "wechat_sdk_regact";
    public static final String WECHAT_SDK_STATE_USERHOME_TAB = "wechat_sdk_userhometab";

}
